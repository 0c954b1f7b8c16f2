/*
 * Host screen for the three notification lists, shown as ViewPager pages with a matching
 * TabLayout. The pager and tabs are built on the first page start, not when the view is created,
 * so the child fragments and their network loads start only once this screen is first shown. When
 * the screen ends it posts a MessageReadEvent. Each list fragment whose view is live reacts by
 * marking its loaded items read. MessagePagerAdapter keeps fragments and titles in two parallel
 * lists that addPage fills.
 */
package com.lanvavia.card.ui.message;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.InjectView;

import com.lanvavia.card.R;
import com.lanvavia.card.model.event.MessageReadEvent;
import com.lanvavia.card.ui.common.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {

    @InjectView(R.id.tabs)
    TabLayout mTabLayout;
    @InjectView(R.id.pager)
    ViewPager mViewPager;

    private MessagePagerAdapter mPagerAdapter;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isStatistics = false;
    }

    @Override
    public void onPageFirstStart() {
        super.onPageFirstStart();

        setupViewPager();
        setupTabLayout();
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();

        // Leaving the screen counts as having seen every notification: each registered list
        // fragment marks its items read and redraws.
        EventBus.getDefault().post(new MessageReadEvent());
    }

    private void setupViewPager() {
        // The child fragment manager ties the pages' lifecycle to this fragment.
        mPagerAdapter = new MessagePagerAdapter(getChildFragmentManager());
        // The order of addPage calls sets the tab order: likes, comments, then system.
        mPagerAdapter.addPage(new MessageLikeFragment(), getString(R.string.good));
        mPagerAdapter.addPage(new MessageCommentFragment(), getString(R.string.comment));
        mPagerAdapter.addPage(new MessageSystemFragment(), getString(R.string.system));

        mViewPager.setAdapter(mPagerAdapter);
    }

    private void setupTabLayout() {
        // Clears existing tabs so that running setup again does not add a second set.
        mTabLayout.removeAllTabs();

        for (int i = 0, len = mPagerAdapter.getCount(); i < len; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            // Each tab uses a custom TextView showing the page title. It is inflated with a null
            // parent, so the root layout params from the XML are not applied.
            TextView tabView = (TextView) LayoutInflater.from(mContext)
                    .inflate(R.layout.fragment_home_tab, null);
            tabView.setText(mPagerAdapter.getPageTitle(i));
            tab.setCustomView(tabView);
            mTabLayout.addTab(tab);
        }

        // These two listeners keep the pager and the selected tab in sync in both directions.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    private static class MessagePagerAdapter extends FragmentPagerAdapter {

        /**
         * Index i in mFragments and mTitles describes the same page. addPage is the only writer,
         * so both lists stay the same length.
         */
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mTitles = new ArrayList<>();

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addPage(Fragment fragment, String title) {
            mFragments.add(fragment);
            mTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
