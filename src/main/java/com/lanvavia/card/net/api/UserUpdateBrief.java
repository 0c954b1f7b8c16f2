package com.lanvavia.card.net.api;

/**
 * Brief change path; its Response reuses UserLogin's model and success check.
 */
public class UserUpdateBrief {

    public static final String URL = "user/change-brief";

    public class Response extends UserLogin.Response {

    }

}
