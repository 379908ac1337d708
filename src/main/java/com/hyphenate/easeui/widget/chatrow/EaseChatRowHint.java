/*
 * Renders a hint message as one chat row. onInflateView inflates the hint layout and
 * onFindViewById stores its text view, which onSetUpView needs before it can run. onSetUpView
 * reads the text body and colors a fixed range of characters when the text exactly equals one of
 * four known sentences. Any other text is shown without color.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;

/**
 * 系统消息
 *
 */
public class EaseChatRowHint extends EaseChatRow {

    /**
     * Set in onFindViewById and written in onSetUpView, so onSetUpView depends on it being found
     * first.
     */
    private TextView tv_chatcontent;

    public EaseChatRowHint(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(
                R.layout.ease_row_send_hint, this);
    }

    @Override
    protected void onFindViewById() {
        tv_chatcontent = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {

    }

    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        // The cast assumes a text body; any other body type throws ClassCastException here.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();

        SpannableString spannableString = new SpannableString(txtBody.getMessage());
        // One span object is shared by all four branches, and at most one branch applies it.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#D9BF9B"));

        // TextUtils.equals is null-safe and needs an exact match, so extra spaces or punctuation
        // skip coloring.
        if (TextUtils.equals(txtBody.getMessage(), "你的头像未通过审核，上传头像解锁三大特权")) {

            // End is exclusive, so indices 2 to 8 are colored, seven characters.
            // INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span, but not text
            // inserted at the end.
            spannableString.setSpan(colorSpan, 2, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        } else if (TextUtils.equals(txtBody.getMessage(), "开通认证会员解锁聊天次数")) {

            spannableString.setSpan(colorSpan, 2, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        } else if (TextUtils.equals(txtBody.getMessage(), "完成真人实名认证，更容易收到对方回复")) {

            spannableString.setSpan(colorSpan, 2, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        } else if (TextUtils.equals(txtBody.getMessage(), "开通VIP会员可解锁无限畅聊")) {

            spannableString.setSpan(colorSpan, 2, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // BufferType.SPANNABLE keeps the color span on the text the view shows.
        tv_chatcontent.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
}
