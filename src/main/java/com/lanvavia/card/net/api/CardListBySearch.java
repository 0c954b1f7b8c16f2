/*
 * Card search path; the reply reuses CardListByStatus's models, ups and success check.
 */
package com.lanvavia.card.net.api;

public class CardListBySearch {

    public static final String URL = "text/search";

    public static class Response extends CardListByStatus.Response {

    }

}
