/*
 * Binds UserReleaseFragment's DRecyclerView from R.id.recycler, and reset drops that reference so
 * the fragment no longer holds the view.
 */
package com.lanvavia.card.ui.account;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.DRecyclerView;

public class UserReleaseFragment$$ViewInjector<T extends UserReleaseFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mDRecyclerView'");
    target.mDRecyclerView = finder.castView(view, R.id.recycler, "field 'mDRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mDRecyclerView = null;
  }
}
