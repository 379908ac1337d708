/*
 * Sets up the Hyphenate chat SDK and its EaseUI layer for the main process and connects the app's
 * behavior to it. getInstance returns one shared helper, and init must run before anything else.
 * init builds options with vendor push settings and initializes the SDK. Only if that succeeds
 * does it store the EaseUI provider, register the incoming-call receiver and install the
 * notification, emoji, push, settings and message hooks. Received messages go from the message
 * listener to the EaseUI notifier, which uses the notification provider here for its text, title,
 * icon and tap intent. unRegisterReceiver undoes the call-receiver registration.
 */
package com.renrivik.rerurneeapp.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.delegates.video.call.CallReceiver;
import com.huawei.hms.push.HmsMessaging;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseEmoji;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EmojiJsonUtils;
import com.hyphenate.easeui.utils.PreferenceManager;
import com.hyphenate.push.EMPushConfig;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.meizu.cloud.pushsdk.PushManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatHelper {

    /**
     * Extra key under which the launch intent carries the conversation id of the message behind a
     * tapped notification.
     */
    private static final String EXTRA_SERVICE_IM_NUMBER = "extra_service_im_number";

    /**
     * Created lazily by getInstance, which keeps the Context from that first call for as long as
     * the helper lives.
     */
    private static ChatHelper INSTANCE = null;

    private Context context;

    //get easeui instance
    private EaseUI provider;

    public boolean isVideoCalling;

    /**
     * Null until registerCallReceiver runs, and null again after unRegisterReceiver. The null
     * checks in both methods keep registration and unregistration paired.
     */
    private CallReceiver callReceiver;

    public ChatHelper(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is used. Later calls return the same helper and ignore their
     * argument.
     */
    public static synchronized ChatHelper getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ChatHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ChatHelper(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Skipped entirely unless EaseUI reports that this is the app's main process.
     */
    public void init() {
        if (EaseUI.getInstance().isMainProcess(context)) {
            //初始化设置选项
            EMOptions options = new EMOptions();
            EMPushConfig.Builder builder = new EMPushConfig.Builder(context);
            builder
                    .enableOppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
                    .enableMiPush("YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
                    .enableMeiZuPush("YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
                    .enableVivoPush()
                    .enableHWPush();
            // The vendor push settings take effect only because they are attached to the options
            // before the SDK init below.
            options.setPushConfig(builder.build());
            //自动接受群邀请
            options.setAcceptInvitationAlways(true);
            //初始化sdk
            if (EaseUI.getInstance().init(context, options)) {
                // Everything below depends on the SDK init succeeding. On failure, provider stays
                // null and no receiver or listener is installed, so getNotifier cannot be used.
                provider = EaseUI.getInstance();
                provider.init(context, null);
                PreferenceManager.init(context);
                registerCallReceiver();
                // Must come after provider is assigned, because it calls provider.getNotifier().
                initNotificationInfoProvider();
                initGlobalListeners();
            }
        }
    }

    private void initNotificationInfoProvider() {
        //设置通知栏通知内容相关UI属性的provider
        provider.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
            @Override
            public String getDisplayedText(EMMessage message) {
                // When the stored "is_member" profile value is "0", the notification hides sender
                // and content and shows only the generic new-message string.
                if (LeftPreference.getCustomAppProfile("is_member").equals("0")) {
                    return context.getString(R.string.new_message);
                }
                String ticker = MessageUtils.getMessageDigest(message, context);
                if (message.getType() == EMMessage.Type.TXT) {
                    // Replaces bracketed codes of two or three characters with the
                    // dynamic-expression string. For example, "hi [abc]" becomes "hi " followed by
                    // that string, while a longer bracket such as "[abcd]" is kept.
                    ticker = ticker.replaceAll("\\[.{2,3}\\]",
                            context.getString(R.string.dynamic_expression));
                }
                // The prefix is the sender's account id, not a display name.
                return message.getFrom() + ": " + ticker;
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                if (LeftPreference.getCustomAppProfile("is_member").equals("0")) {
                    return context.getString(R.string.new_message);
                }
                String messageDigest = MessageUtils.getMessageDigest(message, context);
                // Messages from the "admin" account get a fixed display prefix. Others are
                // prefixed with the sender name from the "MessageUserName" attribute, or get no
                // prefix when that attribute is empty or missing.
                if (message.getFrom().equals("admin")) {
                    return "小红娘: " + messageDigest;
                }
                String from = message.getStringAttribute("MessageUserName", "");
                if (!TextUtils.isEmpty(from)) {
                    return from + ": " + messageDigest;
                } else {
                    return messageDigest;
                }
            }

            @Override
            public String getTitle(EMMessage message) {
                return context.getString(R.string.app_name);
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                return R.mipmap.ic_logo;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                isVideoCalling = isVideoCalling;
                // Looks up a conversation keyed by the sender id. If none exists, the message's
                // own conversation id is used instead.
                EMConversation conv = EMClient.getInstance().chatManager().getConversation(message.getFrom());

                // A tap always opens LauncherActivity, which receives that id under
                // EXTRA_SERVICE_IM_NUMBER.
                Intent intent = new Intent(context, LauncherActivity.class);
                intent.putExtra(EXTRA_SERVICE_IM_NUMBER, conv != null ? conv.conversationId() : message.conversationId());
                return intent;
            }
        });
    }

    /**
     * Installs process-wide SDK hooks: emoji lookup, push callbacks, ROM-specific push setup, a
     * connection listener, notification settings, and the message listener that feeds the
     * notifier.
     */
    private void initGlobalListeners() {
        //设置表情的属性提供者
        EaseUI.getInstance().setEmojiconInfoProvider(new EaseUI.EaseEmojiconInfoProvider() {
            @Override
            public EaseEmojicon getEmojiconInfo(String emojiconIdentityCode) {
                // Every identity code gets a new, empty EaseEmojicon. Only the text mapping below
                // carries emoji data.
                return new EaseEmojicon();
            }

            @Override
            public Map<String, Object> getTextEmojiconMapping() {
                // Rebuilt on every call from the emoji JSON data, keyed by shortcode with the
                // emoji value as the value. A repeated shortcode keeps the value of the last row.
                Map<String, Object> textEmojiconMapping = new HashMap<>();
                List<EaseEmoji.Emoji> rows = EmojiJsonUtils.getEmojis(context).getData();
                for (int i = 0; i < rows.size(); i++) {
                    EaseEmoji.Emoji emoji = rows.get(i);
                    textEmojiconMapping.put(emoji.getShortcode(), emoji.getValue());
                }
                return textEmojiconMapping;
            }
        });

        //推送
        EMPushHelper.getInstance().setPushListener(new PushListener() {
            @Override
            public void onError(EMPushType pushType, long errorCode) {
                Log.e("EMPushHelper", "Push client occur a error: " + pushType + " - " + errorCode);
            }

            @Override
            public boolean isSupportPush(EMPushType pushType, EMPushConfig pushConfig) {
                //根据手机不同获取不同的push
                Log.e("EMPushHelper", "Push client type: " + pushType);
                // Logs the push type being probed and leaves the decision to PushListener's
                // default logic.
                return super.isSupportPush(pushType, pushConfig);
            }
        });

        //判断手机的类型执行不同的操作
        if (RomUtil.isEmui()) {
            // 使能服务
            HmsMessaging.getInstance(context).setAutoInitEnabled(true);
            // 调用开关方法
            HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(task -> {
                // On EMUI, push is turned on asynchronously and the outcome is only logged. A
                // failure changes no state in this helper.
                if (task.isSuccessful()) {
                    Log.e("EMPushHelper", "turnOnPush Complete");
                } else {
                    Log.e("EMPushHelper", "turnOnPush failed: ret=" + task.getException().getMessage());
                }
            });
        }
        // The three ROM checks are independent ifs, so every one that RomUtil reports true runs.
        // On Flyme the push id is only read and logged.
        if (RomUtil.isFlyme()) {
            String pushId = PushManager.getPushId(context);
            Log.e("EMPushHelper", "initGlobalListeners: " + pushId);
        }
        // On OPPO ROMs, a high-importance notification channel is created with this fixed id, name
        // and description.
        if (RomUtil.isOppo()) {
            createNotificationChannel("hyphenate_chatuidemo_notification", "小红娘", "聊天消息通知");
        }

        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {}

            @Override
            public void onDisconnected(final int errorcode) {}

        });

        // Whether a notification is allowed comes from the user setting stored in SPUtil. Sound,
        // vibration and speaker are on for every message.
        EaseUI.getInstance().setSettingsProvider(new EaseUI.EaseSettingsProvider() {

            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                return SPUtil.getInstance(context).isMsgNotifyAllowed();
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                return true;
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                return true;
            }

            @Override
            public boolean isSpeakerOpened() {
                return true;
            }
        });

        //接受消息通知
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> list) {
                // Each received batch is handed to the EaseUI notifier as a whole list.
                EaseUI.getInstance().getNotifier().notify(list);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {
                //接收透传
            }

            @Override
            public void onMessageRead(List<EMMessage> list) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {

            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {

            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {

            }

        });
    }

    /**
     * 创建通知渠道
     */
    private void createNotificationChannel(String channelId, String channelName, String channelDescription) {
        // Notification channels exist only from API 26, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 在API>=26的时候才能使用
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 创建通知渠道
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(channelDescription);
            mChannel.enableLights(true);//是否显示通知指示灯
            mChannel.setLightColor(Color.RED);//设置通知指示灯颜色
            mChannel.enableVibration(true);//是否振动
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Android treats an existing channel id as an update rather than a new channel, so
            // repeated init calls reuse the same channel.
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    //monitor
    private void registerCallReceiver() {
        // The null guard stops a second init from registering a second receiver for the same
        // incoming-call action.
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
            // The receiver listens for the SDK's incoming-call broadcast action.
            IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
            context.registerReceiver(callReceiver, callFilter);
        }
    }

    public void unRegisterReceiver() {
        try {
            if (callReceiver != null) {
                context.unregisterReceiver(callReceiver);
                // Clearing the field lets a later registerCallReceiver register again.
                callReceiver = null;
            }
        } catch (Exception e) {
            // An exception whose message says the receiver was not registered is dropped silently.
            // Any other exception is printed.
            if (!e.getMessage().contains("Receiver not registered")) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires a successful init, since provider is assigned only there.
     */
    public EaseNotifier getNotifier(){
        return provider.getNotifier();
    }
}
