// Stand-in for the Easemob IM SDK's call manager (com.hyphenate.chat): only the action of the
// incoming-call broadcast. The in-memory stand-in places no calls, so nothing sends it.
package com.hyphenate.chat;

public class EMCallManager {

    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.chat.INCOMING_CALL";
    }
}
