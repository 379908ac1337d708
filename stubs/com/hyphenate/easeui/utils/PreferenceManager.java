// Stand-in for EaseUI (com.hyphenate.easeui.utils): EaseUI's saved state (the groups in which the
// user was @-mentioned).
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class PreferenceManager {

    private static final String PREFERENCE_NAME = "easeui_info";
    private static final String KEY_AT_ME_GROUPS = "at_me_groups";

    private static PreferenceManager instance;

    private final SharedPreferences preferences;

    private PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PreferenceManager(context);
        }
    }

    /**
     * Null before init.
     */
    public static synchronized PreferenceManager getInstance() {
        // This stub gives null before init, whereas EaseUI's PreferenceManager.getInstance throws
        // a RuntimeException when init has not run.
        return instance;
    }

    public Set<String> getAtMeGroups() {
        return new HashSet<>(preferences.getStringSet(KEY_AT_ME_GROUPS, new HashSet<>()));
    }

    public void setAtMeGroups(Set<String> groups) {
        preferences.edit().putStringSet(KEY_AT_ME_GROUPS, new HashSet<>(groups)).apply();
    }
}
