/*
 * Shows the chat conversations held by EMClient as a list, newest first, and keeps that list
 * current. Each time the screen becomes visible, refreshConversationList loads every non-empty
 * conversation except "admin" on the io thread. It starts a profile lookup for each peer whose
 * cached profile is incomplete, sorts by last message time, and puts the result into the shared
 * messages list on the main thread. A message listener registered in onBindView and removed in
 * onDestroyView feeds handlerMessage, which inserts, refreshes or moves single rows instead of
 * reloading. All Rx work goes through one CompositeDisposable created in onBindView, so refreshes
 * must not start before that.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.MessageAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.Listbean;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ContactDelegate extends LeftDelegate {

    @BindView(R.id.layout_fangpian)
    RelativeLayout layoutFangpian;
    @BindView(R.id.right_img)
    ImageView ivMore;
    @BindView(R.id.rvMessage)
    RecyclerView rvMessage;


    /**
     * Holds every Rx subscription of this screen. Created in onBindView and disposed in
     * onDestroyView; with RxJava, a subscription added after disposal is disposed at once, so late
     * work is dropped.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Membership flag, parsed to an int from the "is_member" string in the index/notify response
     * data.
     */
    private int is_member;
    private MessageAdapter messageAdapter;
    /**
     * Conversations in display order, with row 0 the newest; it is replaced by
     * refreshConversationList and edited row by row by handlerMessage and the clear-all action.
     */
    private List<EMConversation> messages = new ArrayList<>();
    /**
     * Row whose unread state refreshUnreadMessageCount should clear; -1 means no row, and the
     * method resets it to -1 after use so it acts once.
     */
    private int lastClickPosition = -1;
    /**
     * Most recent popup from showPopBottom, kept so a menu item can dismiss it before acting.
     */
    private CustomPopWindow popWindow;

    @Override
    public Object setLayout() {
        return R.layout.delegate_contact;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        refreshUserStatus();
        compositeDisposable = new CompositeDisposable();
        // The listener is removed again in onDestroyView, so handlerMessage is only driven while
        // the view exists.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        initList();
    }

    private void initList() {
        rvMessage.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Keeps up to eight off-screen rows bound, so scrolling back to them needs no rebind.
        rvMessage.setItemViewCacheSize(8);
        rvMessage.setAdapter(messageAdapter);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Runs on every return to this screen, so state changed elsewhere, such as messages read
        // in a chat, shows up here.
        refreshUserStatus();
        refreshConversationList();
    }

    /**
     * 加载环信会话
     */
    private void refreshConversationList() {
        // subscribeOn(io) below makes getAllConversations and the filtering and sorting run off
        // the main thread; only the final swap runs on the main thread.
        compositeDisposable.add(Flowable.fromCallable(() -> EMClient.getInstance().chatManager()
                .getAllConversations())
                .map(conversations -> {
                    List<EMConversation> result = new ArrayList<>();

                    try {

                        synchronized (messages) {
                            final Iterator<EMConversation> iterator = conversations.values().iterator();
                            while (iterator.hasNext()) {
                                EMConversation conversation = iterator.next();
                                // Keeps only conversations that have messages and are not "admin".
                                // Example: {a: 3 messages, b: 0 messages, admin: 5 messages} gives
                                // [a].
                                if (conversation.getAllMessages().size() != 0
                                        && !conversation.conversationId().equals("admin")) {
                                    // Called for each kept conversation while still on the io
                                    // thread; it only issues a request when the cached profile is
                                    // incomplete.
                                    getUserInfo(conversation.conversationId());
                                    result.add(conversation);
                                }
                            }
                        }

                        sortConversationByLastChatTime(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return result;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emBases -> {
                    // The list is cleared and refilled on the main thread, then the adapter
                    // redraws everything.
                    messages.clear();
                    messages.addAll(emBases);
                    messageAdapter.notifyDataSetChanged();
                }));

        // Runs right away, not after the asynchronous load above, so it works on the list as it
        // was before this refresh.
        refreshUnreadMessageCount();
    }

    /**
     * Reads seven cached profile values, keyed by the conversation id plus a suffix. For id "u1"
     * the keys are "u1", "u1_face", "u1_name" and so on up to "u1_is_auth". If any value is empty,
     * it posts user/im-name with im_name set to the id. On code "200" with non-null data it stores
     * all seven values, with the bare id key holding the id itself.
     */
    private void getUserInfo(String conversationId) {
        String im_name = LeftPreference.getCustomAppProfile(conversationId);
        String face = LeftPreference.getCustomAppProfile(conversationId + "_face");
        String name = LeftPreference.getCustomAppProfile(conversationId + "_name");
        String id = LeftPreference.getCustomAppProfile(conversationId + "_id");
        String is_member = LeftPreference.getCustomAppProfile(conversationId + "_is_member");
        String score = LeftPreference.getCustomAppProfile(conversationId + "_score");
        String is_auth = LeftPreference.getCustomAppProfile(conversationId + "_is_auth");
        // When all seven values are present nothing is fetched; if even one is missing, the whole
        // set is requested and rewritten.
        if (!TextUtils.isEmpty(im_name) && !TextUtils.isEmpty(face) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(is_member) && !TextUtils.isEmpty(score) && !TextUtils.isEmpty(is_auth)) {

        } else {
            RestClient.builder().url("user/im-name").params("im_name", conversationId).success(responnse -> {
                Listbean content = new Gson().fromJson(responnse, Listbean.class);
                if (content.getCode().equals("200")) {
                    if (content.getData()!=null){
                        Listbean.DataBean data = content.getData();
                        LeftPreference.addCustomAppProfile(conversationId, conversationId);
                        LeftPreference.addCustomAppProfile(conversationId + "_face", data.face);
                        LeftPreference.addCustomAppProfile(conversationId + "_name", data.username);
                        LeftPreference.addCustomAppProfile(conversationId + "_id", data.userid);
                        LeftPreference.addCustomAppProfile(conversationId + "_is_member", data.is_member);
                        LeftPreference.addCustomAppProfile(conversationId + "_score", data.score);
                        LeftPreference.addCustomAppProfile(conversationId + "_is_auth", data.is_auth);
                    }
                }
            }).buildWithSig().post();
        }
    }

    /**
     * 按照最后一条消息的时间进行排序
     */
    private void sortConversationByLastChatTime(List<? extends EMConversation> conversationList) {
        // The lambda names its parameters (o2, o1), so comparing o1 to o2 sorts in descending
        // order. Last message times 100 and 200 put the 200 conversation first. A null entry
        // compares equal to anything.
        Collections.sort(conversationList, (o2, o1) -> {
            if (o1 == null || o2 == null) {
                return 0;
            }
            return Long.compare(o1.getLastMessage().getMsgTime(), o2.getLastMessage().getMsgTime());
        });
    }

    /**
     * 刷新未读消息
     */
    private void refreshUnreadMessageCount() {
        // Acts only when a row was recorded and the list is non-empty: it marks that conversation
        // read, redraws its row, then clears the record.
        if (lastClickPosition != -1 && messages.size() > 0) {
            EMConversation message = messages.get(lastClickPosition);
            message.markAllMessagesAsRead();
            messageAdapter.notifyItemChanged(lastClickPosition);
            lastClickPosition = -1;
        }

        refreshMainUnread();
    }

    /**
     * 更新主界面未读消息
     */
    private void refreshMainUnread() {
        // Requires the parent delegate to be a MainDelegate; any other parent makes this cast
        // throw ClassCastException.
        MainDelegate delegate = (MainDelegate) getParentDelegate();
        delegate.updateUnreadLabel();
    }

    /**
     * Posts index/notify with the device's unique id. When the code is "200" and data is present,
     * it stores is_member and shows the layoutFangpian banner only when security is 1. Otherwise
     * it sets the banner INVISIBLE, which keeps its space, unlike the GONE used by
     * onFangpianClose.
     */
    protected void refreshUserStatus() {
        RestClient.builder()
                .url("index/notify")
                .params("__uuid", GenderUtils.getUniqueID())
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        if (jsonObject != null) {
                            is_member = Integer.parseInt(jsonObject.getString("is_member"));
                            int security = jsonObject.getInteger("security");
                            layoutFangpian.setVisibility(security == 1 ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    @OnClick(R.id.right_img) void onMore() {
        showPopBottom();
    }

    private void showPopBottom() {
        // Inflated with no parent; the popup window built below supplies the container.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_layout2, null);
        View.OnClickListener clickListener = v -> {
            // Dismisses the popup first, so it closes whichever item was chosen.
            if (popWindow != null) {
                popWindow.dissmiss();
            }
            switch (v.getId()) {
                case R.id.item_1://清空消息记录
                    // Deletion walks a copy of the list on the io thread. The list is cleared only
                    // afterwards, on the main thread.
                    compositeDisposable.add(Flowable.just(new ArrayList<>(messages)).map(emConversations -> {
                        // Each conversation has its local messages cleared, then the chat manager
                        // deletes it by id.
                        for (int i = 0; i < emConversations.size(); i++) {
                            EMConversation conversation = emConversations.get(i);
                            conversation.clearAllMessages();
                            EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                        }

                        return true;
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(conversation -> {
                                // Runs after every deletion has finished: it empties the rows and
                                // updates the unread badge on the parent screen.
                                messages.clear();
                                messageAdapter.notifyDataSetChanged();
                                refreshMainUnread();
                            }));
                    break;
                case R.id.item_2://全部设为已读
                    // Marks all conversations read in the SDK, then reloads so rows and the badge
                    // drop their unread state.
                    EMClient.getInstance().chatManager().markAllConversationsAsRead();
                    refreshConversationList();
                    break;
            }
        };
        contentView.findViewById(R.id.item_1).setOnClickListener(clickListener);
        contentView.findViewById(R.id.item_2).setOnClickListener(clickListener);

        // Focusable and outside-touchable, so a tap outside the popup closes it; it opens below
        // ivMore, offset 10 down.
        popWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        popWindow.showAsDropDown(ivMore, 0, 10);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener so the SDK stops calling handlerMessage for a destroyed view.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        // Disposing cancels pending refreshes, so their callbacks no longer touch the adapter or
        // views.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    /**
     * Only the received and delivered callbacks update the list, through handlerMessage; every
     * other callback is empty.
     */
    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> msg) {
            handlerMessage(msg);
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            handlerMessage(message);
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    /**
     * Maps each incoming message to the other party's conversation and tags that conversation's last
     * message with an "index" attribute. On the main thread, 0 inserts the conversation at the
     * top, -1 refreshes the first row, and any other value moves that row to the top.
     */
    private void handlerMessage(List<EMMessage> msg) {
        // Each message in the batch is mapped and delivered on its own, so three messages give
        // three separate list updates.
        compositeDisposable.add(Flowable.fromIterable(msg)
                .map(emMessage -> {
                    // The other party is the recipient of a sent message and the sender of a
                    // received one.
                    EMConversation newConversation = EMClient.getInstance()
                            .chatManager()
                            .getConversation(emMessage.direct() == EMMessage.Direct.SEND
                                    ? emMessage.getTo() : emMessage.getFrom());

                    if (!newConversation.conversationId().equals("admin")) {
                        // the whole list is searched for the conversation
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).conversationId().equals(newConversation.conversationId())) {
                                // Row 0 is tagged -1 because 0 means "not in the list". A match at
                                // row 3 is tagged 3.
                                newConversation.getLastMessage().setAttribute("index", i == 0 ? -1 : i);
                                return newConversation;
                            }
                        }
                    } else if (newConversation.conversationId().equals("admin")) {
                        // The "admin" conversation is never inserted into the list; only the first
                        // row is redrawn.
                        newConversation.getLastMessage().setAttribute("index", -1);
                        return newConversation;
                    }

                    // Reached when the conversation is not in the list, so it is inserted at the top.
                    newConversation.getLastMessage().setAttribute("index", 0);
                    return newConversation;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(conversation -> {
                    // An absent attribute reads as 0 and is treated as a new conversation.
                    int index = conversation.getLastMessage().getIntAttribute("index", 0);

                    if (index == 0) {
                        messages.add(0, conversation);
                        messageAdapter.notifyItemInserted(1);
                    } else if (index == -1) {
                        messageAdapter.notifyItemChanged(0);
                    } else {
                        // Example: index 3 removes the conversation at row 3 and reinserts it at
                        // row 0.
                        messages.remove(index);
                        messages.add(0, conversation);
                        messageAdapter.notifyItemMoved(index, 1);
                    }
                }));
    }


    /**
     * Opens a web page with a fixed title, pushed onto the parent delegate's stack rather than
     * this one's.
     */
    @OnClick(R.id.tv_fangpian) void onFangpian() {
        //防骗提醒
        getParentDelegate().start(WebDelegate.newInstance(
                "防骗提醒",
                "http://fe.dating.example/fangpian/security.html"));
    }

    @OnClick(R.id.layout_fangpian_close) void onFangpianClose() {
        // GONE removes the banner's space. The request below posts to my/add/security with no
        // parameters and no callback.
        layoutFangpian.setVisibility(View.GONE);
        RestClient.builder().url("my/add/security").buildWithSig().post();
    }
}
