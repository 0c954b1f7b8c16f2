/*
 * User info path; the reply holds a UserInfo model, checked only by the base code.
 */
package com.lanvavia.card.net.api;

import com.lanvavia.card.model.UserInfo;
import com.lanvavia.card.net.BaseResponse;

public class User {

    public static final String URL = "user/info";

    public static class Response extends BaseResponse {
        public UserInfo model;
    }

}
