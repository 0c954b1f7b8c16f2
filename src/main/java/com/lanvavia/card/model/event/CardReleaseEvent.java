/*
 * Message object carrying one CardInfo, set once in the constructor.
 */
package com.lanvavia.card.model.event;

import com.lanvavia.card.model.CardInfo;

public class CardReleaseEvent {
    public final CardInfo card;

    public CardReleaseEvent(CardInfo card) {
        this.card = card;
    }
}
