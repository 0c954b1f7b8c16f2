/*
 * Stand-in for the Umeng social SDK (sign-in and share), which cannot be had here. See README.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE
}
