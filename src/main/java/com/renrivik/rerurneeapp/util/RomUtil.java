package com.renrivik.rerurneeapp.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells which vendor ROM the app runs on, from the device's manufacturer and brand, to pick the
 * push channel and the launcher badge.
 */
public class RomUtil {

    public static boolean isEmui() {
        return is("huawei", "honor");
    }

    public static boolean isMiui() {
        return is("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return is("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isFlyme() {
        return is("meizu") || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme"));
    }

    private static boolean is(String... names) {
        String manufacturer = lower(Build.MANUFACTURER);
        String brand = lower(Build.BRAND);
        for (String name : names) {
            if (manufacturer.equals(name) || brand.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static String lower(String s) {
        return TextUtils.isEmpty(s) ? "" : s.toLowerCase(Locale.ROOT);
    }
}
