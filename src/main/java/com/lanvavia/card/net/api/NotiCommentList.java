package com.lanvavia.card.net.api;

/**
 * Comment-notification path; its reply reuses NotiLikeList's models and success check.
 */
public class NotiCommentList {

    public static final String URL = "noti-comm/list";

    public static class Response extends NotiLikeList.Response {

    }

}
