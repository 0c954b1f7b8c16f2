/*
 * Binds the five views of a CardDetailAdapter comment row: avatar, username, content, time and
 * like count. inject finds each id as a required view inside source, which is the row view passed
 * in by CommentViewHolder's constructor. It then casts each one into the holder's field. reset
 * clears all five fields.
 */
package com.lanvavia.card.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;

public class CardDetailAdapter$CommentViewHolder$$ViewInjector<T extends CardDetailAdapter.CommentViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a row layout lacking any of these ids makes inject fail at that
   * lookup. Once construction succeeds, a holder has no null view field.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.comment_avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.comment_username, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.comment_username, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.comment_content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.comment_content, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.comment_time, "field 'mTimeView'");
    target.mTimeView = finder.castView(view, R.id.comment_time, "field 'mTimeView'");
    view = finder.findRequiredView(source, R.id.comment_like, "field 'mLikeView'");
    target.mLikeView = finder.castView(view, R.id.comment_like, "field 'mLikeView'");
  }

  @Override public void reset(T target) {
    target.mAvatarView = null;
    target.mNameView = null;
    target.mContentView = null;
    target.mTimeView = null;
    target.mLikeView = null;
  }
}
