package com.lanvavia.card.net.api;

/**
 * Username change path; its Response reuses UserLogin's model and success check.
 */
public class UserUpdateName {

    public static final String URL = "user/change-username";

    public class Response extends UserLogin.Response {

    }

}
