package com.lanvavia.card.ui.account;

import android.content.Intent;
import android.os.Bundle;

import com.lanvavia.card.MyApp;
import com.lanvavia.card.R;
import com.lanvavia.card.ui.common.BaseActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.fragment.FeedbackFragment;

public class FeedbackActivity extends BaseActivity {
    private FeedbackFragment mFeedbackFragment;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment it already holds, so adding again would stack a second one; it is looked up.
        if (savedInstanceState == null) {
            FeedbackAgent agent = new FeedbackAgent(MyApp.getInstance());
            // The fragment is bound to the agent's default conversation by its id.
            String createdConversationId = agent.getDefaultConversation().getId();
            mFeedbackFragment = FeedbackFragment.newInstance(createdConversationId);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, mFeedbackFragment)
                    .commit();
        } else {
            mFeedbackFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent arrives on an instance that already exists, so the fragment already on
        // screen is refreshed.
        mFeedbackFragment.onRefresh();
    }
}
