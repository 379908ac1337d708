// Stand-in for EaseUI (com.hyphenate.easeui.model): @-mentions in group chats. Keeps the users
// picked for the message being typed, and the groups in which the user was mentioned (saved with
// PreferenceManager once it is initialised).
package com.hyphenate.easeui.model;

import android.text.TextUtils;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.PreferenceManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EaseAtMessageHelper {

    private static EaseAtMessageHelper instance;

    private final List<String> toAtUserList = new ArrayList<>();
    private final Set<String> atMeGroupList = new HashSet<>();

    private EaseAtMessageHelper() {
        if (PreferenceManager.getInstance() != null) {
            atMeGroupList.addAll(PreferenceManager.getInstance().getAtMeGroups());
        }
    }

    public static synchronized EaseAtMessageHelper get() {
        if (instance == null) {
            instance = new EaseAtMessageHelper();
        }
        return instance;
    }

    public synchronized void addAtUser(String username) {
        if (!toAtUserList.contains(username)) {
            toAtUserList.add(username);
        }
    }

    /**
     * True when the text mentions one of the picked users as "@nickname".
     */
    public synchronized boolean containsAtUsername(String content) {
        return !getAtMessageUsernames(content).isEmpty();
    }

    public boolean containsAtAll(String content) {
        return !TextUtils.isEmpty(content) && (content.contains("@all") || content.contains("@所有人"));
    }

    /**
     * The picked users that the text mentions as "@nickname".
     */
    public synchronized List<String> getAtMessageUsernames(String content) {
        List<String> usernames = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return usernames;
        }
        for (String username : toAtUserList) {
            if (content.contains("@" + EaseUserUtils.getUserInfo(username).getNickname())) {
                usernames.add(username);
            }
        }
        return usernames;
    }

    public JSONArray atListToJsonArray(List<String> atList) {
        return new JSONArray(atList);
    }

    public synchronized void cleanToAtUserList() {
        toAtUserList.clear();
    }

    public synchronized void removeAtMeGroup(String groupId) {
        if (atMeGroupList.remove(groupId) && PreferenceManager.getInstance() != null) {
            PreferenceManager.getInstance().setAtMeGroups(atMeGroupList);
        }
    }
}
