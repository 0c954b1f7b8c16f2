/*
 * Stand-in for the Umeng social SDK (sign-in and share), which cannot be had here. See README.
 */
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * The SSO handlers of one service, by their request codes.
 */
public class SocializeConfig {
    private final UMSocialService mService;
    private final SparseArray<UMSsoHandler> mHandlers = new SparseArray<>();

    public SocializeConfig(UMSocialService service) {
        mService = service;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        handler.attach(mService);
        mHandlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return mHandlers.get(requestCode);
    }
}
