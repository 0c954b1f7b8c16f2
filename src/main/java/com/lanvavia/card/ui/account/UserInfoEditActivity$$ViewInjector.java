/*
 * Binds UserInfoEditActivity's top bar and text input by id; a missing id stops inject with an
 * error naming the field. reset nulls both fields.
 */
package com.lanvavia.card.ui.account;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.TopBar;

public class UserInfoEditActivity$$ViewInjector<T extends UserInfoEditActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.input, "field 'mInputView'");
    target.mInputView = finder.castView(view, R.id.input, "field 'mInputView'");
  }

  @Override public void reset(T target) {
    target.mTopbar = null;
    target.mInputView = null;
  }
}
