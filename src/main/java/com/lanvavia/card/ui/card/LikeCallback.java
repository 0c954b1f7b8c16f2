/*
 * Outcome hooks for CardHelper.likeCard; only success must be overridden, and the failure hooks
 * default to doing nothing.
 */
package com.lanvavia.card.ui.card;

public abstract class LikeCallback {

    public abstract void onLikeSuccess(boolean isLiked, int cardId);

    public void onLikeFailure(boolean isLiked) { }

    public void onNetworkFailure() { }

}
