/*
 * Binds the card pager screen's eight views by id: the top bar, the view pager, and a text and a
 * frame for each of share, comment and like. reset clears every one of them so the activity keeps
 * no references to a destroyed layout.
 */
package com.lanvavia.card.ui.card;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.TopBar;

// Generated code from Butter Knife. Do not modify!
public class CardDetailPagerActivity$$ViewInjector<T extends com.lanvavia.card.ui.card.CardDetailPagerActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field is looked up with findRequiredView, so a missing id fails here with the field name
   * in the message instead of leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = (TopBar) finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.share_text, "field 'mShareText'");
    target.mShareText = (TextView) finder.castView(view, R.id.share_text, "field 'mShareText'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'mShareView'");
    target.mShareView = (FrameLayout) finder.castView(view, R.id.share_layout, "field 'mShareView'");
    view = finder.findRequiredView(source, R.id.comment_text, "field 'mCommentText'");
    target.mCommentText = (TextView) finder.castView(view, R.id.comment_text, "field 'mCommentText'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'mCommentView'");
    target.mCommentView = (FrameLayout) finder.castView(view, R.id.comment_layout, "field 'mCommentView'");
    view = finder.findRequiredView(source, R.id.like_text, "field 'mLikeText'");
    target.mLikeText = (TextView) finder.castView(view, R.id.like_text, "field 'mLikeText'");
    view = finder.findRequiredView(source, R.id.like_layout, "field 'mLikeView'");
    target.mLikeView = (FrameLayout) finder.castView(view, R.id.like_layout, "field 'mLikeView'");
  }

  /**
   * Sets the same eight fields back to null, so none still points at views from the old layout.
   */
  @Override public void reset(T target) {
    target.mTopbar = null;
    target.mViewPager = null;
    target.mShareText = null;
    target.mShareView = null;
    target.mCommentText = null;
    target.mCommentView = null;
    target.mLikeText = null;
    target.mLikeView = null;
  }
}
