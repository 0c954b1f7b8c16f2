/*
 * Binds CardShareDialogFragment's title, scroll view, share-content area, card view and five
 * buttons to their layout ids. Fields typed as plain View are assigned directly, while the typed
 * fields go through castView. findRequiredView raises an error naming the field if an id is absent
 * from the inflated layout. reset nulls all nine fields again, so the fragment no longer holds its
 * views once they are released.
 */
package com.lanvavia.card.ui.card;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.CardContentView;

public class CardShareDialogFragment$$ViewInjector<T extends CardShareDialogFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root view that the fragment passes in from onViewCreated.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.card_scroll, "field 'cardScrollView'");
    target.cardScrollView = finder.castView(view, R.id.card_scroll, "field 'cardScrollView'");
    view = finder.findRequiredView(source, R.id.share_content, "field 'mShareContentView'");
    // mShareContentView is the area that share and save capture as a screenshot.
    target.mShareContentView = view;
    view = finder.findRequiredView(source, R.id.card, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.wechat, "field 'wechatButton'");
    target.wechatButton = view;
    view = finder.findRequiredView(source, R.id.moments, "field 'momentsButton'");
    target.momentsButton = view;
    view = finder.findRequiredView(source, R.id.weibo, "field 'weiboButton'");
    target.weiboButton = view;
    view = finder.findRequiredView(source, R.id.save, "field 'saveButton'");
    target.saveButton = view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'cancelButton'");
    target.cancelButton = view;
  }

  /**
   * This must clear every field that inject set, and in the same set, whenever a binding is added.
   */
  @Override public void reset(T target) {
    target.titleView = null;
    target.cardScrollView = null;
    target.mShareContentView = null;
    target.cardView = null;
    target.wechatButton = null;
    target.momentsButton = null;
    target.weiboButton = null;
    target.saveButton = null;
    target.cancelButton = null;
  }
}
