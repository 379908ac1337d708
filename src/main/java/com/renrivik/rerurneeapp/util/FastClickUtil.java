/*
 * Reports whether a call comes too soon after the previous one. Both overloads share one static
 * timestamp, so a check through either one resets the window for the other.
 */
package com.renrivik.rerurneeapp.util;

public class FastClickUtil {
    public static final int MIN_DELAY_TIME = 300;
    private static long lastClickTime;
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME){
            flag = false;
        }
        // The timestamp is updated even when the call counts as fast. With calls at 0, 200 and 450
        // ms, the last two return true, because each gap is measured from the previous call, not
        // the previous accepted one.
        lastClickTime = currentClickTime;
        return flag;
    }
    public static boolean isFastClick(int MIN_DELAY) {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY){
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }
}
