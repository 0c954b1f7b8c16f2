/*
 * Stand-in for the Umeng update SDK, which cannot be had here. See README. The newest version is
 * given by the system properties umeng.update.versionCode, umeng.update.version and
 * umeng.update.log, and compared with the app's versionCode.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class UmengUpdateAgent {
    private static UmengUpdateListener sListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    /**
     * Tells the listener; without one, a newer version shows the update dialog.
     */
    private static void check(Context context) {
        int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            current = 0;
        }
        int newest = Integer.getInteger("umeng.update.versionCode", 0);
        UpdateResponse response = new UpdateResponse(newest > current,
                System.getProperty("umeng.update.version", String.valueOf(newest)),
                System.getProperty("umeng.update.log", ""));
        int status = response.hasUpdate ? 0 : 1;
        if (sListener != null) {
            sListener.onUpdateReturned(status, response);
        } else if (response.hasUpdate) {
            showUpdateDialog(context, response);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog)
                .setPositiveButton("立即更新", null)
                .setNegativeButton("以后再说", null)
                .show();
    }
}
