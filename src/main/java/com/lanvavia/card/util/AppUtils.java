/*
 * Counts app launches in the private "app" preferences file. launcher adds one to the stored
 * count, starting at 1 when nothing positive is stored, and writes a fixed version code.
 * isFirstLauncher is true while the count is 0 or 1, so it holds both before and just after the
 * first launcher call.
 */
package com.lanvavia.card.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppUtils {
    private static final String TAG = AppUtils.class.getSimpleName();

    private static final String PREFS_NAME = "app";
    private static final String KEY_LAUNCHER_COUNT = "launcher_count";
    private static final String KEY_LAUNCHER_LAST_VERSIONCODE = "launcher_last_versioncode";

    private static SharedPreferences getAppPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFirstLauncher(Context context) {
        SharedPreferences prefs = getAppPrefs(context);
        // A stored count of 0 (never launched) or 1 (one launch recorded) gives true, and 2 or
        // more gives false.
        return prefs.getInt(KEY_LAUNCHER_COUNT, 0) <= 1;
    }

    public static boolean launcher(Context context) {
        SharedPreferences prefs = getAppPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        int launcherCount = prefs.getInt(KEY_LAUNCHER_COUNT, 0);
        // A missing or non-positive count is reset to 1 rather than incremented. For example, 0
        // becomes 1, and 3 becomes 4.
        if (launcherCount > 0) {
            launcherCount++;
            editor.putInt(KEY_LAUNCHER_COUNT, launcherCount);
        } else {
            editor.putInt(KEY_LAUNCHER_COUNT, 1);
        }

        // The same fixed value is written on every launch. This class never reads it back.
        editor.putInt(KEY_LAUNCHER_LAST_VERSIONCODE, 38);
        return editor.commit();
    }
}
