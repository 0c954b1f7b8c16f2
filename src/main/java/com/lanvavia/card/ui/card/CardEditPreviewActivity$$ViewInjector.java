/*
 * Binds the preview screen's top bar and card content view by id when inject runs, and reset
 * clears both.
 */
package com.lanvavia.card.ui.card;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.CardContentView;
import com.lanvavia.card.view.TopBar;

// Generated code from Butter Knife. Do not modify!
public class CardEditPreviewActivity$$ViewInjector<T extends com.lanvavia.card.ui.card.CardEditPreviewActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the field name when either id is missing from the layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBar) finder.castView(view, R.id.topbar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.card_content, "field 'mCardContentView'");
    target.mCardContentView = (CardContentView) finder.castView(view, R.id.card_content, "field 'mCardContentView'");
  }

  @Override public void reset(T target) {
    target.mTopBar = null;
    target.mCardContentView = null;
  }
}
