// Stand-in for EaseUI (com.hyphenate.easeui.model): "ding" messages, text messages whose reading
// the sender wants to know about; they carry the attribute ATTR_DING.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

public class EaseDingMessageHelper {

    public static final String ATTR_DING = "em_ding_message";

    private static final EaseDingMessageHelper INSTANCE = new EaseDingMessageHelper();

    public static EaseDingMessageHelper get() {
        return INSTANCE;
    }

    public EMMessage createDingMessage(String to, String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        message.setAttribute(ATTR_DING, true);
        return message;
    }
}
