/*
 * Login path. Its reply counts as success only when the code is zero and a UserInfo model is
 * present. The user update replies reuse it.
 */
package com.lanvavia.card.net.api;

import com.lanvavia.card.model.UserInfo;
import com.lanvavia.card.net.BaseResponse;

public class UserLogin {

    public static final String URL = "user/login";

    public static class Response extends BaseResponse {
        public UserInfo model;

        @Override
        public boolean isSuccess() {
            return super.isSuccess() && model != null;
        }
    }

}
