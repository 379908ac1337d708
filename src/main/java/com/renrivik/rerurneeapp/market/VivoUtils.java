/*
 * Update helpers tied to the store app whose package is VIVO_STORE_PACKAGE. enableUpdate must run
 * before checkUpdate. Besides testing whether that store is installed, it stores the application
 * context that checkUpdate reads, and checkUpdate returns silently while that context is null.
 * jumpToAppStoreDetailUpdate opens this app's details page in that store.
 */
package com.renrivik.rerurneeapp.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

/**
 * vivo 应用商店更新检查。商店的查询服务在这里不可用，所以 checkUpdate 报告当前安装的版本（即没有新版本）；
 * 跳转商店详情页走系统的 market 链接。
 */
public class VivoUtils {

    private static final String VIVO_STORE_PACKAGE = "com.bbk.appstore";
    private static Context sContext;

    /**
     * 装有 vivo 应用商店时才做商店更新检查
     */
    public static boolean enableUpdate(Context context) {
        // The context is stored even when the store is missing, so checkUpdate works after any
        // enableUpdate call. Keeping the application context avoids holding on to an Activity.
        sContext = context.getApplicationContext();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed. The
            // returned info itself is not used.
            context.getPackageManager().getPackageInfo(VIVO_STORE_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 回调 {"versionCode","versionName"}
     */
    public static void checkUpdate(CommonSuccessCallback callback) {
        if (sContext == null || callback == null) {
            return;
        }
        try {
            PackageInfo info = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            JSONObject object = new JSONObject();
            // versionCode is sent as a string, e.g. 12 becomes "12".
            object.put("versionCode", String.valueOf(info.versionCode));
            object.put("versionName", info.versionName);
            callback.success(object.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jumpToAppStoreDetailUpdate(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            // Restricting the intent to the store package makes startActivity throw when that
            // store is absent; the exception is only logged.
            intent.setPackage(VIVO_STORE_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
