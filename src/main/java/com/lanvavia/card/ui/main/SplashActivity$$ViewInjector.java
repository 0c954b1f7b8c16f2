/*
 * Connects SplashActivity's layout to its fields for ButterKnife. inject finds the required pager
 * and indicator container by id and casts each to its field type, and reset nulls both so the
 * activity drops them when unbound.
 */
package com.lanvavia.card.ui.main;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.NonSwipeableViewPager;

public class SplashActivity$$ViewInjector<T extends com.lanvavia.card.ui.main.SplashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (NonSwipeableViewPager) finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicatorGroup'");
    target.mIndicatorGroup = (ViewGroup) finder.castView(view, R.id.indicator, "field 'mIndicatorGroup'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mIndicatorGroup = null;
  }
}
