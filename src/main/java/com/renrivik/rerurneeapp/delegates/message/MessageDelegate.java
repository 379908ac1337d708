/*
 * Message tab that keeps a swipe-to-delete list of chat conversations in the shared conversations
 * list, which the adapter is built on. Every change to that list is followed by an adapter notify
 * and refreshMainUnread. Each time the tab becomes visible, it rebuilds the list from the chat SDK
 * and sends three buildWithSig requests, whose callbacks update the notice banner and the two
 * count badges. New or recalled messages and a MessageUpdateEvent trigger the same rebuild. Both
 * listeners are registered in onBindView and removed in onDestroyView.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.example.zhouwei.library.CustomPopWindow;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMBaseProxy;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMConversationProxy;
import com.hyphenate.chat.EMMessage;
import com.renrivik.common.widget.magicindicator.buildins.UIUtil;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.MessageAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;
import com.renrivik.rerurneeapp.delegates.message.heartlist.HeartListDelegate;
import com.renrivik.rerurneeapp.event.MessageUpdateEvent;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息 tab：心动、访客、客服入口，防骗提醒，环信会话列表（左滑删除）。
 */
public class MessageDelegate extends LeftDelegate {

    @BindView(R.id.tv_xindong_dot)
    TextView tvLikeCount;
    @BindView(R.id.tv_fangke_dot)
    TextView tvVisitCount;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.rvMessage)
    SwipeRecyclerView rvMessage;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.layout_message_notice)
    LinearLayout layout_message_notice;

    private View layoutFangpian;
    private MessageAdapter messageAdapter;
    /**
     * Holds EMBaseProxy wrappers; getConversation unwraps only EMConversationProxy items, so any
     * other proxy at a position counts as no conversation for click, delete and clear.
     */
    private final List<EMBaseProxy<?>> conversations = new ArrayList<>();
    /**
     * Kept so the menu's item listener can dismiss the popup it belongs to; it is replaced each
     * time the more menu opens.
     */
    private CustomPopWindow popWindow;

    @Override
    public Object setLayout() {
        return R.layout.delegate_message;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // Pairs with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice without unregistering.
        EventBus.getDefault().register(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        initList();
        layout_message_notice.setOnClickListener(v -> openNotificationSetting());
        // Looked up by id rather than bound, and the index/notify callback checks it for null
        // before use.
        layoutFangpian = rootView.findViewById(R.id.layout_fangpian);
        rootView.findViewById(R.id.layout_fangpian_close).setOnClickListener(v -> onFangpianClose());
    }

    private void initList() {
        rvMessage.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Every row gets the same single right-side delete action, 90dp wide and the full row
        // height; position is not used.
        rvMessage.setSwipeMenuCreator((leftMenu, rightMenu, position) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(_mActivity)
                    .setText(R.string.delete)
                    .setTextColor(Color.WHITE)
                    .setBackgroundColor(Color.parseColor("#F9303F"))
                    .setWidth(UIUtil.dip2px(_mActivity, 90))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        });
        rvMessage.setOnItemMenuClickListener((menuBridge, position) -> {
            // The menu closes even when the position no longer maps to a conversation.
            menuBridge.closeMenu();
            EMConversation conversation = getConversation(position);
            if (conversation != null) {
                // Deletes the conversation in the SDK (true also drops its messages). It then
                // removes the same index locally and animates only that row instead of rebuilding
                // the list.
                EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                conversations.remove(position);
                messageAdapter.notifyItemRemoved(position);
                refreshMainUnread();
            }
        });
        rvMessage.setOnItemClickListener((view, position) -> {
            EMConversation conversation = getConversation(position);
            if (conversation != null) {
                // Marks every message in the conversation read before opening its chat screen
                // through the parent delegate.
                conversation.markAllMessagesAsRead();
                getParentDelegate().start(ChatFragment.newInstance(conversation.conversationId(), false));
            }
        });
        // conversations is final and handed to the adapter, so every update mutates it in place
        // and then notifies the adapter.
        messageAdapter = new MessageAdapter(_mActivity, conversations);
        rvMessage.setAdapter(messageAdapter);
    }

    private EMConversation getConversation(int position) {
        // Guards stale positions. For example, position 3 when only three items remain returns
        // null, and callers then do nothing.
        if (position < 0 || position >= conversations.size()) {
            return null;
        }
        EMBaseProxy<?> item = conversations.get(position);
        return item instanceof EMConversationProxy ? ((EMConversationProxy) item).getEmaObject() : null;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Re-checked on every visit, so the settings notice row disappears once the user turns
        // notifications on and comes back.
        layout_message_notice.setVisibility(NotificationManagerCompat.from(_mActivity).areNotificationsEnabled() ? View.GONE : View.VISIBLE);
        refreshConversationList();
        refreshUserStatus();
        refreshCounts();
    }

    /**
     * 加载环信会话（不含客服 admin），按最后一条消息时间倒序
     */
    private void refreshConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Dropping empty conversations also means getLastMessage in the sort below is only
            // called on conversations that have messages.
            if (conversation.getAllMessages().size() != 0 && !"admin".equals(conversation.conversationId())) {
                list.add(conversation);
            }
        }
        // Newest first: o2 is compared before o1. A conversation whose last message time is 2000
        // therefore sorts ahead of one at 1000.
        Collections.sort(list, (o1, o2) -> Long.compare(o2.getLastMessage().getMsgTime(), o1.getLastMessage().getMsgTime()));
        // The old contents are cleared only after the new list is built and sorted, then refilled
        // with fresh proxy wrappers.
        conversations.clear();
        for (EMConversation conversation : list) {
            conversations.add(new EMConversationProxy(conversation));
        }
        messageAdapter.notifyDataSetChanged();
        refreshMainUnread();
    }

    private void refreshMainUnread() {
        // Runs only when this tab is hosted in MainDelegate; under any other parent the unread
        // label is left alone.
        if (getParentDelegate() instanceof MainDelegate) {
            ((MainDelegate) getParentDelegate()).updateUnreadLabel();
        }
    }

    /**
     * 防骗提醒：index/notify 的 security 为 1 时显示，关闭后报告 my/add/security
     */
    private void refreshUserStatus() {
        RestClient.builder()
                .url("index/notify")
                .params("__uuid", GenderUtils.getUniqueID())
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    // Any code other than "200" leaves the banner as it was. A missing data
                    // object, or security other than 1, hides it.
                    if ("200".equals(object.getString("code")) && layoutFangpian != null) {
                        JSONObject data = object.getJSONObject("data");
                        if (data != null && data.getIntValue("security") == 1) {
                            showFangpianBanner();
                        } else {
                            layoutFangpian.setVisibility(View.GONE);
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    private void showFangpianBanner() {
        // A one-image list, so the banner shows a single local image; tapping it opens the notice
        // page in WebDelegate through the parent delegate.
        List<Integer> images = new ArrayList<>();
        images.add(R.mipmap.img_fan_zha);
        layoutFangpian.setVisibility(View.VISIBLE);
        // A new adapter and click listener are set on every visit while the server keeps returning
        // security 1.
        banner.setAdapter(new BannerImageAdapter<Integer>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                holder.imageView.setImageResource(data);
            }
        }).setOnBannerListener((data, position) -> getParentDelegate().start(WebDelegate.newInstance(
                "防骗提醒",
                "http://fe.dating.example/fangpian/security.html")));
    }

    private void onFangpianClose() {
        layoutFangpian.setVisibility(View.GONE);
        // No success or failure handler, and the banner is hidden at once whatever the result; the
        // next index/notify check decides whether it shows again.
        RestClient.builder().url("my/add/security").buildWithSig().post();
    }

    /**
     * 心动数（hi/love-me-list 的 loveNum）和今日访客数（user/visitor-newlist 的 today_num）
     */
    private void refreshCounts() {
        // Two independent requests, each updating only its own badge; a failed or non-200 response
        // leaves that badge as last shown.
        RestClient.builder()
                .url("hi/love-me-list")
                .params("page", 1)
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if ("200".equals(object.getString("code")) && object.getJSONObject("data") != null) {
                        showCount(tvLikeCount, object.getJSONObject("data").getIntValue("loveNum"));
                    }
                })
                .buildWithSig()
                .post();
        RestClient.builder()
                .url("user/visitor-newlist")
                .params("sortId", 0)
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if ("200".equals(object.getString("code")) && object.getJSONObject("data") != null) {
                        showCount(tvVisitCount, object.getJSONObject("data").getIntValue("today_num"));
                    }
                })
                .buildWithSig()
                .post();
    }

    private void showCount(TextView textView, int count) {
        // Guards against a response arriving while the bound view is null.
        if (textView == null) {
            return;
        }
        // Counts above 99 are capped: 5 shows "5" and 150 shows "99+". Zero or a negative count
        // hides the badge.
        if (count > 0) {
            textView.setText(count > 99 ? "99+" : String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void openNotificationSetting() {
        // Opens this app's system details page, built from a package: URI with the current package
        // name, where notifications can be turned on.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + _mActivity.getPackageName()));
        startActivity(intent);
    }

    @OnClick(R.id.iv_more)
    void onMore() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_layout2, null);
        // One listener serves both menu items. It dismisses the popup first, then acts on the
        // tapped id.
        View.OnClickListener clickListener = v -> {
            if (popWindow != null) {
                popWindow.dissmiss();
            }
            switch (v.getId()) {
                case R.id.item_1://清空消息记录
                    // Each conversation has its loaded messages cleared and is then deleted in the
                    // SDK. Proxies that are not conversations are skipped here but still removed
                    // by the clear below.
                    for (int i = 0; i < conversations.size(); i++) {
                        EMConversation conversation = getConversation(i);
                        if (conversation != null) {
                            conversation.clearAllMessages();
                            EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                        }
                    }
                    conversations.clear();
                    messageAdapter.notifyDataSetChanged();
                    refreshMainUnread();
                    break;
                case R.id.item_2://全部设为已读
                    // Marks read in the SDK, then rebuilds the list from the SDK so the rows
                    // reflect the new state.
                    EMClient.getInstance().chatManager().markAllConversationsAsRead();
                    refreshConversationList();
                    break;
            }
        };
        contentView.findViewById(R.id.item_1).setOnClickListener(clickListener);
        contentView.findViewById(R.id.item_2).setOnClickListener(clickListener);
        popWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        // Anchored under the more icon and shifted 10 px down.
        popWindow.showAsDropDown(ivMore, 0, 10);
    }

    @OnClick(R.id.layout_kefu)
    void onKefu() {
        getParentDelegate().start(new KefuDelegate());
    }

    @OnClick(R.id.layout_xindong)
    void onXingdong() {
        getParentDelegate().start(new HeartListDelegate());
    }

    @OnClick(R.id.layout_fangke)
    void onFangke() {
        getParentDelegate().start(new ZuiJinFangkeDelegate());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUpdate(MessageUpdateEvent event) {
        refreshConversationList();
    }

    /**
     * Only received and recalled messages trigger a rebuild. Both hand off with runOnUiThread
     * before the list and adapter are touched.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            _mActivity.runOnUiThread(() -> refreshConversationList());
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            _mActivity.runOnUiThread(() -> refreshConversationList());
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both registrations from onBindView; without the listener removal the SDK would
        // keep calling into this delegate after its views are gone.
        EventBus.getDefault().unregister(this);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
