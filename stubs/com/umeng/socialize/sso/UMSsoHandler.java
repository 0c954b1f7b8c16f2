/*
 * Stand-in for the Umeng social SDK (sign-in and share), which cannot be had here. See README.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.controller.UMSocialService;

/**
 * No platform's own sign-in page runs here; a result handed to this handler cancels the sign-in
 * waiting in its service.
 */
public class UMSsoHandler {
    private final int mRequestCode;
    private UMSocialService mService;

    public UMSsoHandler(int requestCode) {
        mRequestCode = requestCode;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void attach(UMSocialService service) {
        mService = service;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (mService != null) {
            mService.cancelOauth();
        }
    }
}
