package com.lanvavia.card.model;

/**
 * A comment on a card; up_count counts its likes, liked is filled from the reply's ups.
 */
public class CommentInfo {
    private int id;
    private int prod_id;
    private int user_id;
    private String content;
    private long created_at;
    private int up_count;
    private UserInfo user;
    private boolean liked;

    public int getId() {
        return id;
    }

    public int getProd_id() {
        return prod_id;
    }

    public int getUserId() {
        return user_id;
    }

    public String getContent() {
        return content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public int getUp_count() {
        return up_count;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getUsername() {
        return user != null ? user.getUsername() : null;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLike(boolean like) {
        liked = like;
    }

    /**
     * Sets the liked state and moves up_count by one when it changes.
     */
    public void like(boolean like) {
        if (like != liked) {
            up_count += like ? 1 : -1;
            liked = like;
        }
    }
}
