/*
 * Binds the three row views of a message item: inject finds the avatar, content and time views by
 * id in the source, casts each to ImageView or TextView and stores it on the holder, and reset
 * nulls all three so the holder no longer refers to them.
 */
package com.lanvavia.card.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;

public class MessageBaseAdapter$MessageViewHolder$$ViewInjector<T extends MessageBaseAdapter.MessageViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
    target.avatarView = (ImageView) finder.castView(view, R.id.avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.contentView = (TextView) finder.castView(view, R.id.content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.time, "field 'timeView'");
    target.timeView = (TextView) finder.castView(view, R.id.time, "field 'timeView'");
  }

  @Override public void reset(T target) {
    target.avatarView = null;
    target.contentView = null;
    target.timeView = null;
  }
}
