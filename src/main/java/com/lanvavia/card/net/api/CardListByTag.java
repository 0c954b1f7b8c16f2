/*
 * Tag-list path and a card reply; success needs only a zero code, not a models list.
 */
package com.lanvavia.card.net.api;

import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.net.BaseResponse;

import java.util.List;

public class CardListByTag {

    public static final String URL = "text/list-by-tag-id";

    public static class Response extends BaseResponse {
        public List<CardInfo> models;
    }

}
