/*
 * Comment list path and a reply holding comments plus like records; success also requires models
 * to be non-null.
 */
package com.lanvavia.card.net.api;

import com.lanvavia.card.model.CommentInfo;
import com.lanvavia.card.model.CommentLikeInfo;
import com.lanvavia.card.net.BaseResponse;

import java.util.List;

public class CommentList {

    public static final String URL = "comment/list";

    public static class Response extends BaseResponse {
        public List<CommentInfo> models;
        public List<CommentLikeInfo> ups;

        @Override
        public boolean isSuccess() {
            return super.isSuccess() && models != null;
        }

        /**
         * Marks a comment liked when its id equals a record's comm_id, stopping at the first match
         * for each record. Null lists or entries are skipped, and no comment is reset to unliked.
         * Unlike the card version, no timing is logged. Callers must invoke it after decoding.
         */
        public void bundleLikeInfo() {
            if (models != null && ups != null) {
                for (CommentLikeInfo likeInfo : ups) {
                    if (likeInfo != null) {
                        for (CommentInfo commentInfo : models) {
                            if (commentInfo != null && commentInfo.getId() == likeInfo.getComm_id()) {
                                commentInfo.setLike(true);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

}
