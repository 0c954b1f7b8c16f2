/*
 * Serializable user record with read-only getters; the avatar URL is the logo field.
 */
package com.lanvavia.card.model;

import java.io.Serializable;

/**
 * A user as the API returns it; logo is the avatar URL.
 */
public class UserInfo implements Serializable {
    private int id;
    private String username;
    private String brief;
    private String logo;
    private int admin;
    private int prod_count;
    private int liked_count;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getBrief() {
        return brief;
    }

    public String getAvatarUrl() {
        return logo;
    }

    public boolean isAdmin() {
        // Only the value 1 counts as admin; 0 or any other number gives false.
        return admin == 1;
    }

    public int getProd_count() {
        return prod_count;
    }

    public int getLiked_count() {
        return liked_count;
    }
}
