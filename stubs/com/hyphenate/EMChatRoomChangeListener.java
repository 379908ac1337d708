// Stand-in for the Easemob IM SDK (com.hyphenate): chat room events (the members the app's listener overrides).
package com.hyphenate;

import java.util.List;

public interface EMChatRoomChangeListener {

    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);

    void onRemovedFromChatRoom(int reason, String roomId, String roomName, String participant);

    void onWhiteListAdded(String roomId, List<String> whitelist);

    void onWhiteListRemoved(String roomId, List<String> whitelist);

    void onAllMemberMuteStateChanged(String roomId, boolean isMuted);
}
