// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk): no MiPush service here, so no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static String getRegId(Context context) {
        return null;
    }
}
