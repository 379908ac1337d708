// Stand-in for the Easemob IM SDK (com.hyphenate.push): holds the push config and the push token.
// No vendor push service runs here, so the only token is the one the app uploads through
// EMClient.sendHMSPushTokenToServer. It is kept when its channel is supported (the PushListener
// decides, by default the config); otherwise the listener hears an error.
package com.hyphenate.push;

public class EMPushHelper {

    /** Error code passed to PushListener.onError for a token of an unsupported channel. */
    public static final long ERROR_PUSH_NOT_SUPPORTED = 1;

    private static final EMPushHelper INSTANCE = new EMPushHelper();

    private EMPushConfig pushConfig;
    private PushListener pushListener;
    private String pushToken;

    public static EMPushHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Called by EMClient.init with the options' push config.
     */
    public synchronized void init(EMPushConfig pushConfig) {
        this.pushConfig = pushConfig;
    }

    public synchronized void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }

    public synchronized String getPushToken() {
        return pushToken;
    }

    /**
     * Called by EMClient when the app uploads a vendor token.
     */
    public synchronized void onReceiveToken(EMPushType type, String token) {
        boolean supported = pushListener != null ? pushListener.isSupportPush(type, pushConfig)
                : pushConfig != null && pushConfig.getEnabledPushTypes().contains(type);
        if (supported) {
            pushToken = token;
        } else if (pushListener != null) {
            pushListener.onError(type, ERROR_PUSH_NOT_SUPPORTED);
        }
    }
}
