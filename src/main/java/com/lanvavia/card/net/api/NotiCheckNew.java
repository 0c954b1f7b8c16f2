package com.lanvavia.card.net.api;

import com.lanvavia.card.net.BaseResponse;

/**
 * New-notification check path; hasNewMessage is true only when exists_new equals 1, so any other
 * value means none.
 */
public class NotiCheckNew {

    public static final String URL = "user/exists-new-noti";

    public static class Response extends BaseResponse {
        public int exists_new;

        public boolean hasNewMessage() {
            return exists_new == 1;
        }
    }

}
