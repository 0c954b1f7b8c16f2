/*
 * Binds each child view of a CardItemView by id: the card content panel, the user header with
 * avatar, name and brief, the time, the info row with view, like and comment counts, and the tag
 * flow layout. Every lookup goes through the finder's required-view check with a field description
 * passed along with the id, and reset mirrors inject so the target drops all its view references.
 */
package com.lanvavia.card.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;

import org.apmem.tools.layouts.FlowLayout;

public class CardItemView$$ViewInjector<T extends com.lanvavia.card.view.CardItemView> implements ButterKnife.Injector<T> {
  /**
   * Each step looks a view up in source by id, then casts it to the field's type before assigning
   * it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_content, "field 'mCardContentView'");
    target.mCardContentView = (CardContentView) finder.castView(view, R.id.card_content, "field 'mCardContentView'");
    // The user header and the info row are held as plain View, so no cast is needed for them.
    view = finder.findRequiredView(source, R.id.card_user_layout, "field 'mUserLayout'");
    target.mUserLayout = view;
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'mAvatarView'");
    target.mAvatarView = (ImageView) finder.castView(view, R.id.user_avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'mNameView'");
    target.mNameView = (TextView) finder.castView(view, R.id.user_name, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.user_brief, "field 'mBriefView'");
    target.mBriefView = (TextView) finder.castView(view, R.id.user_brief, "field 'mBriefView'");
    view = finder.findRequiredView(source, R.id.card_time, "field 'mTimeView'");
    target.mTimeView = (TextView) finder.castView(view, R.id.card_time, "field 'mTimeView'");
    view = finder.findRequiredView(source, R.id.card_info_layout, "field 'mInfoLayout'");
    target.mInfoLayout = view;
    view = finder.findRequiredView(source, R.id.info_views, "field 'mInfoViews'");
    target.mInfoViews = (TextView) finder.castView(view, R.id.info_views, "field 'mInfoViews'");
    view = finder.findRequiredView(source, R.id.info_likes, "field 'mInfoLikes'");
    target.mInfoLikes = (TextView) finder.castView(view, R.id.info_likes, "field 'mInfoLikes'");
    view = finder.findRequiredView(source, R.id.info_comments, "field 'mInfoComments'");
    target.mInfoComments = (TextView) finder.castView(view, R.id.info_comments, "field 'mInfoComments'");
    view = finder.findRequiredView(source, R.id.card_tags, "field 'mTagLayout'");
    target.mTagLayout = (FlowLayout) finder.castView(view, R.id.card_tags, "field 'mTagLayout'");
  }

  /**
   * Clears all eleven bindings; any field added to inject has to be cleared here as well.
   */
  @Override public void reset(T target) {
    target.mCardContentView = null;
    target.mUserLayout = null;
    target.mAvatarView = null;
    target.mNameView = null;
    target.mBriefView = null;
    target.mTimeView = null;
    target.mInfoLayout = null;
    target.mInfoViews = null;
    target.mInfoLikes = null;
    target.mInfoComments = null;
    target.mTagLayout = null;
  }
}
