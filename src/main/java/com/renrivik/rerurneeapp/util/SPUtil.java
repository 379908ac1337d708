/*
 * Wraps one private SharedPreferences file holding first-run guide flags, the message notification
 * switch and a language index, and keeps a system locale in memory only. getInstance lazily
 * creates one shared instance, though the public constructor also allows separate instances over
 * the same file.
 */
package com.renrivik.rerurneeapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class SPUtil {

    private final String SP_NAME = "yueyuan_sp";
    private final String TAG_LANGUAGE = "language_select";
    private final SharedPreferences mSharedPreferences;

    public static final String APP_GUIDE_BANNER = "app_guide_banner";
    public static final String GUIDE_CHAT_5 = "guide_chat_5";
    public static final String GUIDE_CHAT_6 = "guide_chat_6";
    public static final String GUIDE_HOME_1 = "guide_home_1";
    public static final String GUIDE_HOME_2 = "guide_home_2";
    public static final String GUIDE_HOME_3 = "guide_home_3";
    public static final String GUIDE_NEARY_4 = "guide_neary_4";
    public static final String GUIDE_ME_7 = "guide_me_7";
    public static final String GUIDE_ME_8 = "guide_me_8";

    public final String NOTIFY_SWITCH = "notify_switch";

    public SPUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 首次引导显示状态
     */
    public boolean getShowGuideStatus(final String guideKey) {
        // Keys never written read as false, so each guide counts as not yet shown until it is set.
        return mSharedPreferences.getBoolean(guideKey, false);
    }

    public void setShowGuideStatus(final String guideKey, final boolean guideValue) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(guideKey, guideValue);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * 通知开关
     */
    public boolean isMsgNotifyAllowed() {
        // Defaults to true, so notifications are allowed until turned off.
        return mSharedPreferences.getBoolean(NOTIFY_SWITCH, true);
    }

    /**
     * 通知开关
     */
    public void setMsgNotifyAllowed(final boolean allowed) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(NOTIFY_SWITCH, allowed);
        editor.commit();
    }



    // 语言类型
    public int getSelectLanguage() {
        // Returns 0 when no language has been stored.
        return mSharedPreferences.getInt(TAG_LANGUAGE, 0);
    }

    /**
     * Never saved to preferences; it starts as English in each new instance and lasts only as long
     * as that instance.
     */
    private Locale systemCurrentLocal = Locale.ENGLISH;


    public Locale getSystemCurrentLocal() {
        return systemCurrentLocal;
    }

    public void setSystemCurrentLocal(Locale systemCurrentLocal) {
        this.systemCurrentLocal = systemCurrentLocal;
    }

    private static volatile SPUtil instance = null;

    public static SPUtil getInstance(Context context) {

        // Double-checked locking on the volatile field creates a single instance; only the first
        // caller's context is used, and later contexts are ignored.
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    instance = new SPUtil(context);
                }
            }
        }
        return instance;
    }

}
