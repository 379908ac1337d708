// Stand-in for Umeng common's UMConfigure (com.umeng.umsdk:common): the served jar does not load
// under Robolectric (its classes fail bytecode verification there). It sends nothing; the device id
// that the SDK would assign is a random id kept in the app's preferences.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }

    private static boolean policyGranted;

    /** Nothing is sent before the user's consent, and nothing is sent from here at all. */
    public static void preInit(Context context, String key, String channelName) {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
    }

    /** No OAID provider runs here: the listener gets null. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(null);
    }

    public static String getUMIDString(Context context) {
        if (!policyGranted) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE);
        String umid = preferences.getString("umid", null);
        if (umid == null) {
            umid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("umid", umid).apply();
        }
        return umid;
    }
}
