/*
 * Card list path, list type codes, and a reply holding cards plus like records. isSuccess also
 * requires a non-null models list. bundleLikeInfo marks each card whose id matches a like record's
 * prod_id. Nothing here calls it, so callers run it after decoding.
 */
package com.lanvavia.card.net.api;

import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.model.CardLikeInfo;
import com.lanvavia.card.net.BaseResponse;
import com.lanvavia.card.util.L;

import java.util.List;

public class CardListByStatus {

    public static final String URL = "text/list-by-status";

    //normal list
    public static final int TYPE_NORMAL = 1;
    //discover
    public static final int TYPE_DISCOVER = 2;
    //hot
    public static final int TYPE_HOT = 3;
    //recently
    public static final int TYPE_RECENTLY = 5;

    public static class Response extends BaseResponse {
        public List<CardInfo> models;
        public List<CardLikeInfo> ups;

        @Override
        public boolean isSuccess() {
            // A zero code with models absent still counts as failure.
            return super.isSuccess() && models != null;
        }

        /**
         * Cost is ups times models. Each like record stops at its first matching card, so a later
         * card with the same id stays unmarked. Null lists or entries are skipped, and no card is
         * set back to unliked.
         */
        public void bundleLikeInfo() {
            if (models != null && ups != null) {
                long t = System.currentTimeMillis();
                for (CardLikeInfo likeInfo : ups) {
                    if (likeInfo != null) {
                        for (CardInfo cardInfo : models) {
                            if (cardInfo != null && cardInfo.getId() == likeInfo.getProd_id()) {
                                cardInfo.setLike(true);
                                break;
                            }
                        }
                    }
                }
                // Elapsed milliseconds of the matching pass, for the debug log.
                t = System.currentTimeMillis() - t;
                L.d("like bundle", "time=%d", t);
            }
        }
    }

}
