/*
 * Binds CardSearchActivity's input field, back button and recycler to the views with ids input,
 * back and recycler, and clears them again in reset.
 */
package com.lanvavia.card.ui.card;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.DRecyclerView;

public class CardSearchActivity$$ViewInjector<T extends CardSearchActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView raises an error if an id is missing from the layout. The quoted string names
   * the field in that error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input, "field 'mInputView'");
    target.mInputView = finder.castView(view, R.id.input, "field 'mInputView'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBackView'");
    target.mBackView = finder.castView(view, R.id.back, "field 'mBackView'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'mDRecyclerView'");
    target.mDRecyclerView = finder.castView(view, R.id.recycler, "field 'mDRecyclerView'");
  }

  /**
   * Nulling the three fields stops the activity from keeping references to its views.
   */
  @Override public void reset(T target) {
    target.mInputView = null;
    target.mBackView = null;
    target.mDRecyclerView = null;
  }
}
