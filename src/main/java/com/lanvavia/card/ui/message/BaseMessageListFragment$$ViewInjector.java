/*
 * Binds the list fragment's recycler view: inject finds the R.id.recycler view in the source,
 * casts it to DRecyclerView and stores it on the target, and reset sets that field back to null.
 */
package com.lanvavia.card.ui.message;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.DRecyclerView;

public class BaseMessageListFragment$$ViewInjector<T extends BaseMessageListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mDRecyclerView'");
    target.mDRecyclerView = (DRecyclerView) finder.castView(view, R.id.recycler, "field 'mDRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mDRecyclerView = null;
  }
}
