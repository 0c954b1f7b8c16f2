/*
 * Binds the fragment's recycler view field by id when inject runs, and clears it in reset so the
 * fragment keeps no reference to a destroyed layout.
 */
package com.lanvavia.card.ui.card;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.DRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class CardDetailFragment$$ViewInjector<T extends com.lanvavia.card.ui.card.CardDetailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the field name string
    // only labels that error.
    view = finder.findRequiredView(source, R.id.recycler, "field 'mDRecyclerView'");
    target.mDRecyclerView = (DRecyclerView) finder.castView(view, R.id.recycler, "field 'mDRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mDRecyclerView = null;
  }
}
