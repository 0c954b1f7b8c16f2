package com.lanvavia.card.net.api;

/**
 * Holds only the relative comm-up/up path, with no reply type.
 */
public class CommentLike {

    public static final String URL = "comm-up/up";

}
