// Stand-in for OPPO/Heytap push (com.heytap.msp.push): no Heytap push service here, so no register id.
package com.heytap.msp.push;

public class HeytapPushManager {
    public static String getRegisterID() {
        return null;
    }
}
