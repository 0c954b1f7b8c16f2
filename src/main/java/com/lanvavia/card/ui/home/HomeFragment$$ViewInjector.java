/*
 * Binds HomeFragment's top bar and recycler fields to the views with ids topbar and recycler, and
 * clears both fields again on reset. Both lookups are required, so a missing view makes injection
 * fail instead of leaving a field null.
 */
package com.lanvavia.card.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.DRecyclerView;
import com.lanvavia.card.view.TopBar;

public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBar) finder.castView(view, R.id.topbar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'mDRecyclerView'");
    target.mDRecyclerView = (DRecyclerView) finder.castView(view, R.id.recycler, "field 'mDRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mTopBar = null;
    target.mDRecyclerView = null;
  }
}
