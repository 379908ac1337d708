// Stand-in for Meizu push (com.meizu.cloud.pushsdk): no Flyme push service here, so no push id.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static String getPushId(Context context) {
        return null;
    }
}
