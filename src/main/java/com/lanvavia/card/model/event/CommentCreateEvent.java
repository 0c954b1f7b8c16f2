/*
 * Message object carrying a single CommentInfo, fixed at construction and never reassigned.
 */
package com.lanvavia.card.model.event;

import com.lanvavia.card.model.CommentInfo;

public class CommentCreateEvent {
    public final CommentInfo comment;

    public CommentCreateEvent(CommentInfo comment) {
        this.comment = comment;
    }
}
