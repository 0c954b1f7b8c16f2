/*
 * Backs a RecyclerView list of cards with the CardInfo list kept in BaseAdapter's mData. Each row
 * hands its card to the holder's content view. A tap opens the card's detail screen through
 * CardHelper, and a long press opens that view's content dialog. deleteCard drops a matching card
 * and redraws the whole list.
 */
package com.lanvavia.card.ui.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.ui.common.BaseAdapter;

public class CardAdapter extends BaseAdapter<CardInfo, CardViewHolder> {

    public CardAdapter(Context context) {
        super(context);
    }

    /**
     * Removes at most one card, the first whose id matches. The break leaves the for-each loop
     * right after the removal, so its iterator never moves on over the changed list. An id with no
     * match changes nothing but still redraws every row.
     */
    public void deleteCard(int id) {
        for (CardInfo card : mData) {
            if (card.getId() == id) {
                mData.remove(card);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return CardViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, int position) {
        final CardInfo card = mData.get(position);
        holder.cardContentView.setInfo(card);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardHelper.startCardDetail(mContext, card);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.cardContentView.showContentDialog();
                return true;
            }
        });
    }

}
