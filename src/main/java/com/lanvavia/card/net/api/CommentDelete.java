package com.lanvavia.card.net.api;

/**
 * Relative path for deleting a comment; no reply type is defined.
 */
public class CommentDelete {

    public static final String URL = "comment/delete";

}
