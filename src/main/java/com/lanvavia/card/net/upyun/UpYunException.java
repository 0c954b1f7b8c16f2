package com.lanvavia.card.net.upyun;

/**
 * An upload that did not reach Upyun or that Upyun refused; code is the HTTP status, or 0.
 */
public class UpYunException extends Exception {

    public final int code;

    public UpYunException(int code, String message) {
        super(message);
        this.code = code;
    }
}
