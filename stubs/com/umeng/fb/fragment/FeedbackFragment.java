/*
 * Stand-in for the Umeng feedback SDK, which cannot be had here. See README. The conversation is
 * kept on the device.
 */
package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

/**
 * The conversation: the welcome text, the messages sent, an input and a send button.
 */
public class FeedbackFragment extends Fragment {
    private LinearLayout mMessages;
    private EditText mInput;

    public static FeedbackFragment newInstance(String conversationId) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString("conversation_id", conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    private Conversation conversation() {
        return Conversation.find(getActivity(), getArguments().getString("conversation_id"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getActivity());
        mMessages = new LinearLayout(getActivity());
        mMessages.setOrientation(LinearLayout.VERTICAL);
        mMessages.setPadding(24, 24, 24, 24);
        scroll.addView(mMessages);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getActivity());
        mInput = new EditText(getActivity());
        mInput.setTag("input");
        bar.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setTag("send");
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    conversation().addUserReply(text);
                    mInput.setText("");
                    onRefresh();
                }
            }
        });
        bar.addView(send);
        root.addView(bar);
        onRefresh();
        return root;
    }

    public void onRefresh() {
        if (mMessages == null) {
            return;
        }
        mMessages.removeAllViews();
        TextView welcome = new TextView(getActivity());
        welcome.setText(new FeedbackAgent(getActivity()).getWelcomeInfo());
        mMessages.addView(welcome);
        // Only the user's own messages are listed here, whereas Umeng's fragment also shows the
        // developer's replies fetched from its server; this stub never has any.
        for (String reply : conversation().getReplyList()) {
            TextView message = new TextView(getActivity());
            message.setText(reply);
            message.setGravity(android.view.Gravity.END);
            mMessages.addView(message);
        }
    }
}
