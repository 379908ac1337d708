// Stand-in for the Easemob IM SDK (com.hyphenate.chat): conversations and messages in memory.
// Each user's conversations stay in a store (standing for the local database) across logins;
// the loaded ones are what getAllConversations returns. There is no server: a sent message
// succeeds at once, and nothing arrives unless a test calls receiveTextMessage.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    /** Error code given to a message's callback when it is sent without a logged-in user. */
    public static final int ERROR_USER_NOT_LOGIN = 201;

    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Puts every stored conversation of the current user in memory.
     */
    public synchronized void loadAllConversations() {
        for (EMConversation conversation : store().values()) {
            if (!conversations.containsKey(conversation.conversationId())) {
                conversation.unload();
                conversations.put(conversation.conversationId(), conversation);
            }
        }
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations);
    }

    /**
     * Null when the conversation does not exist.
     */
    public EMConversation getConversation(String id) {
        return getConversation(id, null, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation != null) {
            return conversation;
        }
        Map<String, EMConversation> store = store();
        conversation = store.get(id);
        if (conversation != null) {
            conversation.unload();
        } else if (createIfNotExists) {
            conversation = new EMConversation(id, type != null ? type : EMConversation.EMConversationType.Chat);
            store.put(id, conversation);
        } else {
            return null;
        }
        conversations.put(id, conversation);
        return conversation;
    }

    /**
     * Removes the conversation from memory, and from the store too when deleteMessages is set.
     */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        boolean found = conversations.remove(id) != null;
        if (deleteMessages) {
            found |= store().remove(id) != null;
        }
        return found;
    }

    public synchronized void markAllConversationsAsRead() {
        for (EMConversation conversation : conversations.values()) {
            conversation.markAllMessagesAsRead();
        }
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * The history lives in the same store here, so the page before startMsgId is loaded from it
     * into memory and returned.
     */
    public List<EMMessage> fetchHistoryMessages(String id, EMConversation.EMConversationType type, int pageSize,
                                                String startMsgId) throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new HyphenateException("user not logged in");
        }
        return getConversation(id, type, true).loadMoreMsgFromDB(startMsgId, pageSize);
    }

    /**
     * Stores the message in its conversation (command messages are not stored), marks it sent and
     * tells its status callback and the message listeners (onMessageChanged). Without a logged-in
     * user the message fails instead.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.messageStatusCallback;
        if (EMClient.getInstance().getCurrentUser() == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(ERROR_USER_NOT_LOGIN, "user not logged in");
            }
            return;
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getType() != EMMessage.Type.CMD) {
            getConversation(message.conversationId(), conversationType(message.getChatType()), true)
                    .insertMessage(message);
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onSuccess();
        }
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageChanged(message, message.status());
        }
    }

    /**
     * Test hook (main code never calls it): a text message from another user arrives, is stored
     * unread in the single chat with that user and is passed to the listeners.
     */
    public EMMessage receiveTextMessage(String from, String content) {
        EMMessage message = new EMMessage(EMMessage.Type.TXT, EMMessage.Direct.RECEIVE);
        message.from = from;
        message.to = EMClient.getInstance().getCurrentUser();
        message.addBody(new EMTextMessageBody(content));
        message.setStatus(EMMessage.Status.SUCCESS);
        message.unread = true;
        getConversation(from, EMConversation.EMConversationType.Chat, true).insertMessage(message);
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(new ArrayList<>(messages));
        }
        return message;
    }

    /**
     * Called by EMClient on logout: the conversations leave memory and stay in the store.
     */
    synchronized void unloadAll() {
        conversations.clear();
    }

    private Map<String, EMConversation> store() {
        return stores.computeIfAbsent(EMClient.getInstance().getCurrentUser(), user -> new HashMap<>());
    }

    private static EMConversation.EMConversationType conversationType(EMMessage.ChatType chatType) {
        switch (chatType) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }
}
