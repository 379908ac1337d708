// Stand-in for the Easemob IM SDK (com.hyphenate.push): lets the app veto a push channel and hear push errors.
package com.hyphenate.push;

public abstract class PushListener {

    public abstract void onError(EMPushType pushType, long errorCode);

    /**
     * A channel is supported when the push config enables it.
     */
    public boolean isSupportPush(EMPushType pushType, EMPushConfig pushConfig) {
        return pushConfig != null && pushConfig.getEnabledPushTypes().contains(pushType);
    }
}
