/*
 * Serializable id and title of one tag, as listed in CardInfo.tags.
 */
package com.lanvavia.card.model;

import java.io.Serializable;

public class TagInfo implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
