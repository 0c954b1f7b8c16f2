/*
 * Sets up the Umeng social controller with an SSO handler, checks whether the package named by
 * WECHAT_PACKAGE is installed, and opens the app's share board. shareApp gets the controller for
 * SHARE_DESCRIPTOR, registers the handler, sets the share text from resources and turns the
 * outcome into a toast. The hosting activity must pass its activity results to
 * shareOnActivityResult or shareAppOnActivityResult. That method fetches the controller by the
 * same descriptor, looks up the handler for the request code and lets it finish authorisation.
 */
package com.lanvavia.card.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanvavia.card.MyApp;
import com.lanvavia.card.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Umeng social setup shared by login and sharing, and the app's own share.
 */
public class UmengHelper {

    /**
     * shareApp and shareOnActivityResult both fetch the controller by this descriptor.
     */
    private static final String SHARE_DESCRIPTOR = "com.lanvavia.cardshare";
    private static final int SSO_REQUEST_CODE = 5650;
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Registers the SSO handler whose activity results complete a sign-in.
     */
    public static void setupController(UMSocialService controller) {
        controller.getConfig().setSsoHandler(new UMSsoHandler(SSO_REQUEST_CODE));
    }

    public static boolean isWechatInstalled() {
        try {
            // Flags 0 ask for no extra package details. Only whether the lookup throws matters
            // here.
            MyApp.getInstance().getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareApp(final Activity activity) {
        UMSocialService controller = UMServiceFactory.getUMSocialService(SHARE_DESCRIPTOR);
        setupController(controller);
        controller.setShareContent(activity.getString(R.string.share_app_content));
        controller.openShare(activity, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // A code of 200 shows share_success, and any other code shows share_failure.
                ToastUtils.shortT(activity, eCode == 200 ? R.string.share_success : R.string.share_failure);
            }
        });
    }

    public static void shareAppOnActivityResult(int requestCode, int resultCode, Intent data) {
        shareOnActivityResult(requestCode, resultCode, data);
    }

    public static void shareOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Handlers are looked up by request code. A result whose code has no registered handler
        // gives null and is dropped.
        UMSsoHandler handler = UMServiceFactory.getUMSocialService(SHARE_DESCRIPTOR).getConfig().getSsoHandler(requestCode);
        if (handler != null) {
            handler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
