/*
 * Binds the six view fields of DiscoverActivity to views found by id in the inflated layout, and
 * clears them again on reset. Each field is looked up once in inject. Most are cast to the field's
 * declared type. The like and dislike buttons are stored as plain View objects, so they are not
 * cast.
 */
package com.lanvavia.card.ui.discover;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.LoadView;
import com.lanvavia.card.view.TopBar;

public class DiscoverActivity$$ViewInjector<T extends DiscoverActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a missing id fails at inject time with the quoted field name in
   * the message, before the activity can use a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.topbar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.btn_like, "field 'likeButton'");
    target.likeButton = view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'unlikeButton'");
    target.unlikeButton = view;
    view = finder.findRequiredView(source, R.id.hint_image, "field 'hintView'");
    target.hintView = finder.castView(view, R.id.hint_image, "field 'hintView'");
    view = finder.findRequiredView(source, R.id.loadview, "field 'mLoadView'");
    target.mLoadView = finder.castView(view, R.id.loadview, "field 'mLoadView'");
  }

  /**
   * Nulls all six fields so the activity no longer holds references to the layout's views.
   */
  @Override public void reset(T target) {
    target.mTopBar = null;
    target.mViewPager = null;
    target.likeButton = null;
    target.unlikeButton = null;
    target.hintView = null;
    target.mLoadView = null;
  }
}
