/*
 * Token endpoint path; its reply carries policy and signature strings alongside the base code.
 */
package com.lanvavia.card.net.api;

import com.lanvavia.card.net.BaseResponse;

public class UpyunToken {

    public static final String URL = "up-yun/token";

    public static class Response extends BaseResponse {
        public String policy;
        public String signature;
    }

}
