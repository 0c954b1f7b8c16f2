package com.lanvavia.card.net.api;

/**
 * Holds only the relative text/up path, with no reply type.
 */
public class CardLike {

    public static final String URL = "text/up";

}
