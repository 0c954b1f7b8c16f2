/*
 * Builds the text for a comment notification: it picks the reply or comment word by isReply,
 * places it after the username in the message, and colors the username with text_violet.
 */
package com.lanvavia.card.ui.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.lanvavia.card.R;
import com.lanvavia.card.model.NotificationInfo;

public class MessageCommentAdapter extends MessageBaseAdapter {

    public MessageCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public CharSequence getContent(NotificationInfo item) {
        String action = mContext.getString(item.isReply() ? R.string.reply : R.string.comment);
        Spannable span = new SpannableString(String.format("%s %s了你的文字", item.getUsername(), action));

        int color = mContext.getResources().getColor(R.color.text_violet);
        // The span from 0 to the username's length covers exactly the name, because the format
        // string starts with the username.
        span.setSpan(new ForegroundColorSpan(color), 0, item.getUsername().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return span;
    }
}
