/*
 * Converts dp to whole pixels using the screen density, rounded: 10 dp at density 1.5 gives 15.
 */
package com.lanvavia.card.util;

import android.content.Context;

public class PixelUtil {

    public static int dp2px(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
