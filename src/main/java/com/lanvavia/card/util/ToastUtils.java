/*
 * Shows short toasts from a string resource or a text; the resource-only form uses the application
 * instance, so callers need no Context.
 */
package com.lanvavia.card.util;

import android.content.Context;
import android.widget.Toast;

import com.lanvavia.card.MyApp;

public class ToastUtils {

    public static void shortT(int resId) {
        shortT(MyApp.getInstance(), resId);
    }

    public static void shortT(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void shortT(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
