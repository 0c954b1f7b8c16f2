package com.lanvavia.card.util;

import android.util.Log;

import com.lanvavia.card.MyApp;

/**
 * Log wrapper: a message with arguments is formatted, a string resource is looked up.
 */
public class L {

    private static String format(String msg, Object... args) {
        return args.length > 0 ? String.format(msg, args) : msg;
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void d(String tag, int resId) {
        Log.d(tag, MyApp.getInstance().getString(resId));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    /**
     * The name of the method that called this one.
     */
    public static String getCurrentMethodName() {
        return Thread.currentThread().getStackTrace()[2].getMethodName();
    }
}
