// Stand-in for EaseUI (com.hyphenate.easeui.widget.chatrow): a centred grey hint row for a big
// expression message, built in code; it shows the message text or a label when that is empty.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseChatRowBigExpressionHint extends EaseChatRow {

    private TextView hintView;

    public EaseChatRowBigExpressionHint(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = EaseCommonUtils.dp2px(getContext(), 6);
        setPadding(padding, padding, padding, padding);
        addView(new TextView(getContext()));
    }

    @Override
    protected void onFindViewById() {
        hintView = (TextView) getChildAt(0);
        hintView.setTextColor(Color.GRAY);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        String text = msg.getType() == EMMessage.Type.TXT ? ((EMTextMessageBody) msg.getBody()).getMessage() : null;
        hintView.setText(TextUtils.isEmpty(text) ? "[动画表情]" : text);
    }

    @Override
    protected void onSetUpView() {
        onViewUpdate(message);
    }
}
