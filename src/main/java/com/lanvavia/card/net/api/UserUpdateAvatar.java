package com.lanvavia.card.net.api;

/**
 * Avatar change path; its Response reuses UserLogin's model and success check.
 */
public class UserUpdateAvatar {

    public static final String URL = "user/change-user-logo";

    public class Response extends UserLogin.Response {

    }

}
