package com.lanvavia.card.net.api;

/**
 * Holds only the relative text/down path, with no reply type.
 */
public class CardDown {

    public static final String URL = "text/down";

}
