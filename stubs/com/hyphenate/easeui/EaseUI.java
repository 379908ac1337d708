// Stand-in for EaseUI (com.hyphenate.easeui, the Easemob UI kit, old API): initialises the chat
// client once, holds the app's providers and the notifier, and tracks the chat screens in front.
package com.hyphenate.easeui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EaseUI {

    private static EaseUI instance;

    private final List<Activity> activityList = new ArrayList<>();
    private boolean sdkInited;
    private EaseNotifier notifier;
    private EaseSettingsProvider settingsProvider;
    private EaseEmojiconInfoProvider emojiconInfoProvider;

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * Initialises the chat client with the options (defaults when null) on the first call from
     * the main process. Later calls answer true without doing it again; other processes get false.
     */
    public synchronized boolean init(Context context, EMOptions options) {
        if (sdkInited) {
            return true;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!isMainProcess(appContext)) {
            return false;
        }
        EMClient.getInstance().init(appContext, options != null ? options : new EMOptions());
        notifier = new EaseNotifier(appContext);
        sdkInited = true;
        return true;
    }

    /**
     * True when this process carries the package name. A process the system does not list is
     * taken as the main one.
     */
    public boolean isMainProcess(Context context) {
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (processName == null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
        }
        return processName == null || processName.equals(context.getPackageName());
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public void setEmojiconInfoProvider(EaseEmojiconInfoProvider emojiconInfoProvider) {
        this.emojiconInfoProvider = emojiconInfoProvider;
    }

    public EaseEmojiconInfoProvider getEmojiconInfoProvider() {
        return emojiconInfoProvider;
    }

    /**
     * A chat screen came to the front: the notifier starts counting afresh.
     */
    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
        if (notifier != null) {
            notifier.reset();
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * True while a chat screen is in front; the notifier then only plays the tone.
     */
    public synchronized boolean hasForegroundActivities() {
        return !activityList.isEmpty();
    }

    public interface EaseSettingsProvider {

        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    public interface EaseEmojiconInfoProvider {

        EaseEmojicon getEmojiconInfo(String emojiconIdentityCode);

        /**
         * Text codes and what they stand for in shown text.
         */
        Map<String, Object> getTextEmojiconMapping();
    }
}
