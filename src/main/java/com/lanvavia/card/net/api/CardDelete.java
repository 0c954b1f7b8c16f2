package com.lanvavia.card.net.api;

/**
 * Relative path for deleting a card; no reply type is defined.
 */
public class CardDelete {

    public static final String URL = "text/delete";

}
