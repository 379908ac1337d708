// Stand-in for EaseUI (com.hyphenate.easeui.widget): the message list of a chat screen, built in
// code: a ListView in a SwipeRefreshLayout showing the in-memory messages of one conversation.
// Rows come from the custom row provider, else EaseChatRowHint for local hints (message_hit_type),
// else the default text row. In hide mode (setAdapterHide(true)) received messages are marked
// message_hide_type and shown as placeholders.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowHint;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatTextPresenter;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends RelativeLayout {

    /** Local hint messages with this attribute are drawn by EaseChatRowHint. */
    public static final String ATTR_HINT = "message_hit_type";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MessageAdapter adapter = new MessageAdapter();
    private final EaseChatTextPresenter textPresenter = new EaseChatTextPresenter();
    private final EaseChatTextPresenter hintPresenter = new EaseChatTextPresenter() {
        @Override
        protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
            return new EaseChatRowHint(cxt, message, position, adapter);
        }
    };
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private EMConversation conversation;
    private EaseCustomChatRowProvider customChatRowProvider;
    private MessageListItemClickListener itemClickListener;
    private boolean showUserNick;
    private boolean adapterHide;

    public EaseChatMessageList(Context context) {
        super(context);
        build(context);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    private void build(Context context) {
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens (or creates) the conversation with the user, group or room and shows its messages,
     * scrolled to the newest. chatType: 1 single chat, 2 group, 3 chat room.
     */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        this.conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        this.customChatRowProvider = customChatRowProvider;
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    public void refresh() {
        runOnMainThread(adapter::refresh);
    }

    public void refreshSelectLast() {
        runOnMainThread(() -> {
            adapter.refresh();
            if (adapter.getCount() > 0) {
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    public void refreshSeekTo(int position) {
        runOnMainThread(() -> {
            adapter.refresh();
            listView.setSelection(position);
        });
    }

    private void runOnMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
        refresh();
    }

    /**
     * Switches hide mode, in which received messages are shown as placeholders.
     */
    public void setAdapterHide(boolean hide) {
        this.adapterHide = hide;
        refresh();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private class MessageAdapter extends BaseAdapter {

        private List<EMMessage> messages = new ArrayList<>();

        void refresh() {
            messages = conversation != null ? conversation.getAllMessages() : new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                message.setAttribute(EaseChatRowText.ATTR_HIDE, adapterHide);
            }
            if (convertView instanceof EaseChatRow && ((EaseChatRow) convertView).getMessage() == message) {
                EaseChatRow row = (EaseChatRow) convertView;
                row.setUpView(message, position, itemClickListener, showUserNick);
                return row;
            }
            // Messages the custom row provider does not take all get the text row (or the hint
            // row), unlike EaseUI's message list, which picks an image, voice, video, file or
            // location row by message type.
            EaseChatTextPresenter presenter = customChatRowProvider != null
                    ? customChatRowProvider.getCustomChatRow(message) : null;
            if (presenter == null) {
                presenter = message.getBooleanAttribute(ATTR_HINT, false) ? hintPresenter : textPresenter;
            }
            EaseChatRow row = presenter.createChatRow(getContext(), message, position, this);
            row.setUpView(message, position, itemClickListener, showUserNick);
            return row;
        }
    }

    public interface MessageListItemClickListener {

        boolean onResendClick(EMMessage message);

        /**
         * Answers true when it handled the click.
         */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);

        void onMessageInProgress(EMMessage message);
    }
}
