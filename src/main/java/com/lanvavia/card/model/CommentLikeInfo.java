package com.lanvavia.card.model;

/**
 * One like of the caller among the listed comments.
 */
public class CommentLikeInfo {
    private int comm_id;

    public int getComm_id() {
        return comm_id;
    }
}
