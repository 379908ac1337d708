/*
 * Converts dp to pixels using the screen density.
 */
package com.renrivik.common.widget.magicindicator.buildins;

import android.content.Context;

/**
 * dp 转 px
 */
public final class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.75 gives
        // 8.25 + 0.5, so 8.
        return (int) (dpValue * density + 0.5);
    }
}
