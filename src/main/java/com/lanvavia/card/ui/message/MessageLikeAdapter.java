/*
 * Builds the text for a like notification: it picks the comment or text word by isLikeComment,
 * places it after the username in the message, and colors the username with text_violet.
 */
package com.lanvavia.card.ui.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.lanvavia.card.R;
import com.lanvavia.card.model.NotificationInfo;

public class MessageLikeAdapter extends MessageBaseAdapter {

    public MessageLikeAdapter(Context context) {
        super(context);
    }

    @Override
    public CharSequence getContent(NotificationInfo item) {
        String liked = mContext.getString(item.isLikeComment() ? R.string.comment : R.string.text);
        Spannable span = new SpannableString(String.format("%s 赞了你的%s", item.getUsername(), liked));

        int color = mContext.getResources().getColor(R.color.text_violet);
        // Coloring from 0 to the username's length works because the format string starts with the
        // username.
        span.setSpan(new ForegroundColorSpan(color), 0, item.getUsername().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return span;
    }
}
