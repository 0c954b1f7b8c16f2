/*
 * Base RecyclerView adapter for notification rows, built on BaseAdapter's mData list of
 * NotificationInfo. Each row shows an avatar only when the item has a user, text from the
 * subclass's getContent, and a time built from the item's updated_at seconds. Unread items are
 * drawn in the selected state. Tapping the avatar opens that user; tapping the row marks the item
 * read, clears its highlight and opens card detail for the item's text. readAll lets the fragment
 * mark every loaded item read at once.
 */
package com.lanvavia.card.ui.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanvavia.card.R;
import com.lanvavia.card.model.NotificationInfo;
import com.lanvavia.card.service.UserService;
import com.lanvavia.card.ui.card.CardHelper;
import com.lanvavia.card.ui.common.BaseAdapter;
import com.lanvavia.card.util.DateUtils;

public abstract class MessageBaseAdapter
        extends BaseAdapter<NotificationInfo, MessageBaseAdapter.MessageViewHolder> {

    public MessageBaseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Marks each item in mData read, then redraws all rows so the highlight set from isNew goes
     * away; with no data it only triggers a redraw.
     */
    public void readAll() {
        for (NotificationInfo item : mData) {
            item.read();
        }

        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_message_item, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        final NotificationInfo item = mData.get(position);

        // Selected stands for unread. It is set on every bind because a recycled holder may still
        // carry the state of an earlier item.
        holder.itemView.setSelected(item.isNew());

        // Without a user the avatar is set to GONE, so it takes no clicks and its listener never
        // passes a null user on.
        if (item.getUser() != null) {
            holder.avatarView.setVisibility(View.VISIBLE);
            UserService.displayAvatar(item.getUser(), holder.avatarView);
        } else {
            holder.avatarView.setVisibility(View.GONE);
        }

        holder.contentView.setText(getContent(item));
        holder.timeView.setText(DateUtils.getTimeBySeconds(item.getUpdated_at()));

        // Listeners are replaced on each bind and capture this position's item, so a recycled
        // holder acts on its current item.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardHelper.startUser(holder.itemView.getContext(), item.getUser());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is marked read in place and the highlight is cleared directly, with no
                // notify call, before the detail screen opens.
                item.read();
                holder.itemView.setSelected(false);
                CardHelper.startCardDetail(holder.itemView.getContext(), item.getText());
            }
        });
    }

    public abstract CharSequence getContent(NotificationInfo item);

    static class MessageViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.avatar)
        ImageView avatarView;
        @InjectView(R.id.content)
        TextView contentView;
        @InjectView(R.id.time)
        TextView timeView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
