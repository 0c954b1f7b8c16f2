/*
 * Recent-card list path; the reply reuses CardListByStatus's models, ups and success check.
 */
package com.lanvavia.card.net.api;

public class CardListByRecently {

    public static final String URL = "text/list-recently";

    public static class Response extends CardListByStatus.Response {

    }

}
