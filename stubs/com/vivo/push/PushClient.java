// Stand-in for vivo push (com.vivo.push): no vivo push service here, so no registration id.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return new PushClient();
    }

    public String getRegId() {
        return null;
    }
}
