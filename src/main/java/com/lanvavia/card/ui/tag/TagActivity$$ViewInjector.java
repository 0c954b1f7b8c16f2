/*
 * Looks up the title bar and the card list in the activity's layout by id, casts each to its
 * field's type, stores it on the activity, and clears both fields again on reset.
 */
package com.lanvavia.card.ui.tag;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvavia.card.R;

// Generated code from Butter Knife. Do not modify!
public class TagActivity$$ViewInjector<T extends com.lanvavia.card.ui.tag.TagActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView stops injection with an error naming the field when the id is missing. The
   * layout must therefore contain both ids before the casts run.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.topbar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'mDRecyclerView'");
    target.mDRecyclerView = finder.castView(view, R.id.recycler, "field 'mDRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mTopBar = null;
    target.mDRecyclerView = null;
  }
}
