/*
 * Stand-in for the Umeng feedback SDK, which cannot be had here. See README. The conversation is
 * kept on the device.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The messages the user sent, in order, kept under the conversation's id.
 */
public class Conversation {
    private final SharedPreferences mPrefs;
    private final String mId;

    private Conversation(Context context, String id) {
        mPrefs = context.getApplicationContext().getSharedPreferences("umeng_fb_stub", Context.MODE_PRIVATE);
        mId = id;
    }

    public static Conversation find(Context context, String id) {
        return new Conversation(context, id);
    }

    public String getId() {
        return mId;
    }

    public List<String> getReplyList() {
        String replies = mPrefs.getString("conversation." + mId, "");
        return replies.isEmpty() ? new ArrayList<String>() : Arrays.asList(replies.split("\u0000"));
    }

    public void addUserReply(String content) {
        String replies = mPrefs.getString("conversation." + mId, "");
        mPrefs.edit().putString("conversation." + mId, replies.isEmpty() ? content : replies + "\u0000" + content).commit();
    }
}
