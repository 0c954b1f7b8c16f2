/*
 * Signs a user in through Sina Weibo or WeChat with the Umeng social SDK and turns the platform's
 * profile into a flat map of strings. auth reuses a stored, unexpired token if there is one.
 * Otherwise it runs the SDK's OAuth flow and goes on to fetch profile info only when a non-empty
 * uid comes back. An optional OnAuthListener, set before auth, reports every stage to the caller.
 * The host activity must pass its results to the static onActivityResult so SSO callbacks reach
 * the SDK, and clearAuth deletes both platforms' authorization on background threads.
 */
package com.lanvavia.card.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvavia.card.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

import java.util.HashMap;
import java.util.Map;

public class AuthorizeHelper {
    private static final String TAG = AuthorizeHelper.class.getSimpleName();

    @NonNull
    private static UMSocialService getAuthController() {
        // The constructor and the static onActivityResult both get the service through this one
        // descriptor string.
        return UMServiceFactory.getUMSocialService("com.lanvavia.cardlogin");
    }

    /**
     * May stay null; every callback checks it before use.
     */
    private OnAuthListener mListener;

    private Activity mContext;
    private UMSocialService mController;

    public AuthorizeHelper(Activity context) {
        mContext = context;

        mController = getAuthController();
        UmengHelper.setupController(mController);
    }

    public void authSina() {
        auth(SHARE_MEDIA.SINA);
    }

    public void authWeChat() {
        auth(SHARE_MEDIA.WEIXIN);
    }

    private void auth(SHARE_MEDIA platform) {
        if (mListener != null)
            mListener.onAuthStart();
        // With a valid cached token, the OAuth screen is skipped and profile info is fetched
        // directly.
        boolean authenticated = OauthHelper.isAuthenticatedAndTokenNotExpired(mContext, platform);
        if (authenticated) {
            L.d(TAG, "平台已授权");
            // In both branches onAuthComplete fires before the profile request starts.
            if (mListener != null)
                mListener.onAuthComplete();
            getPlatformInfo(platform);
        } else {
            mController.doOauthVerify(mContext, platform, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onComplete(Bundle value, SHARE_MEDIA media) {
                    // A result without a uid is treated as failure: the user sees a toast and the
                    // listener gets onAuthError.
                    if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                        L.d(TAG, R.string.auth_success);
                        if (mListener != null)
                            mListener.onAuthComplete();
                        getPlatformInfo(media);
                    } else {
                        L.d(TAG, R.string.auth_failure);
                        ToastUtils.shortT(mContext, "授权失败");
                        if (mListener != null)
                            mListener.onAuthError(media);
                    }
                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA share_media) {
                    L.w(TAG, e.toString());
                    if (mListener != null)
                        mListener.onAuthError(share_media);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    if (mListener != null)
                        mListener.onAuthCancel(share_media);
                }
            });
        }
    }

    private void getPlatformInfo(final SHARE_MEDIA platform) {
        mController.getPlatformInfo(mContext, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
                if (mListener != null) {
                    mListener.onGetPlatformInfoStart();
                }
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Only status 200 with a non-null map counts as success. Any other status is
                // logged and reported as onGetPlatformInfoError.
                if (status == 200 && info != null) {
                    if (mListener != null)
                        mListener.onGetPlatformInfoComplete(formatInfo(info, platform));
                } else {
                    L.w(TAG, "获取平台信息错误：" + status);
                    if (mListener != null)
                        mListener.onGetPlatformInfoError();
                }
            }
        });
    }

    /**
     * Both platforms produce the same eight keys. String.valueOf turns a missing entry into the
     * text "null"; for example, a Sina profile without "description" gives brief="null". Any other
     * platform gets an empty map.
     */
    private Map<String, String> formatInfo(Map<String, Object> info, final SHARE_MEDIA platform) {
        Map<String, String> params = new HashMap<>();
        switch (platform) {
            case SINA:
                params.put("bindtype", "sina");//绑定方式
                params.put("openid", String.valueOf(info.get("uid")));//开放平台ID
                params.put("username", String.valueOf(info.get("screen_name")));//用户名
                params.put("brief", String.valueOf(info.get("description")));//个人简介
                params.put("logo", String.valueOf(info.get("profile_image_url")));//头像url
                params.put("token", String.valueOf(info.get("access_token")));//验证token
                params.put("sex", String.valueOf(info.get("gender")));//性别
                // Only a value equal to the String "true" maps to 1. A Boolean true or a missing
                // entry, for example, gives 0.
                if ("true".equals(info.get("verified"))) {
                    params.put("verified", "1");//是否认证：1为是、0为否
                } else {
                    params.put("verified", "0");
                }
                break;
            case WEIXIN:
                // WeChat supplies no brief, token or verification flag here, so those fields get
                // fixed empty or "0" values.
                params.put("bindtype", "wxsession");
                params.put("openid", String.valueOf(info.get("openid")));
                params.put("username", String.valueOf(info.get("nickname")));
                params.put("brief", "");
                params.put("logo", String.valueOf(info.get("headimgurl")));
                params.put("token", "");
                params.put("sex", String.valueOf(info.get("sex")));
                params.put("verified", "0");
                break;
        }
        // token values are masked in the log
        L.d(TAG, "-----info-----");
        for (String key : info.keySet()) {
            L.d(TAG, "%s=%s", key, "access_token".equals(key) || "token".equals(key) ? "***" : info.get(key));
        }
        L.d(TAG, "-----params-----");
        for (String key : params.keySet()) {
            L.d(TAG, "%s=%s", key, "access_token".equals(key) || "token".equals(key) ? "***" : params.get(key));
        }
        return params;
    }

    /**
     * SSO授权回调
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMSocialService ctrl = getAuthController();
        // The SDK returns no handler for request codes it did not start, so results from other
        // activities are ignored.
        UMSsoHandler ssoHandler = ctrl.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Callbacks come in this order: onAuthStart, then onAuthComplete, onAuthError or onAuthCancel.
     * After onAuthComplete come onGetPlatformInfoStart and then onGetPlatformInfoComplete or
     * onGetPlatformInfoError.
     */
    public interface OnAuthListener {
        void onAuthStart();

        void onAuthComplete();

        void onAuthError(SHARE_MEDIA platform);

        void onAuthCancel(SHARE_MEDIA platform);

        void onGetPlatformInfoStart();

        void onGetPlatformInfoComplete(Map<String, String> info);

        void onGetPlatformInfoError();
    }

    public void setOnAuthListener(OnAuthListener listener) {
        mListener = listener;
    }

    /**
     * 删除授权（登出）
     */
    public void clearAuth() {
        deleteAuth(SHARE_MEDIA.SINA);
        deleteAuth(SHARE_MEDIA.WEIXIN);
    }

    /**
     * Each platform is deleted on its own new thread, and the outcome is only logged. clearAuth,
     * and so AccountUtils.logout, returns before either deletion finishes.
     */
    private void deleteAuth(final SHARE_MEDIA type) {
        new Thread() {
            @Override
            public void run() {
                mController.deleteOauth(mContext, type,
                        new SocializeListeners.SocializeClientListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(int status, SocializeEntity entity) {
                                if (status == 200) {
                                    L.d(TAG, R.string.auth_delete_success);
                                } else {
                                    L.d(TAG, R.string.auth_delete_failure);
                                }
                            }
                        });
            }
        }.start();
    }
}
