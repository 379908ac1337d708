// Stand-in for EaseUI (com.hyphenate.easeui.ui): base class of a screen's chat room listener.
package com.hyphenate.easeui.ui;

import com.hyphenate.EMChatRoomChangeListener;

public abstract class EaseChatRoomListener implements EMChatRoomChangeListener {
}
