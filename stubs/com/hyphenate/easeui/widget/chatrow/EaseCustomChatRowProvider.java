// Stand-in for EaseUI (com.hyphenate.easeui.widget.chatrow): lets a chat screen draw some messages
// with its own rows.
package com.hyphenate.easeui.widget.chatrow;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.presenter.EaseChatTextPresenter;

public interface EaseCustomChatRowProvider {

    /**
     * The presenter that makes the row for this message, or null for the default rows.
     */
    EaseChatTextPresenter getCustomChatRow(EMMessage message);
}
