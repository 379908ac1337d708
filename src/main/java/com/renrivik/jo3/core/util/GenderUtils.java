/*
 * Static helpers that read app and device data through the application context held by Left: a
 * channel name from application meta-data, a device id from ANDROID_ID with a stored random
 * fallback, the IMEI from TelephonyManager, and a foreground check over running processes. Most
 * getters turn a missing value or a failed lookup into an empty string, null or false instead of
 * throwing.
 */
package com.renrivik.jo3.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renrivik.jo3.core.app.Left;

import java.util.List;
import java.util.UUID;

/**
 * 渠道、设备标识等工具
 */
public class GenderUtils {

    /**
     * 渠道名, 取自 AndroidManifest 的 meta-data "UMENG_CHANNEL", 没有时为 ""
     */
    public static String getChannel() {
        final String channel = getAppMetaData(Left.getApplicationContext(), "UMENG_CHANNEL");
        // getAppMetaData gives null for a null context, an absent key, missing meta-data or a
        // failed package lookup, and this maps every one of those cases to the empty string so
        // callers such as the UMConfigure calls never receive null.
        return channel == null ? "" : channel;
    }

    /**
     * 获取 application 的 meta-data 值, 没有时返回 null
     */
    public static String getAppMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            final ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                final Object value = info.metaData.get(key);
                // Meta-data values need not be strings, since a numeric manifest value is stored
                // as an Integer, so String.valueOf converts it: a channel written as 1001 comes
                // back as "1001".
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设备唯一标识: ANDROID_ID, 取不到时生成一个 UUID 并保存 (退出登录不清除)
     */
    public static String getUniqueID() {
        final Context context = Left.getApplicationContext();
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID is used whenever the platform returns a non-empty value; the stored id is
        // consulted only when it is null or empty.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String uuid = LeftPreference.getLogoutNotDelData("unique_id");
        if (TextUtils.isEmpty(uuid)) {
            // A random UUID has 36 characters, and dropping its four dashes leaves 32 hex
            // characters; it is saved at once so later calls return the same id.
            uuid = UUID.randomUUID().toString().replace("-", "");
            LeftPreference.setLoginoutNodtDelString("unique_id", uuid);
        }
        return uuid;
    }

    /**
     * IMEI, 没有权限或系统不允许时返回 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        try {
            final TelephonyManager manager = (TelephonyManager) Left.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException when the phone-state permission is not
            // granted; the catch maps that, like a null manager or a null id, to "".
            final String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 应用是否在前台
     */
    public static boolean isForeground(Activity activity) {
        // A finishing activity counts as not in the foreground without asking ActivityManager.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        final ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the first process named after the package is checked, and its importance must
            // equal IMPORTANCE_FOREGROUND exactly, so a merely visible process gives false, as
            // does a list with no matching name.
            if (process.processName.equals(activity.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
