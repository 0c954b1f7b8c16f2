/*
 * Runs the main screen: a pager of home, message and user pages driven by a custom tab bar, where
 * the discover and add tabs open separate activities instead. onCreate registers with EventBus,
 * builds the pager, sets up the feedback agent, asks the server for unread messages and starts an
 * update check; onDestroy unregisters. Tab clicks go through onClick, which sends a logged-out
 * user to the splash login screen for every tab but home. Logout, card release and message check
 * events come back in through the onEvent methods.
 */
package com.lanvavia.card.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.MyApp;
import com.lanvavia.card.R;
import com.lanvavia.card.model.event.CardReleaseEvent;
import com.lanvavia.card.model.event.HomeRepeatClickEvent;
import com.lanvavia.card.model.event.LogoutEvent;
import com.lanvavia.card.model.event.MessageCheckEvent;
import com.lanvavia.card.model.event.MessageRefreshEvent;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.NotiCheckNew;
import com.lanvavia.card.ui.account.UserFragment;
import com.lanvavia.card.ui.card.CardEditActivity;
import com.lanvavia.card.ui.common.BaseActivity;
import com.lanvavia.card.ui.discover.DiscoverActivity;
import com.lanvavia.card.ui.home.HomeFragment;
import com.lanvavia.card.ui.message.MessageFragment;
import com.lanvavia.card.util.AccountUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.pager)
    ViewPager mViewPager;
    @InjectView(R.id.tabs)
    ViewGroup mTabLayout;
    @InjectView(R.id.tab_home)
    View mTabHomeView;
    @InjectView(R.id.tab_discover)
    View mTabDiscoverView;
    @InjectView(R.id.tab_add)
    View mTabAddView;
    @InjectView(R.id.tab_message)
    View mTabMessageView;
    @InjectView(R.id.tab_message_prompt)
    View mTabMessagePromptView;
    @InjectView(R.id.tab_user)
    View mTabUserView;

    private MainPagerAdapter mPagerAdapter;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bound the window in which the onEvent
        // handlers below can be called.
        EventBus.getDefault().register(this);

        isStatistics = false;

        setupViewPager();
        setupFeedback();
        updateMessage();
        checkForUpdate();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setupViewPager() {
        // A limit of 5 exceeds the adapter's 3 pages, so every page stays attached once created
        // and none is torn down when switching tabs.
        mViewPager.setOffscreenPageLimit(5);
        mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        mTabHomeView.setSelected(true);
        mTabHomeView.setOnClickListener(this);
        mTabMessageView.setOnClickListener(this);
        mTabUserView.setOnClickListener(this);
        mTabDiscoverView.setOnClickListener(this);
        mTabAddView.setOnClickListener(this);
    }

    private void setupFeedback() {
        FeedbackAgent agent = new FeedbackAgent(MyApp.getInstance());
        agent.sync();
        agent.closeAudioFeedback();
        agent.setWelcomeInfo(getResources().getString(R.string.feedback_welcome));
    }

    /**
     * Asks the server whether the current user has new notifications. A successful reply with new
     * messages shows the prompt dot and posts MessageRefreshEvent, and any other successful reply
     * hides the dot. A failed request changes nothing, so the dot keeps its last state.
     */
    private void updateMessage() {
        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId());
        RestClient.post(NotiCheckNew.URL, params, new ResponseHandler<NotiCheckNew.Response>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content, NotiCheckNew.Response response) {
                if (response.isSuccess() && response.hasNewMessage()) {
                    mTabMessagePromptView.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new MessageRefreshEvent());
                } else {
                    mTabMessagePromptView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String content, NotiCheckNew.Response response) {
            }
        });
    }

    private void checkForUpdate() {
        // Clears any update listener set earlier, then starts Umeng's update check.
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.update(mContext);
    }

    @Override
    public void onClick(View view) {
        // Every tab but home needs a login. A logged-out user is sent to SplashActivity in login
        // mode, and the click does nothing else.
        if (view.getId() != R.id.tab_home && !AccountUtils.isLogin(mContext)) {
            SplashActivity.start(mContext, true);
            return;
        }
        switch (view.getId()) {
            case R.id.tab_home:
                // Pressing home while already on page 0 does not switch pages; it posts
                // HomeRepeatClickEvent for listeners instead.
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0, false);
                    updateTabs(view);
                } else {
                    EventBus.getDefault().post(new HomeRepeatClickEvent());
                }
                break;
            case R.id.tab_discover:
                // Discover and add open their own activities and never call updateTabs, so the
                // selected tab stays as it was.
                startActivity(new Intent(mContext, DiscoverActivity.class));
                break;
            case R.id.tab_add:
                startActivity(new Intent(mContext, CardEditActivity.class));
                break;
            case R.id.tab_message:
                // Page indices 1 and 2 follow the adapter's order of home, message and user.
                // Opening the message page also hides the new-message dot.
                mViewPager.setCurrentItem(1, false);
                mTabMessagePromptView.setVisibility(View.GONE);
                updateTabs(view);
                break;
            case R.id.tab_user:
                mViewPager.setCurrentItem(2, false);
                updateTabs(view);
                break;
        }
    }

    /**
     * Selects only the child of mTabLayout that is the clicked view itself. A tab view that is not
     * a direct child would leave all children unselected.
     */
    private void updateTabs(View view) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            final View child = mTabLayout.getChildAt(i);
            child.setSelected(child == view);
        }
    }

    public void onEvent(LogoutEvent event) {
        startActivity(new Intent(mContext, SplashActivity.class));
        finish();
    }

    public void onEvent(CardReleaseEvent event) {
        // Only a release that carries a card sends the user home. performClick goes through
        // onClick, so when home is already showing it posts HomeRepeatClickEvent instead.
        if (event.card != null) {
            mTabHomeView.performClick();
        }
    }

    public void onEvent(MessageCheckEvent event) {
        updateMessage();
    }

    /**
     * Holds the three page fragments, created once in the constructor. getItem returns those same
     * instances: position 0 is home, 1 is message and 2 is user.
     */
    static class MainPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragments.add(new HomeFragment());
            mFragments.add(new MessageFragment());
            mFragments.add(new UserFragment());
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
