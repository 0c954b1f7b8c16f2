/*
 * Stand-in for the Umeng feedback SDK, which cannot be had here. See README. The conversation is
 * kept on the device.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
    static final String PREFS = "umeng_fb_stub";
    private static final String KEY_WELCOME = "welcome";

    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Nothing to exchange with a server: the conversation lives on the device.
     */
    public void sync() {
    }

    /**
     * Only text feedback is offered.
     */
    public void closeAudioFeedback() {
    }

    public void setWelcomeInfo(String welcome) {
        mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_WELCOME, welcome).commit();
    }

    public String getWelcomeInfo() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_WELCOME, "");
    }

    public Conversation getDefaultConversation() {
        return Conversation.find(mContext, "default");
    }
}
