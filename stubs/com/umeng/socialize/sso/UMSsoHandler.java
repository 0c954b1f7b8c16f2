/*
 * Stand-in for the Umeng social SDK (sign-in and share), which cannot be had here. See README.
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.controller.UMSocialService;

/**
 * Completes the sign-in waiting in its service from an activity result: RESULT_OK with a "uid"
 * (and "name") extra signs in, anything else cancels.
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
        if (mService == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            mService.finishOauth(data.getStringExtra("uid"), data.getStringExtra("name"));
        } else {
            mService.cancelOauth();
        }
    }
}
