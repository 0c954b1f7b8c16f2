/*
 * Binds CardEditReferenceActivity's top bar and text input fields to the views with ids topbar and
 * input, and clears both fields again on reset. Both lookups are required, so a missing view makes
 * injection fail instead of leaving a field null.
 */
package com.lanvavia.card.ui.card;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.TopBar;

public class CardEditReferenceActivity$$ViewInjector<T extends CardEditReferenceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBar) finder.castView(view, R.id.topbar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.input, "field 'mInputView'");
    target.mInputView = (EditText) finder.castView(view, R.id.input, "field 'mInputView'");
  }

  @Override public void reset(T target) {
    target.mTopBar = null;
    target.mInputView = null;
  }
}
