/*
 * Lists a card followed by its comments in one RecyclerView. Position 0 is always the card, bound
 * from mCard, and each later position p shows comment p - 1 from mData. The item count is
 * therefore the comment count plus one. For a logged-in user, a tap on a comment row opens a
 * delete dialog for the user's own comment, or a comment dialog for anyone else's. The callbacks
 * from those dialogs update mData or the like count in place. mClickable gates the card view's
 * item clicks and the avatar link to a user's page.
 */
package com.lanvavia.card.ui.card;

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
import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.model.CommentInfo;
import com.lanvavia.card.service.UserService;
import com.lanvavia.card.ui.common.BaseAdapter;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.DateUtils;
import com.lanvavia.card.view.CardItemView;

public class CardDetailAdapter extends BaseAdapter<CommentInfo, RecyclerView.ViewHolder> {

    private static final int TYPE_CARD = 0;
    private static final int TYPE_COMMENT = 1;

    private CardInfo mCard;
    /**
     * Defaults to true. A change takes effect at once for avatar taps on bound rows, because their
     * listener reads this field. It reaches the card row's setItemClickable only on that row's
     * next bind.
     */
    private boolean mClickable = true;

    public CardDetailAdapter(Context context, CardInfo card) {
        super(context);
        mCard = card;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void addComment(CommentInfo info) {
        // For example, with three comments the new one takes mData index 3 and shows at adapter
        // position 4.
        mData.add(info);
        // the card occupies position 0, so the new comment is the last item
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // Never less than 1: an empty comment list still shows the card row.
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_CARD : TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_CARD:
                holder = new CardViewHolder(inflater.inflate(R.layout.fragment_card_detail_item_card, parent, false));
                break;
            case TYPE_COMMENT:
                holder = new CommentViewHolder(inflater.inflate(R.layout.fragment_card_detail_item_comment, parent, false));
                break;
            default:
                // Only the two types returned by getItemViewType reach this switch; any other
                // value is rejected.
                throw new IllegalStateException("viewType not define: " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type picks the binder. Comment positions shift down by one to
        // index mData, so position 1 binds mData.get(0).
        switch (holder.getItemViewType()) {
            case TYPE_CARD:
                bindCardViewHolder((CardViewHolder) holder, position);
                break;
            case TYPE_COMMENT:
                bindCommentViewHolder((CommentViewHolder) holder, position - 1);
                break;
        }
    }

    private void bindCardViewHolder(CardViewHolder holder, int position) {
        holder.cardItemView.setCard(mCard);
        holder.cardItemView.setItemClickable(mClickable);
    }

    private void bindCommentViewHolder(final CommentViewHolder holder, int position) {
        final CommentInfo info = mData.get(position);
        UserService.displayAvatar(info.getUser(), holder.mAvatarView);
        holder.mNameView.setText(info.getUsername());
        holder.updateLike(info);
        holder.mContentView.setText(info.getContent());
        holder.mTimeView.setText(DateUtils.getTimeBySeconds(info.getCreated_at()));
        holder.mAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickable) {
                    CardHelper.startUser(mContext, info.getUser());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a comment row do nothing while logged out.
                if (!AccountUtils.isLogin(mContext)) {
                    return;
                }
                // On a successful delete the captured comment is removed by identity and the whole
                // list redraws. The row's position may have changed since it was bound.
                if (CardHelper.commentIsMine(info)) {
                    CardHelper.showCommentDeleteDialog(mContext, info, new CardHelper.DeleteCallback() {
                        @Override
                        void onSuccess() {
                            mData.remove(info);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    // Other users' comments open a dialog with this card's id. Its like callback
                    // updates the comment's like state and redraws only this row's like count,
                    // through the holder captured at bind time.
                    CardHelper.showCommentDialog(mContext, mCard.getId(), info, new CardHelper.LikeCommentCallback() {
                        @Override
                        void onLike(boolean like) {
                            info.like(like);
                            holder.updateLike(info);
                        }
                    });
                }
            }
        });
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {

        CardItemView cardItemView;

        public CardViewHolder(View itemView) {
            super(itemView);
            // The card layout's root view must itself be a CardItemView, or this cast fails.
            cardItemView = (CardItemView) itemView;
        }
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.comment_avatar)
        ImageView mAvatarView;
        @InjectView(R.id.comment_username)
        TextView mNameView;
        @InjectView(R.id.comment_content)
        TextView mContentView;
        @InjectView(R.id.comment_time)
        TextView mTimeView;
        @InjectView(R.id.comment_like)
        TextView mLikeView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void updateLike(CommentInfo info) {
            // A count of 0 or less hides the like label completely. For example, a count of 3
            // shows "3", selected if the current user liked the comment.
            if (info.getUp_count() > 0) {
                mLikeView.setVisibility(View.VISIBLE);
                mLikeView.setText(String.valueOf(info.getUp_count()));
                mLikeView.setSelected(info.isLiked());
            } else {
                mLikeView.setVisibility(View.GONE);
            }
        }
    }
}
