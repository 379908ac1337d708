/*
 * Event that wraps one Hyphenate chat EMMessage so subscribers receive that message.
 */
package com.renrivik.rerurneeapp.event;

import com.hyphenate.chat.EMMessage;

public class MessageUpdateEvent {
    public EMMessage message;

    public MessageUpdateEvent(EMMessage message) {
        this.message = message;
    }
}
