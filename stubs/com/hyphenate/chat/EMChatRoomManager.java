// Stand-in for the Easemob IM SDK (com.hyphenate.chat): chat rooms. Leaving a room drops its
// conversation with its messages.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {

    private final List<EMChatRoomChangeListener> chatRoomListeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager() {
    }

    public void leaveChatRoom(String roomId) {
        EMClient.getInstance().chatManager().deleteConversation(roomId, true);
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
        chatRoomListeners.remove(listener);
    }
}
