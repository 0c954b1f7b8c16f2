/*
 * Message object carrying a single CardInfo, fixed at construction.
 */
package com.lanvavia.card.model.event;

import com.lanvavia.card.model.CardInfo;

public class CardDeleteEvent {
    public final CardInfo card;

    public CardDeleteEvent(CardInfo card) {
        this.card = card;
    }
}
