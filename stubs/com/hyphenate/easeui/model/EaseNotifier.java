// Stand-in for EaseUI (com.hyphenate.easeui.model): tells the user about new chat messages. While
// no chat screen is in front it posts a notification (texts from the app's provider); it also
// vibrates and plays the notification tone, as the settings provider allows.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Counts the incoming messages the settings provider allows, tallying senders and messages across
 * calls until reset. When no chat screen is in front, it posts one high-importance notification
 * under a single id, which replaces the previous one; any non-null value from the info provider,
 * or a non-zero icon, overrides the default. It then vibrates and plays the default notification
 * tone, except in silent ringer mode or within a second of the last tone.
 */
public class EaseNotifier {

    private static final String CHANNEL_ID = "chat_message";
    private static final int NOTIFY_ID = 365;
    /** Tones closer together than this are skipped. */
    private static final long TONE_INTERVAL_MS = 1000;
    private static final long[] VIBRATION_PATTERN = {0, 180, 80, 120};

    private final Context appContext;
    private final Set<String> fromUsers = new HashSet<>();
    private int notificationNum;
    private long lastToneTime;
    private Ringtone ringtone;
    private EaseNotificationInfoProvider notificationInfoProvider;

    public EaseNotifier(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.notificationInfoProvider = provider;
    }

    /**
     * Counts the messages the settings allow, posts a notification for the newest one when no chat
     * screen is in front, then vibrates and plays the tone.
     */
    public synchronized void notify(List<EMMessage> messages) {
        EMMessage last = null;
        for (EMMessage message : messages) {
            EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
            if (settings != null && !settings.isMsgNotifyAllowed(message)) {
                continue;
            }
            fromUsers.add(message.getFrom());
            notificationNum++;
            last = message;
        }
        if (last == null) {
            return;
        }
        if (!EaseUI.getInstance().hasForegroundActivities()) {
            showNotification(last);
        }
        vibrateAndPlayTone(last);
    }

    /**
     * Clears the count and the posted notification, e.g. when a chat screen comes to the front.
     */
    public synchronized void reset() {
        fromUsers.clear();
        notificationNum = 0;
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }

    public synchronized void vibrateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        if (now - lastToneTime < TONE_INTERVAL_MS) {
            return;
        }
        lastToneTime = now;
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
        if (settings == null || settings.isMsgVibrateAllowed(message)) {
            Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATION_PATTERN, -1);
            }
        }
        if (settings == null || settings.isMsgSoundAllowed(message)) {
            try {
                if (ringtone == null) {
                    ringtone = RingtoneManager.getRingtone(appContext,
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }
                if (ringtone != null && !ringtone.isPlaying()) {
                    ringtone.play();
                }
            } catch (RuntimeException e) {
                // A device without a usable notification sound stays silent.
                ringtone = null;
            }
        }
    }

    private void showNotification(EMMessage message) {
        String title = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
        String text = fromUsers.size() + "个联系人发来" + notificationNum + "条消息";
        int smallIcon = appContext.getApplicationInfo().icon;
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        if (notificationInfoProvider != null) {
            String providedTitle = notificationInfoProvider.getTitle(message);
            String providedTicker = notificationInfoProvider.getDisplayedText(message);
            String providedText = notificationInfoProvider.getLatestText(message, fromUsers.size(), notificationNum);
            int providedIcon = notificationInfoProvider.getSmallIcon(message);
            Intent providedIntent = notificationInfoProvider.getLaunchIntent(message);
            title = providedTitle != null ? providedTitle : title;
            ticker = providedTicker != null ? providedTicker : ticker;
            text = providedText != null ? providedText : text;
            smallIcon = providedIcon != 0 ? providedIcon : smallIcon;
            intent = providedIntent != null ? providedIntent : intent;
        }
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(appContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(appContext);
        }
        builder.setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    public interface EaseNotificationInfoProvider {

        /** Ticker text of the notification. */
        String getDisplayedText(EMMessage message);

        /** Content text, given how many users sent how many messages. */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        /** What a tap on the notification opens. */
        Intent getLaunchIntent(EMMessage message);
    }
}
