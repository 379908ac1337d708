// Stand-in for the Easemob IM SDK (com.hyphenate.chat): a conversation kept in memory. All its
// messages (oldest first) stand for the local database; the ones from firstLoaded on are the ones
// "in memory" that getAllMessages returns, and loadMoreMsgFromDB widens that window page by page.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private int firstLoaded;

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages.subList(firstLoaded, messages.size()));
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage message = getMessage(msgId);
        if (message != null) {
            message.unread = false;
        }
    }

    /**
     * Adds the message in time order. A message already present is not added again.
     */
    public synchronized boolean insertMessage(EMMessage message) {
        if (getMessage(message.getMsgId()) != null) {
            return false;
        }
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getMsgTime() > message.getMsgTime()) {
            index--;
        }
        messages.add(index, message);
        if (index < firstLoaded) {
            firstLoaded++;
        }
        return true;
    }

    /**
     * Loads up to pageSize messages older than startMsgId into memory and returns them, oldest
     * first. An empty or unknown id starts from the oldest message in memory (from the newest when
     * memory is empty).
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = firstLoaded;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(startMsgId)) {
                end = i;
                break;
            }
        }
        int start = Math.max(0, end - pageSize);
        firstLoaded = Math.min(firstLoaded, start);
        return new ArrayList<>(messages.subList(start, end));
    }

    public synchronized void removeMessage(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                messages.remove(i);
                if (i < firstLoaded) {
                    firstLoaded--;
                }
                return;
            }
        }
    }

    /**
     * Empties the memory; the stored messages stay.
     */
    public synchronized void clearAllMessages() {
        firstLoaded = messages.size();
    }

    synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    /**
     * Leaves only the newest message in memory, as after loading the conversation from storage.
     */
    synchronized void unload() {
        firstLoaded = Math.max(0, messages.size() - 1);
    }
}
