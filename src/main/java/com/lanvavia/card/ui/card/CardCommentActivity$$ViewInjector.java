/*
 * Binds the two views that CardCommentActivity declares with @InjectView. inject finds each id in
 * source as a required view and casts it into the matching target field. reset sets both fields
 * back to null.
 */
package com.lanvavia.card.ui.card;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.TopBar;

public class CardCommentActivity$$ViewInjector<T extends CardCommentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.topbar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.input, "field 'mInputView'");
    target.mInputView = finder.castView(view, R.id.input, "field 'mInputView'");
  }

  @Override public void reset(T target) {
    target.mTopBar = null;
    target.mInputView = null;
  }
}
