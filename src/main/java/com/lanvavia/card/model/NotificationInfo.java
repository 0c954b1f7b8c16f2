package com.lanvavia.card.model;

/**
 * A notice: user is the one who acted, text the card concerned. A like of a comment carries
 * comm_id, a reply comm_userid; system notices carry type 1 (discover) or 2 (hot).
 */
public class NotificationInfo {
    private int type;
    private int comm_id;
    private int comm_userid;
    private int status;
    private long updated_at;
    private UserInfo user;
    private CardInfo text;

    public int getType() {
        return type;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public UserInfo getUser() {
        return user;
    }

    public CardInfo getText() {
        return text;
    }

    public String getUsername() {
        return user != null && user.getUsername() != null ? user.getUsername() : "";
    }

    public boolean isLikeComment() {
        return comm_id > 0;
    }

    public boolean isReply() {
        return comm_userid > 0;
    }

    /**
     * status 0 is unread.
     */
    public boolean isNew() {
        return status == 0;
    }

    public void read() {
        status = 1;
    }
}
