/*
 * Connects SplashGuideFragment's layout to its field for ButterKnife. inject finds the required
 * text view by id and casts it, and reset clears it again.
 */
package com.lanvavia.card.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;

public class SplashGuideFragment$$ViewInjector<T extends com.lanvavia.card.ui.main.SplashGuideFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mTextView'");
    target.mTextView = (TextView) finder.castView(view, R.id.text, "field 'mTextView'");
  }

  @Override public void reset(T target) {
    target.mTextView = null;
  }
}
