/*
 * Card creation path; its reply carries the created CardInfo in model.
 */
package com.lanvavia.card.net.api;

import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.net.BaseResponse;

public class CardCreate {

    public static final String URL = "text/create";

    public static class Response extends BaseResponse {
        public CardInfo model;
    }

}
