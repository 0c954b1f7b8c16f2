/*
 * Notification list path and reply. isSuccess requires a zero code and a non-null models list.
 * NotiCommentList and NotiSystemList reuse this reply unchanged.
 */
package com.lanvavia.card.net.api;

import com.lanvavia.card.model.NotificationInfo;
import com.lanvavia.card.net.BaseResponse;

import java.util.List;

public class NotiLikeList {

    public static final String URL = "noti-up/list";

    public static class Response extends BaseResponse {
        public List<NotificationInfo> models;

        @Override
        public boolean isSuccess() {
            return super.isSuccess() && models != null;
        }
    }

}
