package com.renrivik.rerurneeapp.views;

import android.content.Context;

/**
 * Scanning view helpers; only the dp conversion is used.
 */
public class ScanningView {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
