/*
 * Profile page for either the logged-in account or another user: with no arguments it shows the
 * stored account with a settings button, and with user_id, user_name and user_avatar_url arguments
 * it shows that user with a back button. On first start it fills the header from local data, asks
 * the server for the like count and brief, and builds a pager of a releases page and a likes page,
 * both given the same user_id, with a custom tab strip kept in step with the pager. It listens on
 * EventBus from onAttach to onDestroy for profile updates and card releases.
 */
package com.lanvavia.card.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.model.UserInfo;
import com.lanvavia.card.model.event.CardReleaseEvent;
import com.lanvavia.card.model.event.UserInfoUpdateEvent;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.User;
import com.lanvavia.card.service.UserService;
import com.lanvavia.card.ui.common.BaseFragment;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.ToastUtils;
import com.lanvavia.card.view.TopBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class UserFragment extends BaseFragment {
    @InjectView(R.id.topbar)
    TopBar mTopBar;

    @InjectView(R.id.avatar)
    ImageView mAvatarView;

    @InjectView(R.id.name)
    TextView mNameView;

    @InjectView(R.id.likes)
    TextView mLikesView;

    @InjectView(R.id.brief)
    TextView mBriefView;

    @InjectView(R.id.tabs)
    TabLayout mTabLayout;

    @InjectView(R.id.pager)
    ViewPager mViewPager;

    /**
     * Holds the server's copy once fetchUser succeeds; while it is null, setupUserView sends a
     * request.
     */
    private UserInfo mUser;
    private int mUserId;
    private String mUserName;
    private String mUserAvatarUrl;
    /**
     * True when the page shows the logged-in account, which picks the top bar layout in
     * setupTopBar.
     */
    private boolean isMain;

    private UserPagerAdapter mPagerAdapter;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered when attached, not when the views are bound, so events can arrive while the
        // views are null; both handlers check for that.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(UserInfoUpdateEvent event) {
        // Reacts only when this page shows the logged-in account and its views are bound. For
        // another user's page, mUserId differs.
        if (mUserId == AccountUtils.getUserId() && mNameView != null) {
            UserInfo user = AccountUtils.getUserInfo(mContext);
            UserService.displayAvatar(user, mAvatarView);
            mNameView.setText(user.getUsername());
            mBriefView.setText(user.getBrief());
        }
    }

    /**
     * Index 0 is the release tab because setupViewPager adds the release fragment first; an event
     * without a card, or one arriving while the pager is unbound, changes nothing.
     */
    public void onEvent(CardReleaseEvent event) {
        if (event.card != null) {
            if (mViewPager != null) {
                // go to release page
                mViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Order matters: init sets isMain, the user fields and the adapter that every later step
     * reads, and the pager must be filled before setupTabLayout counts its pages.
     */
    @Override
    public void onPageFirstStart() {
        super.onPageFirstStart();
        init();
        setupTopBar();
        setupUserView();
        setupViewPager();
        setupTabLayout();
    }

    /**
     * No arguments means the logged-in account. With arguments, a missing user_id becomes 0 and
     * missing strings stay null; for example, a bundle with only user_id 42 leaves mUserName null
     * and shows the default avatar, since UserService treats a null URL as empty.
     */
    private void init() {
        if (getArguments() == null) {
            isMain = true;
            UserInfo user = AccountUtils.getUserInfo(mContext);
            mUserId = user.getId();
            mUserName = user.getUsername();
            mUserAvatarUrl = user.getAvatarUrl();
        } else {
            isMain = false;
            mUserId = getArguments().getInt("user_id", 0);
            mUserName = getArguments().getString("user_name");
            mUserAvatarUrl = getArguments().getString("user_avatar_url");
        }
        // The child fragment manager is used because the pages live inside this fragment.
        mPagerAdapter = new UserPagerAdapter(getChildFragmentManager());
    }

    private void setupTopBar() {
        if (isMain) {
            mTopBar.setTitle(getResources().getString(R.string.user_title));
            mTopBar.showLeftView(false);
            mTopBar.showRightView(true);
        } else {
            mTopBar.setTitle(mUserName);
            mTopBar.showLeftView(true);
            mTopBar.showRightView(false);
        }
        mTopBar.setListener(new TopBar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                // mContext is the hosting activity, so the back button closes the whole screen,
                // not just this fragment.
                mContext.finish();
            }

            @Override
            public void onRightClick(View v) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
        });
    }

    private void setupUserView() {
        UserService.displayAvatar(mUserAvatarUrl, mAvatarView);
        mNameView.setText(mUserName);
        // A cached mUser is reused without a request; otherwise a request is sent and the like
        // count and brief are set to 0 and an empty string, until a successful response calls
        // updateUserView with the model.
        if (mUser == null) {
            fetchUser();
            updateUserView(0, 0, "");
        } else {
            updateUserView(mUser);
        }
    }

    private void setupViewPager() {
        // One Bundle is shared by both pages, so each receives the same user_id.
        Bundle args = new Bundle();
        args.putInt("user_id", mUserId);

        UserReleaseFragment releaseFragment = new UserReleaseFragment();
        releaseFragment.setArguments(args);
        mPagerAdapter.addPage(releaseFragment, getString(R.string.user_tab_release));

        UserLikeFragment likeFragment = new UserLikeFragment();
        likeFragment.setArguments(args);
        mPagerAdapter.addPage(likeFragment, getString(R.string.user_tab_like));

        mViewPager.setAdapter(mPagerAdapter);
    }

    private void setupTabLayout() {
        // Tabs are cleared first so a repeat run does not append a second set; then one tab is
        // made per adapter page, in page order, with its title in an inflated custom view.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            TextView tabView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.fragment_user_tab, null);
            tabView.setText(mPagerAdapter.getPageTitle(i));
            tab.setCustomView(tabView);
            mTabLayout.addTab(tab);
        }
        // The two listeners link both ways: swiping the pager selects the matching tab, and
        // tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    private void updateUserView(UserInfo user) {
        updateUserView(user.getProd_count(), user.getLiked_count(), user.getBrief());
    }

    private void updateUserView(int prod_count, int liked_count, String brief) {
        // %s takes the like count as a decimal; for example, liked_count 12 puts 12 into the text.
        mLikesView.setText(String.format("获得%s个赞", liked_count));
        mBriefView.setText(brief);
    }

    private void fetchUser() {
        RequestParams params = new RequestParams();
        // The server is asked by id, so a page opened without user_id asks for user 0.
        params.put("user_id", mUserId);

        RestClient.post(User.URL, params, new ResponseHandler<User.Response>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawResponse, User.Response response) {
                // Only a successful response with a model replaces the placeholders, and only while
                // the views are bound (the page may have been left).
                if (response.isSuccess() && response.model != null) {
                    mUser = response.model;
                    if (mLikesView != null) {
                        updateUserView(mUser);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawResponse, User.Response errorResponse) {
                // Only a toast is shown; the placeholder count and brief stay as they were.
                ToastUtils.shortT(R.string.net_failure);
            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists that addPage appends to together, so index
     * i gives both a page and its title. getItem returns the stored instance, and setupViewPager
     * adds both pages before handing the adapter to the pager.
     */
    private static class UserPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<Fragment>();
        private final List<String> mTitles = new ArrayList<String>();

        public UserPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addPage(Fragment fragment, String title) {
            mFragments.add(fragment);
            mTitles.add(title);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }
}
