/*
 * Holder for one card row: create inflates viewholder_card against the parent without attaching
 * it. The private constructor then finds the CardContentView with id card for binding.
 */
package com.lanvavia.card.ui.card;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanvavia.card.R;
import com.lanvavia.card.view.CardContentView;

public class CardViewHolder extends RecyclerView.ViewHolder {

    public CardContentView cardContentView;

    /**
     * Passing parent with false keeps the parent's layout params while leaving the attaching to
     * RecyclerView.
     */
    public static CardViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_card, parent, false);
        return new CardViewHolder(view);
    }

    private CardViewHolder(View view) {
        super(view);

        cardContentView = ButterKnife.findById(view, R.id.card);
    }

}
