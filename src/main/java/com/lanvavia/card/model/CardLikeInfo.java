package com.lanvavia.card.model;

/**
 * One like of the caller among the listed cards.
 */
public class CardLikeInfo {
    private int prod_id;

    public int getProd_id() {
        return prod_id;
    }
}
