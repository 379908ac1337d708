/*
 * Builds the short preview text for a chat message. Images and voice get a localized label, text
 * messages get their text, and any other type gets an empty string.
 */
package com.renrivik.rerurneeapp.util;

import android.content.Context;
import android.text.TextUtils;

import com.renrivik.rerurneeapp.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class MessageUtils {
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case IMAGE: // 图片消息
                digest =context.getString(R.string.picture);
                break;
            case VOICE: // 语音消息
                digest =context.getString(R.string.voice_prefix);
                break;
            case TXT: // 文字消息
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                // Messages flagged "em_is_big_expression" use their text when it is non-empty and
                // otherwise the dynamic-expression label. Plain text messages return their text as
                // is, even when it is empty.
                if (message.getBooleanAttribute("em_is_big_expression", false)) {
                    if (!TextUtils.isEmpty(txtBody.getMessage())) {
                        digest = txtBody.getMessage();
                    } else {
                        digest = context.getString(R.string.dynamic_expression);
                    }
                } else {
                    digest = txtBody.getMessage();
                }
                break;
        }
        return digest;
    }
}
