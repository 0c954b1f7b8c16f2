/*
 * Binds the seven views that CardDetailActivity declares with @InjectView: the top bar, plus a
 * text view and a layout for each of share, comment and like. inject looks up each id in source as
 * a required view and casts it to the type of its field. reset sets all seven fields back to null,
 * so the activity no longer points at those views.
 */
package com.lanvavia.card.ui.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.TopBar;

public class CardDetailActivity$$ViewInjector<T extends CardDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup also gets a text naming the field. ButterKnife uses that text in the error it
   * raises when the view is missing or has the wrong type, so a layout lacking any of these ids
   * fails here rather than later.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.topbar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.share_text, "field 'mShareText'");
    target.mShareText = finder.castView(view, R.id.share_text, "field 'mShareText'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'mShareView'");
    target.mShareView = finder.castView(view, R.id.share_layout, "field 'mShareView'");
    view = finder.findRequiredView(source, R.id.comment_text, "field 'mCommentText'");
    target.mCommentText = finder.castView(view, R.id.comment_text, "field 'mCommentText'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'mCommentView'");
    target.mCommentView = finder.castView(view, R.id.comment_layout, "field 'mCommentView'");
    view = finder.findRequiredView(source, R.id.like_text, "field 'mLikeText'");
    target.mLikeText = finder.castView(view, R.id.like_text, "field 'mLikeText'");
    view = finder.findRequiredView(source, R.id.like_layout, "field 'mLikeView'");
    target.mLikeView = finder.castView(view, R.id.like_layout, "field 'mLikeView'");
  }

  @Override public void reset(T target) {
    target.mTopBar = null;
    target.mShareText = null;
    target.mShareView = null;
    target.mCommentText = null;
    target.mCommentView = null;
    target.mLikeText = null;
    target.mLikeView = null;
  }
}
