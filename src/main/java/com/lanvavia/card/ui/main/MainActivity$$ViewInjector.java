/*
 * Connects MainActivity's layout to its fields for ButterKnife. inject looks up each view by id in
 * the source and stores it on the target, and reset sets the same fields back to null. inject must
 * run after the layout is inflated, because every lookup is required.
 */
package com.lanvavia.card.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanvavia.card.R;

public class MainActivity$$ViewInjector<T extends com.lanvavia.card.ui.main.MainActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent. castView checks
   * the type for the pager and the tab bar, while the single tab views are stored as plain View
   * with no cast.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = (ViewGroup) finder.castView(view, R.id.tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.tab_home, "field 'mTabHomeView'");
    target.mTabHomeView = view;
    view = finder.findRequiredView(source, R.id.tab_discover, "field 'mTabDiscoverView'");
    target.mTabDiscoverView = view;
    view = finder.findRequiredView(source, R.id.tab_add, "field 'mTabAddView'");
    target.mTabAddView = view;
    view = finder.findRequiredView(source, R.id.tab_message, "field 'mTabMessageView'");
    target.mTabMessageView = view;
    view = finder.findRequiredView(source, R.id.tab_message_prompt, "field 'mTabMessagePromptView'");
    target.mTabMessagePromptView = view;
    view = finder.findRequiredView(source, R.id.tab_user, "field 'mTabUserView'");
    target.mTabUserView = view;
  }

  /**
   * Drops every view reference so the target no longer holds the old view hierarchy once it is
   * unbound.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mTabHomeView = null;
    target.mTabDiscoverView = null;
    target.mTabAddView = null;
    target.mTabMessageView = null;
    target.mTabMessagePromptView = null;
    target.mTabUserView = null;
  }
}
