/*
 * Event whose only payload is the integer checkId passed to the constructor.
 */
package com.renrivik.rerurneeapp.event;

public class MessageMainEvent {
    public int checkId;

    public MessageMainEvent(int checkId) {
        this.checkId = checkId;
    }
}
