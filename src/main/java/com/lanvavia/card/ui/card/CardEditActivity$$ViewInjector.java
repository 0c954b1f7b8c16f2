/*
 * Binds the card editor's top bar, text input and reference view by id when inject runs, and reset
 * clears all three so the activity keeps no references to a destroyed layout.
 */
package com.lanvavia.card.ui.card;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.TopBar;

// Generated code from Butter Knife. Do not modify!
public class CardEditActivity$$ViewInjector<T extends com.lanvavia.card.ui.card.CardEditActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the field name when an id is missing from the layout, so a changed
   * layout shows up here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = (TopBar) finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.input, "field 'mInputView'");
    target.mInputView = (EditText) finder.castView(view, R.id.input, "field 'mInputView'");
    view = finder.findRequiredView(source, R.id.reference_content, "field 'mReferenceView'");
    target.mReferenceView = (TextView) finder.castView(view, R.id.reference_content, "field 'mReferenceView'");
  }

  /**
   * Nulls the three bound views.
   */
  @Override public void reset(T target) {
    target.mTopbar = null;
    target.mInputView = null;
    target.mReferenceView = null;
  }
}
