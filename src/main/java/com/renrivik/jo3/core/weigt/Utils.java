/*
 * Size helpers: dip2px hands off to UIUtil, and the screen width and height are read in pixels
 * from the application context's display metrics.
 */
package com.renrivik.jo3.core.weigt;

import android.content.Context;

import com.renrivik.common.widget.magicindicator.buildins.UIUtil;
import com.renrivik.jo3.core.app.Left;

public class Utils {

    /**
     * dp 转 px (同 UIUtil.dip2px)
     */
    public static int dip2px(Context context, float dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getCurScrWidth() {
        // Display metrics follow the current orientation, so width and height swap when the device
        // rotates.
        return Left.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getCurScrHeight() {
        return Left.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }
}
