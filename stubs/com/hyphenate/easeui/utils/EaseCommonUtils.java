// Stand-in for EaseUI (com.hyphenate.easeui.utils): message helpers.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Gathers message helpers: big-expression text messages marked by attributes, mapping a chat-type
 * code to a conversation type, a one-line digest for each message kind, and rounding dp to pixels.
 */
public class EaseCommonUtils {

    /** Marks a TXT message as a big expression. */
    public static final String ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    /** The identity code of a big expression. */
    public static final String ATTR_EXPRESSION_ID = "em_expression_id";

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static EMMessage createExpressionMessage(String toChatUsername, String expressioName, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage(expressioName, toChatUsername);
        if (identityCode != null) {
            message.setAttribute(ATTR_EXPRESSION_ID, identityCode);
        }
        message.setAttribute(ATTR_IS_BIG_EXPRESSION, true);
        return message;
    }

    /**
     * 1 is a single chat, 2 a group and anything else a chat room.
     */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == 1) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == 2) {
            return EMConversation.EMConversationType.GroupChat;
        }
        return EMConversation.EMConversationType.ChatRoom;
    }

    /**
     * One line for a message: its text, or a label for the other kinds.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                String text = ((EMTextMessageBody) message.getBody()).getMessage();
                if (message.getBooleanAttribute(ATTR_IS_BIG_EXPRESSION, false) && TextUtils.isEmpty(text)) {
                    return "[动画表情]";
                }
                return text;
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置] " + ((EMLocationMessageBody) message.getBody()).getAddress();
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
