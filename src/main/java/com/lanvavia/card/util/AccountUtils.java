/*
 * Keeps the signed-in user as JSON in the private "account" preferences file and caches the parsed
 * UserInfo in a static field. login writes both the cache and the stored JSON. getUserInfo serves
 * the cache first and otherwise parses the stored JSON into it. logout clears the cache, both
 * social platform authorizations and the whole preferences file. Absent or unparsable JSON yields
 * the shared EMPTY_USER rather than null.
 */
package com.lanvavia.card.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.lanvavia.card.MyApp;
import com.lanvavia.card.model.UserInfo;

public class AccountUtils {
    private static final String TAG = AccountUtils.class.getSimpleName();

    private static final String PREFS_NAME = "account";
    private static final String KEY_USER_JSON = "user_json";
    /**
     * Returned in place of a stored user but never put into sUserInfo, so every later call retries
     * reading the preferences.
     */
    private static final UserInfo EMPTY_USER = new UserInfo();

    private static UserInfo sUserInfo;

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLogin(Context context) {
        SharedPreferences preferences = getPrefs(context);
        String userJson = preferences.getString(KEY_USER_JSON, "");
        // Checks only the stored JSON, not the cache, so login state is whatever the last
        // successful commit wrote.
        return !TextUtils.isEmpty(userJson);
    }

    public static boolean login(Context context, UserInfo userInfo) {
        SharedPreferences preferences = getPrefs(context);
        SharedPreferences.Editor editor = preferences.edit();
        String userJson = GsonUtils.toJson(userInfo);
        editor.putString(KEY_USER_JSON, userJson);
        sUserInfo = userInfo;
        // The cache is updated before the commit. If the write fails and false comes back, this
        // process still sees the new user until it restarts.
        return editor.commit();
    }

    public static boolean logout(Activity context) {
        sUserInfo = null;
        new AuthorizeHelper(context).clearAuth();

        SharedPreferences preferences = getPrefs(context);
        // clear() removes every key in the "account" file, not just the user JSON.
        return preferences.edit().clear().commit();
    }

    public static UserInfo getUserInfo(Context context) {
        if (sUserInfo != null)
            return sUserInfo;
        SharedPreferences preferences = getPrefs(context);
        String userJson = preferences.getString(KEY_USER_JSON, "");
        if (!TextUtils.isEmpty(userJson)) {
            try {
                sUserInfo = GsonUtils.fromJson(userJson, UserInfo.class);
                return sUserInfo;
            } catch (JsonSyntaxException e) {
                // On malformed JSON sUserInfo stays null, so the next call parses the same string
                // and fails again.
                return EMPTY_USER;
            }
        }
        return EMPTY_USER;
    }

    public static int getUserId() {
        return getUserId(MyApp.getInstance());
    }
    public static int getUserId(Context context) {
        UserInfo userInfo = getUserInfo(context);
        return userInfo != null ? userInfo.getId() : 0;
    }

    public static boolean isAdmin(Context context) {
        UserInfo userInfo = getUserInfo(context);
        return userInfo != null && userInfo.isAdmin();
    }
}
