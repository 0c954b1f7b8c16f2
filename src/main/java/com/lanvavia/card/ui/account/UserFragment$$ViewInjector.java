/*
 * Binds the seven views of UserFragment's layout, from the top bar to the tab strip and pager, to
 * the fragment's fields by id; no click handlers are set. inject goes through findRequiredView and
 * castView, so a missing id or a view of another type stops binding with an error naming the
 * field. reset sets all seven fields back to null, which is the state the null checks in
 * UserFragment's event and response handlers look for.
 */
package com.lanvavia.card.ui.account;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.TopBar;

public class UserFragment$$ViewInjector<T extends UserFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // source is where the ids are searched, and target is the UserFragment whose fields
        // receive the views.
        View view;
        view = (View) finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
        target.mTopBar = finder.castView(view, R.id.topbar, "field 'mTopBar'");
        view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
        target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
        view = (View) finder.findRequiredView(source, R.id.name, "field 'mNameView'");
        target.mNameView = finder.castView(view, R.id.name, "field 'mNameView'");
        view = (View) finder.findRequiredView(source, R.id.likes, "field 'mLikesView'");
        target.mLikesView = finder.castView(view, R.id.likes, "field 'mLikesView'");
        view = (View) finder.findRequiredView(source, R.id.brief, "field 'mBriefView'");
        target.mBriefView = finder.castView(view, R.id.brief, "field 'mBriefView'");
        view = (View) finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
        view = (View) finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    }

    @Override
    public void reset(T target) {
        target.mTopBar = null;
        target.mAvatarView = null;
        target.mNameView = null;
        target.mLikesView = null;
        target.mBriefView = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
