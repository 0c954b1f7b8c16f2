package com.lanvavia.card.model;

public class TagInfo {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
