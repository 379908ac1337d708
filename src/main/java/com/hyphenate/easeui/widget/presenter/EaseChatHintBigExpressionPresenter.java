/*
 * Builds big-expression hint rows for messages and inherits its other behavior from
 * EaseChatTextPresenter.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowBigExpressionHint;

/**
 * 大表情
 */
public class EaseChatHintBigExpressionPresenter extends EaseChatTextPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowBigExpressionHint(cxt, message, position, adapter);
    }

    /**
     * The empty override replaces the text presenter's handling, so receiving a message triggers
     * nothing here.
     */
    @Override
    protected void handleReceiveMessage(EMMessage message) {
    }

}
