/*
 * Static wrapper over two SharedPreferences stores: the app's default preferences, which
 * clearAppPreferences wipes, and a separate private file that nothing here clears. Both are opened
 * when the class loads, so Left.getApplicationContext() must already return a context by then.
 * Writes use apply, which returns before the data reaches disk.
 */
package com.renrivik.jo3.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renrivik.jo3.core.app.Left;

public final class LeftPreference {

    private static final SharedPreferences PREFERENCES = PreferenceManager
            .getDefaultSharedPreferences(Left.getApplicationContext());
    private static final SharedPreferences SP_NOT_DEL_ON_LOGINOUT =
            Left.getApplicationContext().getSharedPreferences("app_logout_not_del_pref", Context.MODE_PRIVATE);


    public static void clearAppPreferences() {
        PREFERENCES.edit().clear().apply();
    }

    public static void setAppFlag(String key, boolean flag) {
        PREFERENCES.edit().putBoolean(key, flag).apply();
    }

    public static boolean getAppFlag(String key) {
        // Missing keys read as false here, and as an empty string in the string getters.
        return PREFERENCES.getBoolean(key, false);
    }

    public static void addCustomAppProfile(String key, String val) {
        PREFERENCES.edit().putString(key, val).apply();
    }

    public static String getCustomAppProfile(String key) {
        return PREFERENCES.getString(key, "");
    }

    /**
     * Wipes the whole default store, not only the keys written by addCustomAppProfile.
     */
    public static void clerCusttomAppProfile() {
        LeftPreference.clearAppPreferences();
    }

    public static String getLogoutNotDelData(String key) {
        return SP_NOT_DEL_ON_LOGINOUT.getString(key, "");
    }

    public static boolean getLogoutNotDelBoolean(String key) {
        return SP_NOT_DEL_ON_LOGINOUT.getBoolean(key, false);
    }

    public static void setLoginoutNodtDelString(String key, String data) {
        SP_NOT_DEL_ON_LOGINOUT.edit().putString(key, data).apply();
    }

    public static void setLoginoutNodtDelBoolean(String key, boolean data) {
        SP_NOT_DEL_ON_LOGINOUT.edit().putBoolean(key, data).apply();
    }
}
