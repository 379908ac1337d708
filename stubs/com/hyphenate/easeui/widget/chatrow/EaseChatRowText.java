// Stand-in for EaseUI (com.hyphenate.easeui.widget.chatrow): the default chat row, built in code.
// Sent messages sit on the right with their state ("…" while sending, a red "!" to resend after a
// failure), received ones on the left with the sender's nick when asked for. Text (with emoji
// codes replaced) and images are shown; other kinds show their digest. A received message marked
// message_hide_type shows only a placeholder.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseImageView;

import java.io.File;

public class EaseChatRowText extends EaseChatRow {

    /** Received messages with this attribute set are shown as a placeholder. */
    public static final String ATTR_HIDE = "message_hide_type";

    private EaseImageView avatarView;
    private TextView nickView;
    private TextView contentView;
    private ImageView imageView;
    private TextView statusView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // This row is built in code, while the EaseUI row inflates a sent or received layout from
        // its own resources, so the view ids and styles of those layouts do not exist here.
        Context context = getContext();
        boolean send = message.direct() == EMMessage.Direct.SEND;
        int padding = EaseCommonUtils.dp2px(context, 8);
        setOrientation(HORIZONTAL);
        setGravity(send ? Gravity.END : Gravity.START);
        setPadding(padding, padding / 2, padding, padding / 2);

        avatarView = new EaseImageView(context);
        avatarView.setBackgroundColor(Color.LTGRAY);
        int avatarSize = EaseCommonUtils.dp2px(context, 40);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(send ? Gravity.END : Gravity.START);
        column.setPadding(padding, 0, padding, 0);
        nickView = new TextView(context);
        nickView.setTextSize(12);
        column.addView(nickView);
        contentView = new TextView(context);
        contentView.setTextColor(Color.BLACK);
        contentView.setPadding(padding, padding, padding, padding);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(padding);
        bubble.setColor(send ? 0xFFFFE0E6 : Color.WHITE);
        contentView.setBackground(bubble);
        column.addView(contentView);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(EaseCommonUtils.dp2px(context, 160));
        imageView.setMaxHeight(EaseCommonUtils.dp2px(context, 160));
        column.addView(imageView);

        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);

        LayoutParams columnParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        if (send) {
            addView(statusView);
            addView(column, columnParams);
            addView(avatarView, new LayoutParams(avatarSize, avatarSize));
        } else {
            addView(avatarView, new LayoutParams(avatarSize, avatarSize));
            addView(column, columnParams);
        }
    }

    @Override
    protected void onFindViewById() {
        avatarView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onUserAvatarClick(message.getFrom());
            }
        });
        avatarView.setOnLongClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onUserAvatarLongClick(message.getFrom());
            }
            return true;
        });
        statusView.setOnClickListener(v -> {
            if (message.status() == EMMessage.Status.FAIL && itemClickListener != null) {
                itemClickListener.onResendClick(message);
            }
        });
    }

    @Override
    protected void onSetUpView() {
        onViewUpdate(message);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        Context context = getContext();
        boolean receive = msg.direct() == EMMessage.Direct.RECEIVE;
        nickView.setVisibility(showUserNick && receive ? VISIBLE : GONE);
        nickView.setText(EaseUserUtils.getUserInfo(msg.getFrom()).getNickname());

        imageView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
        if (receive && msg.getBooleanAttribute(ATTR_HIDE, false)) {
            contentView.setText("[隐藏消息，点击查看]");
        } else if (msg.getType() == EMMessage.Type.TXT) {
            contentView.setText(EaseSmileUtils.getSmiledText(context, ((EMTextMessageBody) msg.getBody()).getMessage()),
                    TextView.BufferType.SPANNABLE);
        } else if (msg.getType() == EMMessage.Type.IMAGE) {
            // Image messages are drawn in this text row from their local thumbnail, while EaseUI
            // gives images a row type of their own and keeps this row for text.
            contentView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            Glide.with(context).load(new File(((EMImageMessageBody) msg.getBody()).thumbnailLocalPath())).into(imageView);
        } else if (msg.getType() == EMMessage.Type.VOICE) {
            contentView.setText(EaseCommonUtils.getMessageDigest(msg, context) + " "
                    + ((EMVoiceMessageBody) msg.getBody()).getLength() + "″");
        } else {
            contentView.setText(EaseCommonUtils.getMessageDigest(msg, context));
        }

        statusView.setVisibility(GONE);
        if (!receive) {
            if (msg.status() == EMMessage.Status.INPROGRESS) {
                statusView.setVisibility(VISIBLE);
                statusView.setTextColor(Color.GRAY);
                statusView.setText("…");
                if (itemClickListener != null) {
                    itemClickListener.onMessageInProgress(msg);
                }
            } else if (msg.status() == EMMessage.Status.FAIL) {
                statusView.setVisibility(VISIBLE);
                statusView.setTextColor(Color.RED);
                statusView.setText("!");
            }
        }
    }
}
