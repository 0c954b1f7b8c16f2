/*
 * Shows a short guide followed by a login page in a pager, with a row of dots marking the current
 * page. start opens it with a login-mode flag, which onCreate reads before building the adapter so
 * the login page receives it. On later launches onPostCreate jumps straight to the login page.
 * Reaching that page, by swipe or by jump, locks swiping and hides the dots. Activity results are
 * forwarded to AuthorizeHelper, which the login page uses to sign in.
 */
package com.lanvavia.card.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import com.lanvavia.card.R;
import com.lanvavia.card.ui.common.BaseActivity;
import com.lanvavia.card.util.AppUtils;
import com.lanvavia.card.util.AuthorizeHelper;
import com.lanvavia.card.view.NonSwipeableViewPager;

public class SplashActivity extends BaseActivity {

    @InjectView(R.id.pager)
    NonSwipeableViewPager mViewPager;
    @InjectView(R.id.indicator)
    ViewGroup mIndicatorGroup;

    private PagerAdapter mPagerAdapter;
    private boolean isLoginMode;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_splash;
    }

    public static void start(Context context, boolean isLoginMode) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("splash_login", isLoginMode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.launcher(mContext);

        // Read before setupViewPager because the adapter passes this flag on to the login page. It
        // defaults to false when the activity is started without the extra.
        isLoginMode = getIntent().getBooleanExtra("splash_login", false);

        setupViewPager();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!AppUtils.isFirstLauncher(mContext)) {
            // The jump fires onPageSelected, so a returning user lands on the login page with
            // swiping already locked and the dots hidden.
            mViewPager.setCurrentItem(mPagerAdapter.getCount() - 1, false);
        }
    }

    private void setupViewPager() {
        mViewPager.setSwipeable(true);
        mViewPager.setOffscreenPageLimit(4);
        mPagerAdapter = new SplashPagerAdapter(getSupportFragmentManager(), isLoginMode);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);

                // Once the last page, the login page, is reached, swiping is turned off so the
                // user cannot go back to the guides.
                if (position == mPagerAdapter.getCount() - 1) {
                    mViewPager.setSwipeable(false);
                    mIndicatorGroup.setVisibility(View.GONE);
                }
            }
        });

        initIndicator();
    }

    private void initIndicator() {
        // Adds one dot per page, 3 with the two guide strings, and marks the first dot to match
        // the starting page.
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            final ImageView image = new ImageView(mContext);
            image.setImageResource(R.drawable.ic_guide_indicator);
            mIndicatorGroup.addView(image);
            if (i == 0) image.setSelected(true);
        }
    }

    private void updateIndicator(int index) {
        for (int i = 0; i < mIndicatorGroup.getChildCount(); i++) {
            mIndicatorGroup.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AuthorizeHelper.onActivityResult(requestCode, resultCode, data);
    }

    private static class SplashPagerAdapter extends FragmentPagerAdapter {

        private boolean isLoginMode;
        private int[] mGuideStrRes = {
                R.string.app_guide_1, R.string.app_guide_2
        };

        public SplashPagerAdapter(FragmentManager fm, boolean isLoginMode) {
            super(fm);
            this.isLoginMode = isLoginMode;
        }

        @Override
        public int getCount() {
            // Two guide strings plus one login page give 3 pages: positions 0 and 1 build guide
            // pages, and position 2 builds the login page.
            return mGuideStrRes.length + 1;
        }

        @Override
        public Fragment getItem(int position) {
            return position < mGuideStrRes.length ? SplashGuideFragment.newInstance(mGuideStrRes[position]) : SplashLoginFragment.newInstance(isLoginMode);
        }
    }

}
