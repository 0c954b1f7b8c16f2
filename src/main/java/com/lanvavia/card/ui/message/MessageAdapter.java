/*
 * Renders like notifications in a RecyclerView, one row per item of BaseAdapter's mData. Each row
 * shows the sender's avatar, a sentence that starts with the username in violet, and a time
 * formatted from updated_at. Tapping the avatar opens that user, and tapping the row opens the
 * card detail for the notification's text.
 */
package com.lanvavia.card.ui.message;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

public class MessageAdapter extends BaseAdapter<NotificationInfo, MessageAdapter.MessageViewHolder> {

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_message_item, viewGroup, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        final NotificationInfo notification = mData.get(position);
        UserService.displayAvatar(notification.getUser(), holder.avatarView);

        Spannable sp = new SpannableString(getContent(notification));
        int highlightColor = holder.nameView.getResources().getColor(R.color.text_violet);
        // The span runs from 0 to the username's length, which matches only because getContent
        // puts the name first. For a username "abc", characters 0 to 3 are coloured.
        sp.setSpan(new ForegroundColorSpan(highlightColor), 0, notification.getUsername().length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.nameView.setText(sp);
        holder.timeView.setText(DateUtils.getTimeBySeconds(notification.getUpdated_at()));

        // Listeners are set again on every bind, so a recycled holder always acts on the
        // notification it currently shows.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardHelper.startUser(holder.itemView.getContext(), notification.getUser());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardHelper.startCardDetail(holder.itemView.getContext(), notification.getText());
            }
        });
    }

    /**
     * Builds the row sentence as the username followed by a fixed phrase; the highlight span
     * relies on this order.
     */
    public String getContent(NotificationInfo info) {
        return String.format("%s 赞了你的文字", info.getUsername());
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.avatar)
        ImageView avatarView;

        @InjectView(R.id.name)
        TextView nameView;

        @InjectView(R.id.time)
        TextView timeView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // Injection runs once per inflated row, so the holder's fields are set before any
            // bind.
            ButterKnife.inject(this, itemView);
        }
    }
}
