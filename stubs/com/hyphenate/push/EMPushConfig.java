// Stand-in for the Easemob IM SDK (com.hyphenate.push): which vendor push channels the app enables.
package com.hyphenate.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EMPushConfig {

    private final List<EMPushType> enabledPushTypes;

    private EMPushConfig(List<EMPushType> enabledPushTypes) {
        this.enabledPushTypes = enabledPushTypes;
    }

    public List<EMPushType> getEnabledPushTypes() {
        return enabledPushTypes;
    }

    public static class Builder {

        private final List<EMPushType> types = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder enableHWPush() {
            types.add(EMPushType.HMSPUSH);
            return this;
        }

        /**
         * The stub ignores appId and appKey and records only the channel, while the SDK's config
         * keeps these credentials for registering with the vendor push.
         */
        public Builder enableMiPush(String appId, String appKey) {
            types.add(EMPushType.MIPUSH);
            return this;
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            types.add(EMPushType.MEIZUPUSH);
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            types.add(EMPushType.OPPOPUSH);
            return this;
        }

        public Builder enableVivoPush() {
            types.add(EMPushType.VIVOPUSH);
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig(new ArrayList<>(types));
        }
    }
}
