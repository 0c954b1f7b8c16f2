/*
 * Liked-card list path; the reply reuses CardListByStatus's models, ups and success check.
 */
package com.lanvavia.card.net.api;

public class CardListByLike {

    public static final String URL = "up/list";

    public static class Response extends CardListByStatus.Response {

    }

}
