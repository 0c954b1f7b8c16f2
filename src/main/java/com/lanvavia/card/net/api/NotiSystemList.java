package com.lanvavia.card.net.api;

/**
 * System-notification path; its reply reuses NotiLikeList's models and success check.
 */
public class NotiSystemList {

    public static final String URL = "noti-sys/list";

    public static class Response extends NotiLikeList.Response {

    }

}
