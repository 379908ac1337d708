/*
 * Shows a text message's body unchanged in a tip-style row. onInflateView inflates the layout,
 * onFindViewById stores the text view, and onSetUpView writes the message text into it, so
 * onFindViewById must run before onSetUpView.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;

/**
 * 提示文字消息
 */
public class EaseChatRowTipText extends EaseChatRow {
    private TextView contentView;

    public EaseChatRowTipText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_received_tip, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void onSetUpView() {
        // The cast assumes a text body; any other body type throws ClassCastException.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        String msgTip = txtBody.getMessage();

        contentView.setText(msgTip);
    }

    /**
     * Does nothing, so the row's text changes only in onSetUpView.
     */
    @Override
    protected void onViewUpdate(EMMessage msg) {

    }
}
