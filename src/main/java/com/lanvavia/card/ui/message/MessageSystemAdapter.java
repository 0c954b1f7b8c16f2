/*
 * Maps a system notification's type to its message: type 1 gives the discover string, type 2 the
 * hot string.
 */
package com.lanvavia.card.ui.message;

import android.content.Context;

import com.lanvavia.card.R;
import com.lanvavia.card.model.NotificationInfo;

public class MessageSystemAdapter extends MessageBaseAdapter {

    public MessageSystemAdapter(Context context) {
        super(context);
    }

    @Override
    public CharSequence getContent(NotificationInfo item) {
        // Any other type matches no case, so the content stays empty and the row shows no text.
        String content = "";

        switch (item.getType()) {
            case 1:
                content = mContext.getString(R.string.message_system_discover);
                break;
            case 2:
                content = mContext.getString(R.string.message_system_hot);
                break;
        }

        return content;
    }
}
