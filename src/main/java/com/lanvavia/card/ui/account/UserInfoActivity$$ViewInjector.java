/*
 * Binds UserInfoActivity's three display views by id and attaches click handlers that route taps
 * on the three editable rows to editAvatar, editUsername and editBrief. inject must run once the
 * layout is present, because every lookup is required and fails when its id is missing.
 */
package com.lanvavia.card.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvavia.card.R;

public class UserInfoActivity$$ViewInjector<T extends UserInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes the description string so that its error names the member whose id
    // could not be found.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUsernameView'");
    target.mUsernameView = finder.castView(view, R.id.username, "field 'mUsernameView'");
    view = finder.findRequiredView(source, R.id.brief, "field 'mBriefView'");
    target.mBriefView = finder.castView(view, R.id.brief, "field 'mBriefView'");
    view = finder.findRequiredView(source, R.id.item_avatar, "method 'editAvatar'");
    // DebouncingOnClickListener filters repeated clicks in quick succession, so a double tap opens
    // one dialog instead of two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.editAvatar();
        }
      });
    view = finder.findRequiredView(source, R.id.item_username, "method 'editUsername'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.editUsername();
        }
      });
    view = finder.findRequiredView(source, R.id.item_brief, "method 'editBrief'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.editBrief();
        }
      });
  }

  /**
   * Nulls only the three view fields, so the target no longer holds these views. The click
   * listeners set in inject stay attached to the row views.
   */
  @Override public void reset(T target) {
    target.mAvatarView = null;
    target.mUsernameView = null;
    target.mBriefView = null;
  }
}
