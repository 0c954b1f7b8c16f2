/*
 * Binds MessageViewHolder's avatar, name and time views to views found by id in a row's item view,
 * and nulls them on reset.
 */
package com.lanvavia.card.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;

public class MessageAdapter$MessageViewHolder$$ViewInjector<T extends MessageAdapter.MessageViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each view is required and cast to the holder's field type, so a missing or mismatched id fails
   * here with the quoted field name.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.time, "field 'timeView'");
  }

  @Override public void reset(T target) {
    target.avatarView = null;
    target.nameView = null;
    target.timeView = null;
  }
}
