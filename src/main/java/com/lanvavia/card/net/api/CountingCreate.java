package com.lanvavia.card.net.api;

/**
 * Counting path plus type codes 1 to 3 for search, share and duplicate counts.
 */
public class CountingCreate {

    public static final String URL = "counting/create";

    //counting type
    public static final int TYPE_SEARCH = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_DUPLICATE = 3;

}
