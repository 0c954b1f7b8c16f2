/*
 * Per-user card list path; the reply reuses CardListByStatus's models, ups and success check.
 */
package com.lanvavia.card.net.api;

public class CardListByUser {

    public static final String URL = "text/list-by-user-id";

    public static class Response extends CardListByStatus.Response {

    }

}
