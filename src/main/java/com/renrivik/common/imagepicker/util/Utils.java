/*
 * Forwards dp-to-pixel conversion to UIUtil.dip2px, widening the float to a double.
 */
package com.renrivik.common.imagepicker.util;

import android.content.Context;

import com.renrivik.common.widget.magicindicator.buildins.UIUtil;

public class Utils {

    /**
     * dp 转 px (同 UIUtil.dip2px)
     */
    public static int dp2px(Context context, float dpVal) {
        return UIUtil.dip2px(context, dpVal);
    }
}
