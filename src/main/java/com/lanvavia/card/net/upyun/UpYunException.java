package com.lanvavia.card.net.upyun;

/**
 * An upload that did not reach Upyun or that Upyun refused.
 */
public class UpYunException extends Exception {

    public UpYunException(String message) {
        super(message);
    }
}
