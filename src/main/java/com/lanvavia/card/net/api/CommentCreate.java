/*
 * Comment creation path; the reply carries the new CommentInfo in model and uses the base success
 * check.
 */
package com.lanvavia.card.net.api;

import com.lanvavia.card.model.CommentInfo;
import com.lanvavia.card.net.BaseResponse;

public class CommentCreate {

    public static final String URL = "comment/create";

    public static class Response extends BaseResponse {
        public CommentInfo model;
    }

}
