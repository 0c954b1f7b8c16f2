/*
 * Serializable record of one card with its author and tags. The author's name, avatar and brief
 * are read through the nested user and come back null when there is no user. The liked flag is
 * either set directly with setLike or toggled with like, which keeps liked_count in step.
 */
package com.lanvavia.card.model;

import java.io.Serializable;
import java.util.List;

/**
 * A card (text) with its author; times are in seconds. liked is filled from the reply's ups.
 */
public class CardInfo implements Serializable {
    private int id;
    private String word;
    private String reference;
    private int created_by;
    private long created_at;
    private long updated_at;
    private int view_count;
    private int liked_count;
    private int comm_count;
    private UserInfo user;
    private List<TagInfo> tags;
    /**
     * Changed together with liked_count by like(), but alone by setLike().
     */
    private boolean liked;

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getReference() {
        return reference;
    }

    public int getCreated_by() {
        return created_by;
    }

    public long getCreated_at() {
        return created_at;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public int getView_count() {
        return view_count;
    }

    public int getLiked_count() {
        return liked_count;
    }

    public int getComm_count() {
        return comm_count;
    }

    public UserInfo getUser() {
        return user;
    }

    public List<TagInfo> getTags() {
        return tags;
    }

    public String getUsername() {
        return user != null ? user.getUsername() : null;
    }

    public String getAvatarUrl() {
        return user != null ? user.getAvatarUrl() : null;
    }

    public String getBrief() {
        return user != null ? user.getBrief() : null;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Leaves liked_count as it is; like() is the call that also adjusts the count.
     */
    public void setLike(boolean like) {
        liked = like;
    }

    /**
     * Sets the liked state and moves liked_count by one when it changes.
     */
    public void like(boolean like) {
        // A repeated call with the same value changes nothing, so the count cannot drift: with
        // liked false and a count of 5, like(true) gives 6 and a second like(true) leaves it at 6.
        if (like != liked) {
            liked_count += like ? 1 : -1;
            liked = like;
        }
    }
}
