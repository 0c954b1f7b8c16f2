/*
 * Connects SplashLoginFragment's layout to its fields for ButterKnife. inject finds the required
 * Sina, WeChat and skip buttons by id, stores the first two as plain View and casts the skip
 * button to TextView. reset nulls all three.
 */
package com.lanvavia.card.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;

public class SplashLoginFragment$$ViewInjector<T extends com.lanvavia.card.ui.main.SplashLoginFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_sina_btn, "field 'sinaButton'");
    target.sinaButton = view;
    view = finder.findRequiredView(source, R.id.login_wechat_btn, "field 'wechatButton'");
    target.wechatButton = view;
    view = finder.findRequiredView(source, R.id.login_skip_btn, "field 'skipButton'");
    target.skipButton = (TextView) finder.castView(view, R.id.login_skip_btn, "field 'skipButton'");
  }

  @Override public void reset(T target) {
    target.sinaButton = null;
    target.wechatButton = null;
    target.skipButton = null;
  }
}
