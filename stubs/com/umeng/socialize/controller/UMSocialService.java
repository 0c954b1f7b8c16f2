/*
 * Stand-in for the Umeng social SDK (sign-in and share), which cannot be had here. See README.
 * Signing in asks the person for the account, as the platform's own page would: a dialog with an
 * account id and a name. Accounts are kept on the device until deleted; a share is recorded on
 * the device, since no platform can be reached.
 */
package com.umeng.socialize.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
    private static final String PREFS = "umeng_social_stub";
    private static final String KEY_SHARES = "shares";
    private static final String[] PLATFORM_NAMES = {"新浪微博", "微信", "微信朋友圈"};

    private final SocializeConfig mConfig = new SocializeConfig(this);
    private Context mContext;
    private SocializeListeners.UMAuthListener mPendingAuth;
    private SHARE_MEDIA mPendingPlatform;
    private String mShareContent;
    private UMImage mShareImage;

    UMSocialService() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The stored account of a platform as {uid, name, token}, or null.
     */
    public static String[] getAccount(Context context, SHARE_MEDIA platform) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString(platform + ".uid", null);
        return uid == null ? null : new String[]{uid, prefs.getString(platform + ".name", ""), prefs.getString(platform + ".token", "")};
    }

    /**
     * Every share posted so far, as "platform, text, image path" joined by tabs.
     */
    public static List<String> getShares(Context context) {
        String shares = prefs(context).getString(KEY_SHARES, "");
        return shares.isEmpty() ? new ArrayList<String>() : Arrays.asList(shares.split("\n"));
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        mContext = context.getApplicationContext();
        mPendingAuth = listener;
        mPendingPlatform = platform;
        listener.onStart(platform);

        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText uidView = new EditText(context);
        uidView.setTag("uid");
        uidView.setHint("账号ID");
        uidView.setSingleLine(true);
        final EditText nameView = new EditText(context);
        nameView.setTag("name");
        nameView.setHint("昵称");
        nameView.setSingleLine(true);
        form.addView(uidView);
        form.addView(nameView);
        new AlertDialog.Builder(context)
                .setTitle(PLATFORM_NAMES[platform.ordinal()] + "登录")
                .setView(form)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishOauth(uidView.getText().toString().trim(), nameView.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOauth();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelOauth();
                    }
                })
                .show();
    }

    /**
     * Ends the waiting sign-in with the account given; an empty id is stored as no account.
     */
    void finishOauth(String uid, String name) {
        SocializeListeners.UMAuthListener listener = mPendingAuth;
        if (listener == null) {
            return;
        }
        mPendingAuth = null;
        if (!TextUtils.isEmpty(uid)) {
            // The token saved is a random UUID rather than one issued by the platform, as Umeng's
            // sign-in would give.
            prefs(mContext).edit()
                    .putString(mPendingPlatform + ".uid", uid)
                    .putString(mPendingPlatform + ".name", name == null ? "" : name)
                    .putString(mPendingPlatform + ".token", UUID.randomUUID().toString())
                    .commit();
        }
        Bundle value = new Bundle();
        value.putString("uid", uid);
        listener.onComplete(value, mPendingPlatform);
    }

    public void cancelOauth() {
        SocializeListeners.UMAuthListener listener = mPendingAuth;
        if (listener != null) {
            mPendingAuth = null;
            listener.onCancel(mPendingPlatform);
        }
    }

    /**
     * The signed-in account's profile under the platform's own keys, with status 200.
     */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        String[] account = getAccount(context, platform);
        if (account == null) {
            listener.onComplete(-101, null);
            return;
        }
        Map<String, Object> info = new HashMap<>();
        if (platform == SHARE_MEDIA.SINA) {
            info.put("uid", account[0]);
            info.put("screen_name", account[1]);
            // The description, profile image URL, gender and verified flag are fixed values here,
            // where Umeng returns those of the signed-in Sina account; for WeChat below,
            // headimgurl and sex are fixed the same way.
            info.put("description", "");
            info.put("profile_image_url", "");
            info.put("access_token", account[2]);
            info.put("gender", "0");
            info.put("verified", "false");
        } else {
            info.put("openid", account[0]);
            info.put("nickname", account[1]);
            info.put("headimgurl", "");
            info.put("sex", "0");
        }
        listener.onComplete(200, info);
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        prefs(context).edit().remove(platform + ".uid").remove(platform + ".name").remove(platform + ".token").commit();
        listener.onComplete(200, new SocializeEntity());
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public void setShareImage(UMImage image) {
        mShareImage = image;
    }

    /**
     * Records the share of the content or image set; 200 when there was something to share.
     */
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        boolean hasImage = mShareImage != null && mShareImage.file.isFile();
        if (!hasImage && TextUtils.isEmpty(mShareContent)) {
            listener.onComplete(platform, -1, new SocializeEntity());
            return;
        }
        String record = platform + "\t" + (mShareContent == null ? "" : mShareContent) + "\t"
                + (hasImage ? mShareImage.file.getAbsolutePath() : "");
        String shares = prefs(context).getString(KEY_SHARES, "");
        prefs(context).edit().putString(KEY_SHARES, shares.isEmpty() ? record : shares + "\n" + record).commit();
        listener.onComplete(platform, 200, new SocializeEntity());
    }

    /**
     * The share board: the person picks the platform, then the share is posted there.
     */
    public void openShare(final Context context, final SocializeListeners.SnsPostListener listener) {
        new AlertDialog.Builder(context)
                .setItems(PLATFORM_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postShare(context, SHARE_MEDIA.values()[which], listener);
                    }
                })
                .show();
    }
}
