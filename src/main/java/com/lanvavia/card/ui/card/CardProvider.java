/*
 * Interface for anything that can return the CardInfo at a given position.
 */
package com.lanvavia.card.ui.card;

import com.lanvavia.card.model.CardInfo;

public interface CardProvider {

    CardInfo getCard(int position);

}
