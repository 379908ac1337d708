/*
 * Returns the user-visible Android release string.
 */
package com.renrivik.common.widget.camera.util;

import android.os.Build;

public class DeviceUtil {

    /**
     * 系统版本, 例如 "10"
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
