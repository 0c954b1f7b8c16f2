/*
 * Base for decoded API replies; a zero code counts as success.
 */
package com.lanvavia.card.net;

public class BaseResponse {
    public static final int SUCCESS = 0;
    public int code;
    public int pageCount;
    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
