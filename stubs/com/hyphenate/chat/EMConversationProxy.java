// Stand-in for a class the app imports from com.hyphenate.chat (no SDK version has it): a
// conversation as an item of the conversation list.
package com.hyphenate.chat;

public class EMConversationProxy extends EMBaseProxy<EMConversation> {

    public EMConversationProxy(EMConversation conversation) {
        super(conversation);
    }
}
