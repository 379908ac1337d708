package com.renrivik.rerurneeapp.bean;

import com.hyphenate.chat.EMBaseProxy;

/**
 * The system-message row of the conversation list: the latest text, its time in milliseconds
 * (0 when there is none) and the unread count.
 */
public class CustomConversationItem extends EMBaseProxy<String> {

    private final long time;
    private final int unReadNum;

    public CustomConversationItem(String message, long time, int unReadNum) {
        super(message);
        this.time = time;
        this.unReadNum = unReadNum;
    }

    public String getMessage() {
        return getEmaObject();
    }

    public long getTime() {
        return time;
    }

    public int getUnReadNum() {
        return unReadNum;
    }
}
