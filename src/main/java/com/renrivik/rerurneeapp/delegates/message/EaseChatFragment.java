/*
 * Runs one conversation screen (single chat, group or chat room) on top of the Hyphenate chat SDK
 * and the app's own REST endpoints. initView reads the fragment arguments and builds the input
 * menu, the safety tip and a hidden profile card. For any partner other than "admin" it also
 * starts the profile request. setUpView then opens the conversation and binds the message list.
 * Outgoing text, voice, emoji and picture actions go through sendCheckMessageRequest, which asks
 * the server first and hands the reply to an overridable hook, and sendMessage finally pushes an
 * EMMessage through the SDK and refreshes the list. Listener callbacks registered in onResume and
 * removed in onPause keep the list current, while a video-call and rose-purchase flow shares the
 * isCalling flag and the selected product.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.binioter.guideview.Component;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrivik.common.utils.JobWorker;
import com.renrivik.common.widget.magicindicator.buildins.UIUtil;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.FixedImageBrowseIntent;
import com.renrivik.rerurneeapp.adapter.ChatFlexAdapter;
import com.renrivik.rerurneeapp.adapter.ChatPhotosAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.ChatFlexBean;
import com.renrivik.rerurneeapp.bean.FeedBackTypeDataBean;
import com.renrivik.rerurneeapp.bean.VipPriceDataBean;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.video.VideoPlayDelegate;
import com.renrivik.rerurneeapp.event.MessageUpdateEvent;
import com.renrivik.rerurneeapp.pay.FastPay;
import com.renrivik.rerurneeapp.pay.IAlPayResultListener;
import com.renrivik.rerurneeapp.util.CheckWordHelper;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EaseUser;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.model.Listbean;
import com.hyphenate.easeui.ui.EaseChatRoomListener;
import com.hyphenate.easeui.ui.EaseGroupListener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat screen for one conversation: single chat (chatType 1), group (2) or chat room (3). The id
 * "admin" is the customer-service chat, which sends text through the feedback report instead of
 * the message check. The class also receives rose-purchase payment results.
 */
public class EaseChatFragment extends EaseBaseFragment implements EMMessageListener, View.OnClickListener,
        IAlPayResultListener {
    /**
     * What codes for typingHandler. BEGIN sends or extends a typing notice, END sends the stop
     * notice. REMOVE_SAFE_TIPS is only queued from initView.
     */
    protected static final int MSG_TYPING_BEGIN = 0;
    protected static final int MSG_TYPING_END = 1;
    protected static final int MSG_REMOVE_SAFE_TIPS = 2;
    protected static final String TAG = "EaseChatFragment";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult: 1 is a
     * location pick, 2 the camera capture, 3 the gallery pick and 4 the ding message.
     */
    protected static final int REQUEST_CODE_MAP = 1;
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int REQUEST_CODE_DING_MSG = 4;

    /**
     * Action strings of the online-only CMD messages. onCmdMessageReceived compares incoming
     * actions with these same constants, so the sending and receiving sides must agree on them.
     */
    protected static final String ACTION_TYPING_BEGIN = "TypingBegin";
    protected static final String ACTION_TYPING_END = "TypingEnd";

    /**
     * Milliseconds that MSG_TYPING_END waits after the latest keystroke. A keystroke within this
     * window reschedules the end notice instead of sending another begin.
     */
    protected static final int TYPING_SHOW_TIME = 5000;

    /**
     * Content kinds passed as the first argument of sendCheckMessageRequest. They travel with the
     * server reply into the result hook, which switches on them to pick the real send method.
     */
    protected static final int TYPE_TEXT = 0;
    protected static final int TYPE_AUDIO = 1;
    protected static final int TYPE_EMOJI = 2;
    protected static final int TYPE_MORE = 3;
    protected static final int TYPE_IMAGE = 4;
    /**
     * Cached result of turnOnTyping(), set once in initView. Both typing cases of typingHandler
     * return early while it is false.
     */
    private boolean turnOnTyping;
    /**
     * params to fragment
     */
    protected Bundle fragmentArgs;
    /**
     * Optional from_type argument. When it is non-empty it is added as the type parameter of every
     * chat/send request.
     */
    protected String fromType;

    /**
     * 1 means single chat, which is the default when the argument is absent, 2 means group and 3
     * means chat room. sendMessage maps 2 and 3 to the SDK chat types, and any value other than 1
     * makes the message list show nicknames.
     */
    protected int chatType;
    protected EaseChatFragmentHelper chatFragmentHelper;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;

    /**
     * Cleared as soon as a page returns fewer than pagesize messages or none. After that, both
     * paging paths only show the no-more-messages toast.
     */
    protected boolean haveMoreData = true;
    /**
     * Page size for history paging. For example, with 7 messages in memory and 40 stored,
     * onConversationInit loads 20 - 7 = 13 older messages so the first screen holds 20.
     */
    protected int pagesize = 20;
    protected EMConversation conversation;

    /**
     * Extend-menu item ids that MyItemClickListener and the TYPE_MORE branch switch on. itemIds
     * registers only the picture and camera entries.
     */
    static final int ITEM_TAKE_PICTURE = 1;
    static final int ITEM_PICTURE = 2;
    static final int ITEM_VIDEO = 3;

    /**
     * Parallel arrays read by the same index in registerExtendMenuItem. Entry i pairs a label, an
     * icon and an id, so all three arrays must keep the same length and order.
     */
    protected int[] itemStrings = {R.string.attach_picture, R.string.attach_take_pic};
    protected int[] itemdrawables = {R.mipmap.ease_ic_image_select,
            R.mipmap.ease_ic_take_pic};
    protected int[] itemIds = {ITEM_PICTURE, ITEM_TAKE_PICTURE};
    protected ListView listView;
    protected boolean isloading;
    /**
     * Chooses server history (fetchHistoryMessages on fetchQueue) over local database paging.
     * fetchQueue is created only when this is true at the time initView runs.
     */
    protected boolean isRoaming = false;
    /**
     * Single-thread executor, so roaming history fetches run one at a time off the main thread.
     */
    private ExecutorService fetchQueue;
    /**
     * Set at the end of onMessageListInit. Every refresh in the listener and status callbacks
     * checks it, so events that arrive before the list is bound are ignored.
     */
    private boolean isMessageListInited;
    protected MyItemClickListener extendMenuItemClickListener;

    /**
     * Target file created in selectPicFromCamera before the camera launches. onActivityResult
     * sends it only if the camera actually wrote it.
     */
    protected File cameraFile;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Recreated on the looper of handlerThread at every pull-to-refresh. onPause removes its
     * pending load so a delayed page load cannot run after the screen leaves.
     */
    protected Handler handler;
    /**
     * Started in initView and quit in onDestroy. It supplies the looper for the refresh handler.
     */
    private HandlerThread handlerThread;

    protected String toChatUsername;
    protected ClipboardManager clipboard;
    /**
     * Message of the last bubble long-press, kept so a context action can act on it later.
     */
    protected EMMessage contextMenuMessage;
    protected GroupListener groupListener;
    protected ChatRoomListener chatRoomListener;

    protected InputMethodManager inputManager;

    /**
     * Debounces the typing notice in a single chat. The first keystroke sends one BEGIN command
     * and queues END after TYPING_SHOW_TIME. Later keystrokes find END pending, drop it and
     * requeue it, so the peer gets one begin and one end per burst.
     */
    private Handler typingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TYPING_BEGIN:
                    if (!turnOnTyping) return;
                    if (chatType != 1) return;
                    // Trace: a keystroke at t=0 sends BEGIN and queues END for t=5000. A keystroke
                    // at t=2000 removes that END and queues a new one for t=7000. With no further
                    // input, END is sent at t=7000.
                    if (hasMessages(MSG_TYPING_END)) {
                        removeMessages(MSG_TYPING_END);
                    } else {
                        EMMessage beginMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                        EMCmdMessageBody body = new EMCmdMessageBody(ACTION_TYPING_BEGIN);
                        // An online-only body is delivered only while the recipient is connected
                        // and is not stored for later, which suits a short-lived typing state.
                        body.deliverOnlineOnly(true);
                        beginMsg.addBody(body);
                        beginMsg.setTo(toChatUsername);
                        EMClient.getInstance().chatManager().sendMessage(beginMsg);
                    }
                    sendEmptyMessageDelayed(MSG_TYPING_END, TYPING_SHOW_TIME);
                    break;

                case MSG_TYPING_END:
                    if (!turnOnTyping) return;
                    if (chatType != 1) return;
                    // Clears every queued message on this handler, including any rescheduled END,
                    // so no stale notice fires after this one.
                    removeCallbacksAndMessages(null);
                    EMMessage endMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                    EMCmdMessageBody body = new EMCmdMessageBody(ACTION_TYPING_END);
                    body.deliverOnlineOnly(true);
                    endMsg.addBody(body);
                    endMsg.setTo(toChatUsername);
                    EMClient.getInstance().chatManager().sendMessage(endMsg);
                    break;
                case MSG_REMOVE_SAFE_TIPS:
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };
    /**
     * Current user's display name read from the profile store in onBindView. It is attached to
     * outgoing text as MessageUserName.
     */
    private String USER_NAME;
    protected ImageView iv_activity_logo;
    private TextView tvErrorMsg;
    /**
     * Partner im name copied in getUserInfo. The detail action in showPopBottom looks up its
     * cached _id through it.
     */
    private String userName;

    @Override
    public Object setLayout() {
        return R.layout.ease_fragment_chat;
    }

    /**
     * Views of the profile card. They are inflated in initPopView and filled in updatePopView
     * after the profile reply arrives.
     */
    private CircleImageView headIv;
    private TextView usernameTv;
    private TextView descTv;
    private View popView;
    private RecyclerView flexRv;
    private RecyclerView photosRv;
    private ChatFlexAdapter flexAdapter;
    private ChatPhotosAdapter photosAdapter;
    private LinearLayout listTopLayout;
    private LinearLayout popFrameLayout;

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // Caches the pop container, the list spacer and the activity logo, plus the current user's
        // display name used later on outgoing text.
        popFrameLayout = (LinearLayout) rootView.findViewById(R.id.pop_frame);
        listTopLayout = rootView.findViewById(R.id.ll_list);
        iv_activity_logo = (ImageView) rootView.findViewById(R.id.iv_activity_logo);
        USER_NAME = LeftPreference.getCustomAppProfile("username");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending typing messages so no command is sent once the fragment has no activity.
        typingHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onBackPressedSupport() {
        // While the guide overlay is up, back closes it and consumes the event. The guide's
        // onDismiss listener sets guide to null, so a later back press reaches the superclass.
        if (guide != null) {
            guide.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }

    protected boolean turnOnTyping() {
        // Returns false, so turnOnTyping stays false and both typing cases exit at once. An
        // override returning true enables the notices for single chats.
        return false;// 关闭正在输入功能
    }

    /**
     * Builds the profile card once, hidden, inside popFrameLayout. It holds no data until
     * updatePopView runs, and openPop and closePop only slide it in and out.
     */
    private void initPopView() {
        popView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_chat_top, null);
        headIv = popView.findViewById(R.id.iv_head);
        usernameTv = popView.findViewById(R.id.tv_username);
        descTv = popView.findViewById(R.id.tv_desc);
        flexRv = popView.findViewById(R.id.rv_flex);
        photosRv = popView.findViewById(R.id.rv_photos);

        // Both adapters start empty and receive their lists through setNewData in updatePopView.
        flexAdapter = new ChatFlexAdapter(null);
        flexRv.setLayoutManager(new FlexboxLayoutManager(_mActivity));
        flexRv.setAdapter(flexAdapter);

        photosAdapter = new ChatPhotosAdapter(null);
        photosAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Video entries open the player with the partner id, url and dynamic id, and other
                // entries open the image browser. The list is filled only by updatePopView, which
                // runs after data is set, so data.userid is available here.
                if (((Listbean.PhotoInterface) adapter.getItem(position)).isVideo()) {
                    Listbean.DynamicBean itemBean = (Listbean.DynamicBean) adapter.getItem(position);
                    start(VideoPlayDelegate.newInstance(EaseChatFragment.this.data.userid, itemBean.url,
                            itemBean.dynaid));
                } else {
                    FixedImageBrowseIntent.showUrlImageBrowse(getProxyActivity(),
                            ((Listbean.PhotoInterface) adapter.getItem(position)).imageUrl());
                }
            }
        });
        photosRv.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL,
                false));
        photosRv.setAdapter(photosAdapter);
        popView.setVisibility(View.GONE);
        popFrameLayout.addView(popView);
    }

    /**
     * Fills the card from data. Sex "1" picks the male icon and any other value the female one,
     * shown next to the age. Height always follows, and address and job are added only when
     * non-empty. Example: sex "1", age 25, height 170, empty address, job "teacher" gives three
     * chips: the male icon with 25 and the age suffix, then "170cm", then "teacher".
     */
    private void updatePopView() {
        List<ChatFlexBean> flexList = new ArrayList<>();
        flexList.add(new ChatFlexBean(TextUtils.equals(data.sex, "1") ? R.mipmap.ic_chat_sex_man :
                R.mipmap.ic_chat_sex_girl, data.age + "岁"));
        flexList.add(new ChatFlexBean(data.height + "cm"));
        if (!TextUtils.isEmpty(data.address))
            flexList.add(new ChatFlexBean(data.address));
        if (!TextUtils.isEmpty(data.job))
            flexList.add(new ChatFlexBean(data.job));
        flexAdapter.setNewData(flexList);
        Glide.with(_mActivity).load(data.face).apply(new RequestOptions().placeholder(R.drawable.ic_default_head)
                .error(R.drawable.ic_default_head)).into(headIv);
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(RecommendDetailsDelegate.newInstance(EaseChatFragment.this.data.userid,
                        EaseChatFragment.this.toChatUsername, 0));
            }
        });
        // is_member "2" puts the VIP icon to the right of the name. Any other value clears the
        // compound drawables so a stale icon does not remain.
        if (TextUtils.equals(data.is_member, "2"))
            usernameTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    _mActivity.getResources().getDrawable(R.mipmap.ic_title_vip), null);
        else
            usernameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Order of the photo strip: the dynamic comes first, and only when both its cover and url
        // are non-empty, then all profile photos. With no photos, the face url is used as a single
        // photo. Example: a valid dynamic and an empty photo list give [dynamic, face].
        List<Listbean.PhotoInterface> photoList = new ArrayList<>();
        if (data.dynamic != null && !TextUtils.isEmpty(data.dynamic.cover) && !TextUtils.isEmpty(data.dynamic.url))
            photoList.add(data.dynamic);
        if (data.photo != null && data.photo.size() > 0)
            photoList.addAll(data.photo);
        else
            photoList.add(new Listbean.PhotoBean(data.face));
        photosAdapter.setNewData(photoList);
        usernameTv.setText(data.username);
        if (TextUtils.isEmpty(data.description))
            descTv.setVisibility(View.GONE);
        else {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(data.description);
        }
        popView.invalidate();
    }

    /**
     * Hides the keyboard and the extend menu so they do not overlap the card. It then slides the
     * card down from minus its own height to its resting place in 100 ms.
     */
    private void openPop() {
        hideSoftKeyboard(getView());
        inputMenu.hideExtendMenuContainer();

        TranslateAnimation showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnim.setDuration(100);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        popView.startAnimation(showAnim);
        popView.setVisibility(View.VISIBLE);
        // Posted so it runs after layout, when measured heights are known. The spacer height
        // becomes the card height minus the tip height, so the list starts below the card.
        // Example: a 600 px card with an 80 px tip gives a 520 px spacer.
        popView.post(new Runnable() {
            @Override
            public void run() {
                listTopLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        popView.getMeasuredHeight() - tvErrorMsg.getMeasuredHeight()));
            }
        });
    }

    /**
     * Returns at once when the card is already gone. That keeps the many closePop calls from
     * typing, touch and input events cheap.
     */
    private void closePop() {
        if (popView.getVisibility() == View.GONE) return;

        TranslateAnimation hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        hideAnim.setDuration(100);
        popView.startAnimation(hideAnim);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // After the slide-out finishes, this restores the title-bar parts that the extend
            // click hid, hides the frame and collapses the spacer to zero height.
            @Override
            public void onAnimationEnd(Animation animation) {
                popView.setVisibility(View.GONE);
                titleBar.getExtendImage().setVisibility(View.VISIBLE);
                titleBar.getTitleImage().setVisibility(View.VISIBLE);
                titleBar.getTitleView().setVisibility(View.VISIBLE);
                popFrameLayout.setVisibility(View.GONE);
                listTopLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        0));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void requestUserDetail(String userid) {
        RestClient.builder().url("user/touser_index").loader(_mActivity).params("userid", userid).success(responnse -> {
            if (_mActivity != null) {
                _mActivity.isDestroyed();
            }
        }).buildWithSig().post();
    }

    /**
     * Looks up the partner by im name and copies the reply into data and into preference keys
     * prefixed with the name (_face, _name, _id, _is_member, _score, _is_auth). Other methods read
     * those keys, for example _id in showTypeList, showPopBottom, the avatar click and
     * initRoseProductInfo.
     */
    private void getUserInfo() {
        String username = getArguments().getString("userId");
        // Clears admin_token for ordinary partners. The admin branch of initView sets it to
        // "admin" instead.
        LeftPreference.addCustomAppProfile("admin_token", "");
        userName = username;
        // Read before the request stores the new value, so the title VIP icon below reflects
        // whatever was cached on an earlier visit. updatePopView uses the fresh data.is_member.
        String is_member = LeftPreference.getCustomAppProfile(username + "_is_member");
        RestClient.builder().url("user/im-name").params("im_name", username).success((responnse) -> {
            // Skips all UI work when the fragment is no longer attached to an activity by the time
            // the reply arrives.
            if (getActivity() == null) return;
            Gson gson = new Gson();
            Listbean content = gson.fromJson(responnse, Listbean.class);
            if (content.getCode().equals("200")) {
                if (content != null && content.getData() != null) {
                    data = content.getData();

                    tochatUserFace = content.getData().face;
                    // is_chated "0" switches the message adapter into hide mode, and showHideType
                    // mirrors the choice. Any other value turns hide mode off.
                    if (TextUtils.equals(content.getData().is_chated, "0")) {
                        showHideType = true;
                        messageList.setAdapterHide(true);
                    } else {
                        showHideType = false;
                        messageList.setAdapterHide(false);
                    }

                    LeftPreference.addCustomAppProfile(username, username);
                    LeftPreference.addCustomAppProfile(username + "_face", content.getData().face);
                    LeftPreference.addCustomAppProfile(username + "_name", content.getData().username);
                    LeftPreference.addCustomAppProfile(username + "_id", content.getData().userid);
                    LeftPreference.addCustomAppProfile(username + "_is_member", content.getData().is_member);
                    LeftPreference.addCustomAppProfile(username + "_score", content.getData().score);
                    LeftPreference.addCustomAppProfile(username + "_is_auth", content.getData().is_auth);
                    titleBar.setTitle(content.getData().username);
                    // Posted so the guide runs after the title bar is laid out and can measure the
                    // target view.
                    titleBar.getExtendImage().post(new Runnable() {
                        @Override
                        public void run() {
                            showGuideView(titleBar.getExtendImage(), titleBar.getExtendView());
                        }
                    });
                    if (TextUtils.equals(is_member, "2"))
                        titleBar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(null, null,
                                _mActivity.getResources().getDrawable(R.mipmap.ic_title_vip), null);
                    else
                        titleBar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(null, null,
                                null, null);
                    Glide.with(_mActivity).load(content.getData().face).apply((new RequestOptions()
                            .placeholder(R.drawable.ic_default_head)
                            .error(R.drawable.ic_default_head))).into(titleBar.getTitleImage());
                    // is_sms "0" shows the activity logo, and tapping it logs an analytics event
                    // and calls sendSms with the partner id. Any other value hides the logo.
                    if (TextUtils.equals(content.getData().is_sms,"0")){
                        iv_activity_logo.setVisibility(View.VISIBLE);
                        iv_activity_logo.setOnClickListener(v->{
                            sendMobclick(" wj_love_message_love_send_click");
                            sendSms(content.getData().userid);
                        });
                    }else {
                        iv_activity_logo.setVisibility(View.GONE);
                    }
                    updatePopView();
                }
            }
        }).buildWithSig().post();

        // Loads rose prices and the remaining rose count for the call flow. Its second request
        // reads the partner id cached under username + "_id".
        initRoseProductInfo(username);
    }

    /**
     * Empty here. It is the hook the activity logo calls with the partner's user id.
     */
    protected void sendSms(String userid){

    }

    /**
     * Shows the anti-fraud notice only while "show_important_notice" is empty. The flag is written
     * right after the dialog object is created, so later visits skip it. The link text opens a web
     * page and closes the dialog.
     */
    private void showAdminDialog() {
        String admin = LeftPreference.getCustomAppProfile("show_important_notice");
        if (TextUtils.isEmpty(admin)) {
            new BaseDialogUtils(_mActivity, R.layout.dialog_important_notice) {
                @Override
                protected boolean convert(Holder holder) {
                    holder.getView(R.id.v_background).setOnClickListener(v -> dismiss());

                    TextView tv_desc = holder.getView(R.id.tv_desc);
                    TextView btn_next = holder.getView(R.id.btn_next);
                    tv_desc.setOnClickListener(v -> {
                        start(WebDelegate.newInstance("防骗提醒", "http://fe.app.example/fangpian/security.html"));
                        dismiss();
                    });

                    btn_next.setOnClickListener(v -> dismiss());
                    return false;
                }
            };
            LeftPreference.addCustomAppProfile("show_important_notice", "notice_first");
        }
    }

    /**
     * One-shot flags for sendHintByIndex. Each hint is inserted at most once per fragment
     * instance.
     */
    private boolean showHead;
    private boolean showAuth;
    private boolean showReal;
    private boolean showVip;
    /**
     * Status codes accepted by sendHintByIndex. Each value from 1 to 4 selects one hint text.
     */
    public int STATUS = 0;
    public final int STATUS_HEAD = 1;
    public final int STATUS_AUTH = 2;
    public final int STATUS_REAL = 3;
    public final int STATUS_VIP = 4;
    /**
     * Partner face url from the profile reply.
     */
    protected String tochatUserFace;
    /**
     * Hide mode chosen from is_chated in getUserInfo and applied to the message adapter.
     */
    protected boolean showHideType;

    @Override
    protected void initView() {
        initPopView();
        handlerThread = new HandlerThread("left");
        handlerThread.start();
        fragmentArgs = getArguments();
        // check if single chat or group chat
        chatType = fragmentArgs.getInt("chatType", 1);
        // userId you are chat with or group id
        toChatUsername = fragmentArgs.getString("userId");
        fromType = fragmentArgs.getString("from_type");
        turnOnTyping = turnOnTyping();

        // The extend button hides the title pieces and shows the card. It is ignored until the
        // profile reply has set data, and closePop restores the pieces.
        titleBar.getExtendView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) return;
                titleBar.getExtendImage().setVisibility(View.GONE);
                titleBar.getTitleView().setVisibility(View.GONE);
                titleBar.getTitleImage().setVisibility(View.GONE);
                popFrameLayout.setVisibility(View.VISIBLE);
                openPop();
            }
        });

        String userid = LeftPreference.getCustomAppProfile(toChatUsername + "_id");
        Log.e("CHAT", userid);

        voiceRecorderView = (EaseVoiceRecorderView) getView().findViewById(R.id.voice_recorder);

        messageList = (EaseChatMessageList) getView().findViewById(R.id.message_list);

        // showHideType is normally still false at this point. The profile reply in getUserInfo
        // applies the real value later.
        messageList.setAdapterHide(showHideType);

        if (chatType != 1) {
            messageList.setShowUserNick(true);
        }

        listView = messageList.getListView();

        extendMenuItemClickListener = new MyItemClickListener();
        inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.input_menu);
        tvErrorMsg = getView().findViewById(R.id.tv_error_msg);
        // For the service chat, whether the input menu is shown depends on the build channel. The
        // extend image is hidden so the profile card cannot be opened.
        if ("admin".equals(toChatUsername)) {
            if (GenderUtils.getChannel().equals("vivo"))
                inputMenu.setVisibility(View.VISIBLE);
            else
                inputMenu.setVisibility(View.GONE);
            titleBar.getExtendImage().setVisibility(View.GONE);
        } else {
            titleBar.getExtendImage().setVisibility(View.VISIBLE);
            inputMenu.setVisibility(View.VISIBLE);
            String msgTip = "安全交友提示：请勿和网友发生任何钱财往来，任何鼓励充值、赌博、竞猜、投资、理财等行为均存在诈骗可能，请勿轻信！我要举报>>>";
            String msgTipTitle = "我要举报>>>";

            SpannableStringBuilder spannableString = new SpannableStringBuilder(msgTip);
            // The clickable range runs from the start of the report label to the end of the tip.
            // With the label starting at index k, only characters k up to the length become the
            // red, tappable report link that opens showTypeList.
            int startIndex = msgTip.indexOf(msgTipTitle);
            int endIndex = msgTip.length();
            ClickableSpan agreementPrivacyClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showTypeList();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#F54B64"));
                }
            };
            spannableString.setSpan(agreementPrivacyClick, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvErrorMsg.setText(spannableString);

            // LinkMovementMethod is what routes taps to the ClickableSpan. The transparent
            // highlight removes the flash on press.
            tvErrorMsg.setMovementMethod(LinkMovementMethod.getInstance());
            tvErrorMsg.setHighlightColor(_mActivity.getResources().getColor(android.R.color.transparent));
            tvErrorMsg.setVisibility(View.VISIBLE);
            // Queues MSG_REMOVE_SAFE_TIPS 20 000 ms later. An END case that clears the handler
            // first also drops it.
            typingHandler.sendEmptyMessageDelayed(MSG_REMOVE_SAFE_TIPS, 20000);
        }
        // Extend items are registered before inputMenu.init so they exist when the menu builds.
        registerExtendMenuItem();
        // Ordinary partners get a profile request. The service chat instead marks admin_token,
        // shows a fixed title, hides the right layout and the logo, turns hide mode off and may
        // show the notice.
        if (!TextUtils.equals(getArguments().getString("userId"), "admin")) {
            getUserInfo();
        } else {
            LeftPreference.addCustomAppProfile("admin_token", "admin");
            titleBar.setTitle("客服消息");
            titleBar.setRightLayoutVisibility(View.GONE);
            messageList.setAdapterHide(false);
            showAdminDialog();
            iv_activity_logo.setVisibility(View.GONE);
        }

        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onTyping(CharSequence s, int start, int before, int count) {
                // 关闭弹窗
                closePop();
                // 发送输入中状态指令
                typingHandler.sendEmptyMessage(MSG_TYPING_BEGIN);
            }

            @Override
            public void onSendMessage(String content) {
                // 关闭弹窗
                closePop();
                // text message
                sendCheckMessageRequest(TYPE_TEXT, content);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // 关闭弹窗
                closePop();
                //判断否有录音权限
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!AndPermission.hasPermissions(EaseChatFragment.this, "android.permission.RECORD_AUDIO")) {
                        if (getActivity() == null) {
                            return false;
                        }
                        showPermissionNoteDialog(getString(R.string.string_maikefeng_permission_note),
                                new LeftDelegate.PermissionIsAllowCallback() {
                                    @Override
                                    public void onHasPermissionHandle() {
                                    }

                                    @Override
                                    public void onNoPermissionHandle() {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }, "android.permission.RECORD_AUDIO");
                        return false;
                    }
                }

                // When recording ends, the recorder passes the file path and its length, which go
                // to the check as the two TYPE_AUDIO parameters.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event,
                        (voiceFilePath, voiceTimeLength) -> {
                            sendCheckMessageRequest(TYPE_AUDIO, voiceFilePath, voiceTimeLength);
                        });
            }

            @Override
            public void onToggleVoiceBtnClicked() {
                // 关闭弹窗
                closePop();
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                // 关闭弹窗
                closePop();
                // The emoji parameters are its name followed by its identity code, the order the
                // emoji case of the result hook reads them in.
                sendCheckMessageRequest(TYPE_EMOJI, emojicon.getName(), emojicon.getIdentityCode());
            }

            @Override
            public void onInputChange() {
                // 关闭弹窗
                closePop();
            }
        });
        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        inputManager = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Keeps the keyboard from popping up when the screen opens.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (isRoaming) {
            fetchQueue = Executors.newSingleThreadExecutor();
        }
        // Six report reasons. The index of a row in showTypeList becomes the report type passed to
        // ReportDelegate.
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao1)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao2)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao3)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao4)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao5)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao6)));

        // Picks a random hint from the JSON array stored under "chat_content". Example: an array
        // of 4 gives nextInt(4), an index from 0 to 3. Any failure, such as a missing value, bad
        // JSON or an empty array where nextInt(0) throws, is swallowed and leaves the default
        // hint. The service chat always gets an empty hint.
        try {
            EditText et_sendmessage = inputMenu.getPrimaryMenu().getEditText();
            et_sendmessage.setPadding(20, 5, 20, 5);
            String str = LeftPreference.getCustomAppProfile("chat_content");
            JSONArray array = JSONArray.parseArray(str);
            int result = new Random().nextInt(array.size());
            String hint = (String) array.get(result);
            if ("admin".equals(toChatUsername)) {
                et_sendmessage.setHint("");
            } else {
                et_sendmessage.setHint(hint);
            }
        } catch (Exception e) {
        }
    }

    Guide guide;

    /**
     * When "show_chat_guide" is "1", this just clicks clickView, which opens the profile card
     * directly. Otherwise it shows an overlay over targetView. Tapping the overlay dismisses it,
     * stores "1" and then clicks, so the guide appears only on the first visit.
     */
    public void showGuideView(View targetView, View clickView) {
        if (TextUtils.equals(LeftPreference.getCustomAppProfile("show_chat_guide"), "1")) {
            clickView.callOnClick();
        } else {
            GuideBuilder builder = new GuideBuilder();
            // The guide cannot be dismissed by outside taps or automatically. Only the tap handler
            // below or onBackPressedSupport closes it.
            builder.setTargetView(targetView)
                    .setAlpha(150)
                    .setHighTargetCorner(50)
                    .setHighTargetPadding(20)
                    .setOverlayTarget(false)
                    .setAutoDismiss(false)
                    .setOutsideTouchable(false);
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onDismiss() {
                    guide = null;
                }
            });
            builder.addComponent(new Component() {
                @Override
                public View getView(LayoutInflater inflater) {
                    View ll = inflater.inflate(R.layout.layout_chat_guid, null);
                    ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            guide.dismiss();
                            LeftPreference.addCustomAppProfile("show_chat_guide", "1");
                            clickView.callOnClick();
                        }
                    });
                    return ll;
                }

                @Override
                public int getAnchor() {
                    return 4;
                }

                @Override
                public int getFitPosition() {
                    return 32;
                }

                @Override
                public int getXOffset() {
                    return 0;
                }

                @Override
                public int getYOffset() {
                    return -25;
                }
            });
            guide = builder.createGuide();
            guide.setShouldCheckLocInWindow(false);
            guide.show(_mActivity);
        }
    }

    /**
     * Builds one row per report reason and a 1 px divider before every row except the first. n
     * reasons give 2n - 1 children, for example 11 for six reasons. A row tap opens ReportDelegate
     * with the row index and the cached partner id, then closes the dialog.
     */
    private void showTypeList() {
        new BaseDialogUtils(_mActivity, R.layout.dialog_list_feedback_select) {
            @Override
            protected boolean convert(BaseDialogUtils.Holder holder) {
                LinearLayout feedbackLayout = holder.getView(R.id.feedback_list_layout);
                TextView cancelTv = holder.getView(R.id.m_cancle);
                if (typeList != null) {
                    int i = 0;
                    for (int j = 0; j < typeList.size(); j++) {
                        FeedBackTypeDataBean.FeedBackTypeBean feedTypeBean = typeList.get(j);
                        // 先添加横线
                        if (i > 0) {
                            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                            TextView textView = new TextView(_mActivity);
                            textView.setLayoutParams(lineParams);
                            textView.setBackgroundColor(Color.parseColor("#C4C4C4"));
                            feedbackLayout.addView(textView);
                        }

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(_mActivity, 50.0));
                        TextView textView = new TextView(_mActivity);
                        textView.setLayoutParams(layoutParams);
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(feedTypeBean.content);
                        textView.setTag(feedTypeBean.type);
                        textView.setTextSize(17);
                        textView.setTextColor(Color.parseColor("#1782E7"));
                        // Effectively-final copy of the loop index, so the lambda captures this
                        // row's index.
                        int finalJ = j;
                        textView.setOnClickListener(view -> {
                            String userid = LeftPreference.getCustomAppProfile(toChatUsername + "_id");
                            start(ReportDelegate.newInstance(finalJ, userid));
                            dismiss();
                        });
                        feedbackLayout.addView(textView);
                        i++;
                    }
                }
                cancelTv.setOnClickListener(v -> dismiss());
                return false;
            }
        };
    }

    List<FeedBackTypeDataBean.FeedBackTypeBean> typeList = new ArrayList<>();

    /**
     * Single entry point for outgoing content. Text in the admin chat skips the check and is sent
     * through the feedback report. Everything else asks chat/send first and passes the reply to
     * handleMessageResult. params by type: TEXT [text], AUDIO [path, length], EMOJI [name,
     * identityCode], MORE [menu item id], IMAGE [path].
     */
    protected void sendCheckMessageRequest(int type, Object... params) {
        // Only text in the service chat takes the report route. Voice, emoji and images there
        // still go through chat/send.
        if ("admin".equals(toChatUsername) && type == TYPE_TEXT) {
            sendCustomerSerivce(params);
        } else {
            HashMap<String, Object> maps = new HashMap<>();
            maps.put("im_name", toChatUsername);
            if (!TextUtils.isEmpty(fromType)) {
                maps.put("type", fromType);
            }
            // Sent as a signed GET. On error or failure the content is only logged under the tag
            // and nothing is sent.
            RestClient.builder().url("chat/send").params(maps).success(response -> {
                handleMessageResult(response, type, params);
            }).error((code, msg) -> {
                Log.e(TAG, "index/chat request error: " + code + "-" + msg);
            }).failure(() -> {
                Log.e(TAG, "index/chat request failure");
            }).buildWithSig().get();
        }
    }

    /**
     * Posts the text as a type-99 report with the device uuid and channel. On code 200 it sends
     * the same text as a normal message, so the word and URL filtering in sendTextMessage applies.
     * It then fires the auto-reply request, whose reply is not used.
     */
    protected void sendCustomerSerivce(Object... params) {
        String body = params[0].toString();
        //请求 type=99 的客服聊天
        HashMap<String, Object> maps = new HashMap<>();
        //flag
        maps.put("type", 99);
        //content 消息内容
        maps.put("content", body);
        maps.put("__uuid", LeftPreference.getCustomAppProfile("uuid"));
        String channel = GenderUtils.getChannel();
        maps.put("channel", TextUtils.isEmpty(channel) ? GenderUtils.getChannel() : channel);
        RestClient.builder().url("contentv2/report")
                .params(maps).paramsNotNull("contact", "")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        if (object.getString("code").equals("200")) {
                            sendTextMessage((String) params[0]);
                            //自动回复
                            RestClient.builder().url("contentv2/report-auto-reply").paramsNotNull("contact",
                                    "").success(new ISuccess() {
                                @Override
                                public void onSuccess(String responnse) {

                                }
                            }).buildWithSig().post();
                        }
                    }
                }).buildWithSig().post();
    }

    /**
     * Empty here. sendCheckMessageRequest passes every chat/send reply to it together with the
     * original type and parameters, so an override decides what actually gets sent.
     */
    protected void handleMessageResult(String response, int type, Object... params) {

    }

    /**
     * Sends nothing unless the reply code is "200". It then dispatches on type using the parameter
     * layout of sendCheckMessageRequest. TYPE_MORE opens the camera or the gallery, and unknown
     * item ids do nothing.
     */
    protected void handlerCheckMessageResult(String response, int type, Object... params) {
        if (TextUtils.isEmpty(response)) {
            Log.e(TAG, "index/chat response is null");
        } else {
            JSONObject object = JSONObject.parseObject(response);
            if (object.getString("code").equals("200")) {
                switch (type) {
                    case TYPE_TEXT:
                        sendTextMessage((String) params[0]);
                        break;
                    case TYPE_AUDIO:
                        sendVoiceMessage((String) params[0], (Integer) params[1]);
                        break;
                    case TYPE_EMOJI:
                        // Defaults to 1 when data or is_chat is missing, so the real expression is
                        // sent. Example: is_chat 0 makes sendBigExpressionMessage send the upgrade
                        // text instead.
                        int is_chat = 1;
                        try {
                            is_chat = object.getJSONObject("data").getInteger("is_chat");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendBigExpressionMessage((String) params[0], (String) params[1], is_chat);
                        break;
                    case TYPE_MORE:
                        switch ((Integer) params[0]) {
                            case ITEM_TAKE_PICTURE:
                                selectPicFromCamera();
                                break;
                            case ITEM_PICTURE:
                                selectPicFromLocal();
                                break;
                            default:
                                break;
                        }
                }
            }
        }
    }

    /**
     * Blocks overlapping call attempts. It is set when a call request starts and cleared by dialog
     * dismissal, request error or failure, an unknown reply code, or granted permissions.
     */
    private boolean isCalling;

    /**
     * Chooses the next step from the reply. With code 200 and data, 5 minutes or less left shows
     * the low-time dialog, more time with the partner offline shows the offline dialog, and
     * otherwise callVideo runs. Example: minute 3 online gives the low-time dialog; minute 10
     * offline gives the offline dialog. Code 30301 opens the rose purchase.
     */
    private void sendVideoCall() {
        if (isCalling) return;
        isCalling = true;
        RestClient.builder().url("video-chat/chat").params("imname", toChatUsername)
                .success(responnse -> {
                    JSONObject result = JSONObject.parseObject(responnse);
                    if (result.getString("code").equals("200")) {
                        JSONObject data = result.getJSONObject("data");
                        if (data != null) {
                            data.getString("callid");
                            int is_chat = data.getInteger("is_chat");
                            int min = data.getInteger("minute");
                            boolean offline = data.getString("is_online").equals("offline");
                            if (min <= 5)
                                showTimeShotDialog(is_chat, min, offline);
                            else {
                                if (offline) {
                                    showOfflineDialog(is_chat, offline);
                                } else {
                                    callVideo(is_chat, offline);
                                }
                            }
                        }
                    } else if (result.getString("code").equals("30301")) {
                        showRoseBuyDialog();
                    } else {
                        isCalling = false;
                        toast(result.getString("msg"));
                    }
                }).error((code, msg) -> {
            isCalling = false;
        }).failure(() -> {
            isCalling = false;
        }).buildWithSig().post();
    }

    /**
     * The tip text is R.string.min_tip formatted with the minutes left. Continue still goes
     * through the offline check before calling, and the other button opens the rose purchase.
     */
    private void showTimeShotDialog(int is_chat, int min, boolean offline) {
        new BaseDialogUtils(_mActivity, R.layout.layout_tip) {
            @Override
            protected boolean convert(Holder holder) {
                TextView btnOk = holder.getView(R.id.tv_commit);
                TextView btnCancel = holder.getView(R.id.tv_cancel);
                TextView content = holder.getView(R.id.tv_tip_content);
                content.setText(_mActivity.getResources().getString(R.string.min_tip, min));
                btnCancel.setText("立即充值");
                btnOk.setText("继续拨打");

                btnOk.setOnClickListener(v -> {
                    if (offline) {
                        showOfflineDialog(is_chat, offline);
                    } else {
                        callVideo(is_chat, offline);
                    }
                    dismiss();
                });
                btnCancel.setOnClickListener(v -> {
                    showRoseBuyDialog();
                    dismiss();
                });
                return false;
            }

            // Overriding dismiss means every way of closing the dialog resets isCalling.
            @Override
            public void dismiss() {
                super.dismiss();
                isCalling = false;
            }
        };
    }

    private void showOfflineDialog(int is_chat, boolean offline) {
        new BaseDialogUtils(_mActivity, R.layout.layout_tip) {
            @Override
            protected boolean convert(Holder holder) {
                TextView btnOk = holder.getView(R.id.tv_commit);
                TextView btnCancel = holder.getView(R.id.tv_cancel);
                TextView content = holder.getView(R.id.tv_tip_content);
                content.setText("对方不在线，此次拨打很可能无响应");
                btnCancel.setText("取消");
                btnOk.setText("继续拨打");

                btnOk.setOnClickListener(v -> {
                    callVideo(is_chat, offline);
                    dismiss();
                });
                btnCancel.setOnClickListener(v -> {
                    dismiss();
                });
                return false;
            }

            @Override
            public void dismiss() {
                super.dismiss();
                isCalling = false;
            }
        };
    }

    /**
     * is_chat 0 means the partner cannot take video calls. Confirming sends an upgrade request
     * text flagged with message_rejected straight through the SDK, skipping sendMessage and its
     * list refresh. Any other value requests storage, camera and microphone permissions.
     */
    private void callVideo(int is_chat, boolean offline) {
        if (is_chat == 0) {
            new BaseDialogUtils(_mActivity, R.layout.layout_tip) {
                @Override
                protected boolean convert(Holder holder) {
                    TextView btnOk = holder.getView(R.id.tv_commit);
                    TextView btnCancel = holder.getView(R.id.tv_cancel);
                    TextView content = holder.getView(R.id.tv_tip_content);
                    content.setText("对方版本不支持视频通话，您可以提醒对方升级应用程序");
                    btnCancel.setText("取消");
                    btnOk.setText("确定");

                    btnOk.setOnClickListener(v -> {
                        EMMessage message = EMMessage.createTxtSendMessage("请升级至最新版本APP，解锁视频通话功能", toChatUsername);
                        message.setAttribute("message_rejected", true);
                        EMClient.getInstance().chatManager().sendMessage(message);
                        dismiss();
                    });
                    btnCancel.setOnClickListener(v -> {
                        dismiss();
                    });
                    return false;
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    isCalling = false;
                }
            };
        } else {
            AndPermission.with(_mActivity)
                    .runtime()
                    .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                    .onGranted(permissions -> isCalling = false)
                    .onDenied(permissions -> getProxyActivity().showMissingPermissionDialog())
                    .start();
        }
    }

    /**
     * Two independent signed posts. One stores the price list in priceList and the other the
     * remaining rose count in residueRoseNum, and each skips when the fragment is detached.
     * showRoseBuyDialog reads both.
     */
    private void initRoseProductInfo(String userName) {
        RestClient.builder().url("vip/gift-price")
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (jsonObject != null) {
                        if (isDetached()) return;
                        Gson gson = new Gson();
                        VipPriceDataBean vipPriceDataBean = gson.fromJson(responnse, VipPriceDataBean.class);
                        if (TextUtils.equals(vipPriceDataBean.code, "200")) {
                            priceList = vipPriceDataBean.data;
                        } else {
                            toast(vipPriceDataBean.msg);
                        }
                    }
                }).buildWithSig().post();

        RestClient.builder().url("video-chat/get-rose-num")
                .params("touserid", LeftPreference.getCustomAppProfile(userName + "_id"))
                .success(responnse -> {
                    if (isDetached()) return;
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (jsonObject.getString("code").equals("200")) {
                        residueRoseNum = jsonObject.getJSONObject("data").getInteger("rose_num");
                    }
                }).buildWithSig().post();
    }

    private List<VipPriceDataBean.VipPriceBean> priceList;
    private int residueRoseNum;

    /**
     * Needs priceList loaded with at least six entries. Indexes 0 to 5 fill the six fixed slots,
     * and only slots 4 to 6 show a discount label.
     */
    private void showRoseBuyDialog() {
        new BaseDialogUtils(_mActivity, R.layout.layout_rose_but_dialog) {
            @Override
            protected boolean convert(Holder holder) {
                CheckBox cbProduct1 = holder.getView(R.id.cb_rose_price1);
                CheckBox cbProduct2 = holder.getView(R.id.cb_rose_price2);
                CheckBox cbProduct3 = holder.getView(R.id.cb_rose_price3);
                CheckBox cbProduct4 = holder.getView(R.id.cb_rose_price4);
                CheckBox cbProduct5 = holder.getView(R.id.cb_rose_price5);
                CheckBox cbProduct6 = holder.getView(R.id.cb_rose_price6);

                TextView tvPrice1 = holder.getView(R.id.tv_rose_price1);
                TextView tvPrice2 = holder.getView(R.id.tv_rose_price2);
                TextView tvPrice3 = holder.getView(R.id.tv_rose_price3);
                TextView tvPrice4 = holder.getView(R.id.tv_rose_price4);
                TextView tvPrice5 = holder.getView(R.id.tv_rose_price5);
                TextView tvPrice6 = holder.getView(R.id.tv_rose_price6);

                TextView tvNum1 = holder.getView(R.id.tv_rose_num1);
                TextView tvNum2 = holder.getView(R.id.tv_rose_num2);
                TextView tvNum3 = holder.getView(R.id.tv_rose_num3);
                TextView tvNum4 = holder.getView(R.id.tv_rose_num4);
                TextView tvNum5 = holder.getView(R.id.tv_rose_num5);
                TextView tvNum6 = holder.getView(R.id.tv_rose_num6);

                TextView tvDiscountNum4 = holder.getView(R.id.tv_rose_discount_num4);
                TextView tvDiscountNum5 = holder.getView(R.id.tv_rose_discount_num5);
                TextView tvDiscountNum6 = holder.getView(R.id.tv_rose_discount_num6);
                TextView tvRoseNum = holder.getView(R.id.tv_rose_num);

                tvRoseNum.setText("玫瑰余额：" + residueRoseNum);
                VipPriceDataBean.VipPriceBean price1 = priceList.get(0);
                VipPriceDataBean.VipPriceBean price2 = priceList.get(1);
                VipPriceDataBean.VipPriceBean price3 = priceList.get(2);
                VipPriceDataBean.VipPriceBean price4 = priceList.get(3);
                VipPriceDataBean.VipPriceBean price5 = priceList.get(4);
                VipPriceDataBean.VipPriceBean price6 = priceList.get(5);

                tvPrice1.setText(price1.actual_sum + "元");
                tvNum1.setText(price1.duration + "朵玫瑰花");

                tvPrice2.setText(price2.actual_sum + "元");
                tvNum2.setText(price2.duration + "朵玫瑰花");

                tvPrice3.setText(price3.actual_sum + "元");
                tvNum3.setText(price3.duration + "朵玫瑰花");

                tvPrice4.setText(price4.actual_sum + "元");
                tvNum4.setText(price4.duration + "朵玫瑰花");
                tvDiscountNum4.setText(price4.discount);

                tvPrice5.setText(price5.actual_sum + "元");
                tvNum5.setText(price5.duration + "朵玫瑰花");
                tvDiscountNum5.setText(price5.discount);

                tvPrice6.setText(price6.actual_sum + "元");
                tvNum6.setText(price6.duration + "朵玫瑰花");
                tvDiscountNum6.setText(price6.discount);

                holder.getView(R.id.iv_close).setOnClickListener(v -> {
                    dismiss();
                });
                View layoutPrice1 = holder.getView(R.id.layout_rose_price1);
                // Each slot unchecks all six boxes, checks its own and sets selectProduct, so the
                // boxes behave as a single choice.
                layoutPrice1.setOnClickListener(v -> {
                    setUncheck(cbProduct1, cbProduct2, cbProduct3, cbProduct4, cbProduct5, cbProduct6);
                    cbProduct1.setChecked(true);
                    selectProduct = price1;
                });

                View layoutPrice2 = holder.getView(R.id.layout_rose_price2);
                layoutPrice2.setOnClickListener(v -> {
                    setUncheck(cbProduct1, cbProduct2, cbProduct3, cbProduct4, cbProduct5, cbProduct6);
                    cbProduct2.setChecked(true);
                    selectProduct = price2;
                });

                View layoutPrice3 = holder.getView(R.id.layout_rose_price3);
                layoutPrice3.setOnClickListener(v -> {
                    setUncheck(cbProduct1, cbProduct2, cbProduct3, cbProduct4, cbProduct5, cbProduct6);
                    cbProduct3.setChecked(true);
                    selectProduct = price3;
                });

                View layoutPrice4 = holder.getView(R.id.layout_rose_price4);
                layoutPrice4.setOnClickListener(v -> {
                    setUncheck(cbProduct1, cbProduct2, cbProduct3, cbProduct4, cbProduct5, cbProduct6);
                    cbProduct4.setChecked(true);
                    selectProduct = price4;
                });

                View layoutPrice5 = holder.getView(R.id.layout_rose_price5);
                layoutPrice5.setOnClickListener(v -> {
                    setUncheck(cbProduct1, cbProduct2, cbProduct3, cbProduct4, cbProduct5, cbProduct6);
                    cbProduct5.setChecked(true);
                    selectProduct = price5;
                });

                View layoutPrice6 = holder.getView(R.id.layout_rose_price6);
                layoutPrice6.setOnClickListener(v -> {
                    setUncheck(cbProduct1, cbProduct2, cbProduct3, cbProduct4, cbProduct5, cbProduct6);
                    cbProduct6.setChecked(true);
                    selectProduct = price6;
                });

                // Preselects the second slot, so selectProduct is set before the buy button can be
                // pressed.
                layoutPrice2.performClick();

                // Opens the payment dialog for selectProduct, then closes this one.
                holder.getView(R.id.btn_buy).setOnClickListener(v -> {
                    buyRose();
                    dismiss();
                });

                return false;
            }

            private void setUncheck(CheckBox cbProduct1, CheckBox cbProduct2, CheckBox cbProduct3, CheckBox cbProduct4, CheckBox cbProduct5, CheckBox cbProduct6) {
                cbProduct1.setChecked(false);
                cbProduct2.setChecked(false);
                cbProduct3.setChecked(false);
                cbProduct4.setChecked(false);
                cbProduct5.setChecked(false);
                cbProduct6.setChecked(false);
            }

            @Override
            public void dismiss() {
                super.dismiss();
                isCalling = false;
            }
        };
    }

    /**
     * Product chosen in the rose dialog and read by buyRose. It stays set between dialogs.
     */
    VipPriceDataBean.VipPriceBean selectProduct = null;

    /**
     * Values of the pending order. dialogPrice, payid and dialogName come from the selected
     * product, and item, amount and orderId come from onPayOrder for the analytics event.
     */
    private String dialogPrice;
    private String payType = "";
    private String payid = "";
    private String dialogName;
    private String item = "";
    private String amount = "";
    private String orderId = "";

    /**
     * Does nothing without a selection. Otherwise it copies the price, product id and label, then
     * shows the payment dialog, where the first method is preselected and the two checkboxes clear
     * each other.
     */
    private void buyRose() {
        if (selectProduct == null) {
            return;
        }
        dialogPrice = selectProduct.actual_sum;
        payid = selectProduct.product_id;
        dialogName = selectProduct.duration + "朵玫瑰花";

        new BaseDialogUtils(_mActivity, R.layout.dialog_pay) {
            @Override
            protected boolean convert(Holder holder) {
                CheckBox zhifubao = holder.getView(R.id.cheke_zhifubao);
                zhifubao.setChecked(true);
                payType = "alipay";
                CheckBox weichat = holder.getView(R.id.cheke_weichat);
                TextView hejijine = holder.getView(R.id.hejijinge);
                hejijine.setText("支付金额：" + dialogPrice + "元");
                Button pay = holder.getView(R.id.commit_pay);
                ImageView close = holder.getView(R.id.close_iv);
                close.setOnClickListener(v -> {
                    dismiss();
                });
                zhifubao.setOnClickListener(v -> {
                    weichat.setChecked(false);
                    payType = "alipay";
                });
                weichat.setOnClickListener(v -> {
                    zhifubao.setChecked(false);
                    payType = "weixin";
                });
                // This fragment is the result listener, so the onPay* callbacks below receive the
                // outcome.
                pay.setOnClickListener(v -> {
                    FastPay.create(EaseChatFragment.this).setPayResultListener(EaseChatFragment.this).
                            PayRequest("", dialogName, dialogPrice, payType, payid, "4");
                    dismiss();
                });

                return false;
            }
        };
    }

    /**
     * Only userId is set, so chatType defaults to 1 (single chat) in initView.
     */
    public static EaseChatFragment newInstance(String userid) {

        Bundle args = new Bundle();
        args.putString("userId", userid);
        EaseChatFragment fragment = new EaseChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also sets from_type, which is then sent as the type parameter of every chat/send request.
     */
    public static EaseChatFragment newInstance(String userid, String type) {

        Bundle args = new Bundle();
        args.putString("userId", userid);
        args.putString("from_type", type);
        EaseChatFragment fragment = new EaseChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setUpView() {

        // Chat rooms (type 3) skip both conversation loading and list binding here.
        if (chatType != 3) {
            onConversationInit();
            onMessageListInit();
        }
        titleBar.setLeftLayoutClickListener(v -> pop());
        titleBar.setRightLayoutClickListener(v -> {
            showPopBottom();
        });

        setRefreshLayoutListener();

        // show forward message if the message is not null
        String forward_msg_id = getArguments().getString("forward_msg_id");
        if (forward_msg_id != null) {
            forwardMessage(forward_msg_id);
        }

    }

    /**
     * Rebinds the message list for any type other than chat rooms, for example after a new helper
     * is set.
     */
    protected void refreshView() {

        if (chatType != 3) {
            onMessageListInit();
        }
    }

    /**
     * Bottom sheet with report, block and profile actions. Detail opens only when the partner's
     * cached id is non-empty, and every action closes the sheet.
     */
    private void showPopBottom() {
        new BaseDialogUtils(_mActivity, R.layout.dialog_report_black_view) {
            @Override
            protected boolean convert(BaseDialogUtils.Holder holder) {
                TextView cancelTv = holder.getView(R.id.tv_cancel);
                TextView reportTv = holder.getView(R.id.tv_report);
                TextView blackTv = holder.getView(R.id.tv_black);
                TextView detailTv = holder.getView(R.id.tv_detail);
                reportTv.setOnClickListener(v -> {
                    showTypeList();
                    dismiss();
                });
                blackTv.setOnClickListener(v -> {
                    blok();
                    dismiss();
                });
                holder.getView(R.id.rl_content).setOnClickListener(v -> dismiss());
                detailTv.setOnClickListener(v -> {
                    String userid = LeftPreference.getCustomAppProfile(userName + "_id");
                    if (!userid.isEmpty()) {
                        start(RecommendDetailsDelegate.newInstance(userid, userName, 1));
                    }
                    dismiss();
                });
                cancelTv.setOnClickListener(v -> {
                    dismiss();
                });
                return false;
            }
        }.show();
    }

    /**
     * Posts the partner im name to the block endpoint. The server message is shown only for code
     * 200.
     */
    private void blok() {
        RestClient.builder().url("blocks/blocks-add").params("im_name", toChatUsername).
                success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        JSONObject object = JSON.parseObject(responnse);
                        if (object.getString("code").equals("200")) {
                            toast(object.getString("msg"));
                        }
                    }
                }).buildWithSig().post();
    }

    /**
     * Registers items in array order, pairing each label, icon and id by the same index.
     */
    protected void registerExtendMenuItem() {
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], extendMenuItemClickListener);
        }
    }

    /**
     * Gets the conversation, creating it when absent because the flag is true, and marks
     * everything read. Fewer than 3 messages in memory opens the profile card and 3 or more closes
     * it. Memory is then topped up to pagesize from the database.
     */
    protected void onConversationInit() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        conversation.markAllMessagesAsRead();

        if (!isRoaming) {
            final List<EMMessage> msgs = conversation.getAllMessages();
            int msgCount = msgs != null ? msgs.size() : 0;

            if (msgCount >= 3) {
                closePop();
            } else {
                openPop();
            }

            // Loads only while memory holds fewer than the stored total and fewer than a page.
            // Example: 5 in memory and 40 stored loads 15 messages older than the first one. With
            // an empty memory the id is null.
            if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
                String msgId = null;
                if (msgs != null && msgs.size() > 0) {
                    msgId = msgs.get(0).getMsgId();
                }
                conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
            }
        } else {
            // The roaming path first fetches a page of server history on fetchQueue, then applies
            // the same card rule and top-up and selects the last message.
            fetchQueue.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        EMClient.getInstance().chatManager().fetchHistoryMessages(
                                toChatUsername, EaseCommonUtils.getConversationType(chatType),
                                pagesize, "");
                        final List<EMMessage> msgs = conversation.getAllMessages();
                        int msgCount = msgs != null ? msgs.size() : 0;

                        if (msgCount >= 3) {
                            closePop();
                        } else {
                            openPop();
                        }

                        if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
                            String msgId = null;
                            if (msgs != null && msgs.size() > 0) {
                                msgId = msgs.get(0).getMsgId();
                            }
                            conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
                        }
                        messageList.refreshSelectLast();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Binds the list with the helper's custom row provider when a helper is set. A touch on the
     * list hides the keyboard, the extend menu and the card. Returning false lets the list still
     * scroll.
     */
    protected void onMessageListInit() {
        messageList.init(toChatUsername, chatType,
                chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null);
        setListItemClickListener();

        messageList.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                inputMenu.hideExtendMenuContainer();
                closePop();
                return false;
            }
        });

        isMessageListInited = true;
    }

    /**
     * Avatar taps open the profile through the cached _id. Resend asks for confirmation first.
     * Bubble taps and long-presses go to the helper, and in-progress messages get the status
     * callback so their progress refreshes the list.
     */
    protected void setListItemClickListener() {
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {

            @Override
            public void onUserAvatarClick(String username) {
                Log.e(TAG, "onUserAvatarClick: " + username);
                String userid = LeftPreference.getCustomAppProfile(username + "_id");
                if (!userid.isEmpty()) {
                    start(RecommendDetailsDelegate.newInstance(userid, username, 1));
                }
            }

            @Override
            public boolean onResendClick(final EMMessage message) {
                EMLog.i(TAG, "onResendClick");
                new EaseAlertDialog(_mActivity, R.string.resend, R.string.confirm_resend, null, new EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (!confirmed) {
                            return;
                        }
                        // The failed message is reset to CREATE and then sent through sendMessage
                        // again.
                        message.setStatus(EMMessage.Status.CREATE);
                        sendMessage(message);
                    }
                }, true).show();

                return true;
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
                if (chatFragmentHelper == null) {
                    return false;
                }
                return chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onMessageInProgress(EMMessage message) {
                message.setMessageStatusCallback(messageStatusCallback);
            }

        });
    }

    protected void setRefreshLayoutListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new handler is made on the background looper at each pull. The 600 ms delay
                // lets the refresh indicator show before paging starts.
                handler = new Handler(handlerThread.getLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRoaming) {
                            loadMoreLocalMessage();
                        } else {
                            loadMoreRoamingMessages();
                        }
                    }
                }, 600);
            }
        });
    }

    /**
     * Pages only when the first row is visible, no load is running and more data remains. It loads
     * pagesize messages older than the first in-memory message, or from an empty id when there are
     * none. Example: 20 requested and 12 returned clears haveMoreData; 20 returned keeps it.
     */
    private void loadMoreLocalMessage() {
        if (listView.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
            JobWorker.submit_IO(new JobWorker.Task<List<EMMessage>>() {
                @Override
                public List<EMMessage> doInBackground() {
                    try {
                        List<EMMessage> messages = conversation.loadMoreMsgFromDB(conversation.getAllMessages().size()==0 ? "" : conversation.getAllMessages().get(0).getMsgId(), pagesize);
                        if (messages.size() > 0) {
                            if (messages.size() != pagesize) {
                                haveMoreData = false;
                            }
                        } else {
                            haveMoreData = false;
                        }

                        isloading = false;
                        return messages;
                    } catch (Exception e) {
                        // Any exception returns null, so onComplete only stops the spinner.
                        return null;
                    }
                }

                @Override
                public void onComplete(List<EMMessage> result) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (result != null) {
                        if (result.size() > 0) {
                            // Seeks to the last row of the new batch, which is just above the
                            // previously first message. Example: 12 loaded seeks to position 11,
                            // so the view stays where the user was reading.
                            messageList.refreshSeekTo(result.size() - 1);
                        }
                    }
                }
            });
        } else {
            Toast.makeText(_mActivity, getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
        }
    }

    /**
     * Fetches a page of older server history before the oldest message in memory, then, on the UI
     * thread, runs local paging, which picks up the fetched messages. The finally block makes
     * local paging run even when the fetch throws.
     */
    private void loadMoreRoamingMessages() {
        if (!haveMoreData) {
            Toast.makeText(_mActivity, getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (fetchQueue != null) {
            fetchQueue.execute(new Runnable() {
                @Override
                public void run() {
                    // Call sdk to load more messages from the server.
                    try {
                        List<EMMessage> messages = conversation.getAllMessages();
                        EMClient.getInstance().chatManager().fetchHistoryMessages(toChatUsername, EaseCommonUtils.getConversationType(chatType),
                                pagesize, (messages != null && messages.size() > 0) ? messages.get(0).getMsgId() : "");
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    } finally {
                        if (_mActivity != null) {
                            _mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadMoreLocalMessage();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Only RESULT_OK is handled. Camera results send the captured file if it exists, and gallery
     * results resolve the URI. A map result without an address shows a toast, and a ding result
     * wraps the returned text in a ding message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) { // capture new image
                if (cameraFile != null && cameraFile.exists()) {
                    sendImageMessage(cameraFile.getAbsolutePath());
                }
            } else if (requestCode == REQUEST_CODE_LOCAL) { // send local image
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        sendPicByUri(selectedImage);
                    }
                }
            } else if (requestCode == REQUEST_CODE_MAP) { // location
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                if (locationAddress != null && !locationAddress.equals("")) {
                    sendLocationMessage(latitude, longitude, locationAddress);
                } else {
                    Toast.makeText(_mActivity, R.string.unable_to_get_loaction, Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == REQUEST_CODE_DING_MSG) { // To send the 'ding' message.
                String msgContent = data.getStringExtra("msg");
                EMLog.i(TAG, "To send the ding-type msg, content: " + msgContent);
                EMMessage dingMsg = EaseDingMessageHelper.get().createDingMessage(toChatUsername, msgContent);
                sendMessage(dingMsg);
            }
        }
    }

    /**
     * The activity is pushed only once the list is bound. The listener is added on every resume
     * and removed in onPause, and for groups the at-me mark is cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isMessageListInited) {
            EaseUI.getInstance().pushActivity(_mActivity);
        }

        EMClient.getInstance().chatManager().addMessageListener(this);

        if (chatType == 2) {
            EaseAtMessageHelper.get().removeAtMeGroup(toChatUsername);
        }
    }

    /**
     * Stops listening, pops the activity, cancels a pending page load, closes the guide and sends
     * the typing end, which only goes out when typing is on in a single chat.
     */
    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseUI.getInstance().popActivity(_mActivity);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (guide != null) {
            guide.dismiss();
        }
        typingHandler.sendEmptyMessage(MSG_TYPING_END);
    }

    /**
     * Removes the listeners if they were set and stops the background looper. For chat rooms it
     * also leaves the room.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (groupListener != null) {
            EMClient.getInstance().groupManager().removeGroupChangeListener(groupListener);
        }
        if (chatRoomListener != null) {
            EMClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomListener);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
        if (chatType == 3) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
        }
    }

    /**
     * Only when inputMenu.onBackPressed returns true does this finish the activity and clear group
     * at-state or leave the room.
     */
    public void onBackPressed() {
        if (inputMenu.onBackPressed()) {
            _mActivity.finish();
            if (chatType == 2) {
                EaseAtMessageHelper.get().removeAtMeGroup(toChatUsername);
                EaseAtMessageHelper.get().cleanToAtUserList();
            }
            if (chatType == 3) {
                EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
            }
        }
    }

    /**
     * handle the received message
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // A group or room message is keyed by its recipient and a single-chat message by its
        // sender. It counts for this screen if the key, the recipient or the conversation id
        // equals toChatUsername, and then the list jumps to the end and the message is marked
        // read.
        for (EMMessage message : messages) {
            String username = null;
            // group message
            if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                username = message.getTo();
            } else {
                // single chat message
                username = message.getFrom();
            }

            // if the message is for current conversation
            if (username.equals(toChatUsername) || message.getTo().equals(toChatUsername) || message.conversationId().equals(toChatUsername)) {
                messageList.refreshSelectLast();
                conversation.markMessageAsRead(message.getMsgId());
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        Log.e(EaseChatFragment.class.getSimpleName(), "onCmdMessageReceived");
        // Typing commands from the partner change the title on the UI thread. Begin shows the
        // typing text, and end restores the im name rather than the profile nickname.
        for (EMMessage msg : messages) {
            EMCmdMessageBody body = (EMCmdMessageBody) msg.getBody();
            EMLog.i(TAG, "Receive cmd message: " + body.action() + " - " + body.isDeliverOnlineOnly());
            _mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ACTION_TYPING_BEGIN.equals(body.action()) && msg.getFrom().equals(toChatUsername)) {
                        titleBar.setTitle(getString(R.string.alert_during_typing));
                    } else if (ACTION_TYPING_END.equals(body.action()) && msg.getFrom().equals(toChatUsername)) {
                        titleBar.setTitle(toChatUsername);
                    }
                }
            });
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        Log.e(EaseChatFragment.class.getSimpleName(), "onMessageRead");
        // Read, delivered, recalled and changed events all just redraw the list once it is bound.
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        Log.e(EaseChatFragment.class.getSimpleName(), "onMessageDelivered");
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        Log.e(EaseChatFragment.class.getSimpleName(), "onMessageRecalled");
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object change) {
        Log.e(EaseChatFragment.class.getSimpleName(), "onMessageChanged");
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    /**
     * handle the click event for extend menu
     */
    class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        /**
         * The helper gets the first chance and stops default handling by returning true. These
         * paths open the camera or the gallery directly, without the chat/send check.
         */
        @Override
        public void onClick(int itemId, View view) {
            if (chatFragmentHelper != null) {
                if (chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
            }
            switch (itemId) {
                case ITEM_TAKE_PICTURE:
                    selectPicFromCamera();
                    break;
                case ITEM_PICTURE:
                    selectPicFromLocal();
                    break;
                case ITEM_VIDEO:
                    sendVideoCall();
                    break;
            }
        }

    }

    /**
     * Reports a finished payment with the values stored by onPayOrder, which are empty strings
     * when no order was reported.
     */
    private void UMPayStastus() {
        Map<String, String> successPayMap = new HashMap<>();
        successPayMap.put("userid", USER_ID);
        successPayMap.put("orderid", orderId);
        successPayMap.put("item", item);
        successPayMap.put("amount", amount);
        MobclickAgent.onEvent(_mActivity, "__finish_payment", successPayMap);
    }

    @Override
    public void onPaySuccess() {
        //支付成功后发送到umeng
        UMPayStastus();
        toast(R.string.zhifuchenggon);
    }

    @Override
    public void onPaying() {
        toast(R.string.zhifuing);
    }

    @Override
    public void onPayFail() {
        toast(R.string.zhifushibai);
    }

    @Override
    public void onPayCancel() {
        toast(R.string.zhifuquxiao);
    }

    @Override
    public void onPayConnectError() {
        toast(R.string.zhifulianjieshibai);
    }

    /**
     * Stores the order details for the analytics event in onPaySuccess.
     */
    @Override
    public void onPayOrder(String item, String orderId, String amount) {
        this.item = item;
        this.orderId = orderId;
        this.amount = amount;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * input some texts
     * this method is used for input text from outside of chatbox
     */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        // Group chats only, and never for the current user. It registers the mention and inserts
        // the nickname, or the raw username when no user info exists, with or without a leading @.
        if (!EMClient.getInstance().getCurrentUser().equals(username) && chatType == 2) {
            EaseAtMessageHelper.get().addAtUser(username);
            EaseUser user = EaseUserUtils.getUserInfo(username);
            String nick = username;
            if (user != null) {
                nick = user.getNickname();
            }
            if (autoAddAtSymbol) {
                inputMenu.insertText("@" + nick + " ");
            } else {
                inputMenu.insertText(nick + " ");
            }
        }
    }

    /**
     * send text message
     *
     * @param content
     */
    protected void sendTextMessage(String content) {
        //添加屏蔽词汇
        String s = CheckWordHelper.getInstance().replaceBadWord(content, 1, "*");
        // Matches an optional scheme, one or more dot-ended labels and a 2 to 6 letter ending,
        // plus an optional path, and replaces each match with ****. Example: "see abc.com/x now"
        // becomes "see **** now". "hello.world" also matches.
        String p = "((http|https|ftp)://)?([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}(/[a-zA-Z0-9@:%_\\+.~#?&//=]*)?";
        String s1 = s.replaceAll(p, "****");    // 将网址替换为****
        // A mention goes to sendAtMessage, which only sends in groups. Text left empty after
        // filtering shows a prompt instead of being sent.
        if (EaseAtMessageHelper.get().containsAtUsername(s1)) {
            sendAtMessage(s1);
        } else if (s1.isEmpty()) {
            toast("请输入内容");
        } else {
            // Attaches the sender's id, face, name and im id as attributes so the receiver can
            // render the sender.
            EMMessage message = EMMessage.createTxtSendMessage(s1, toChatUsername);
            message.setAttribute("MessageUserid", IM_MAME);
            message.setAttribute("MessageFaceUrl", FACE);
            message.setAttribute("MessageUserName", USER_NAME);
            message.setAttribute("MessageImId", IM_MAME);
            sendMessage(message);
        }
    }

    /**
     * 屏蔽内容提示
     **/
    protected void sendTextHintMessage(String type) {
        // Inserted into the local conversation and never sent, carrying the text-hit flag. The
        // other hint methods below follow the same pattern with their own flag attributes.
        EMMessage message = EMMessage.createTxtSendMessage(type, toChatUsername);
        message.setAttribute("message_text_hit_type", true);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        conversation.insertMessage(message);
        messageList.refresh();
    }

    /**
     * 图片屏蔽提示
     **/
    protected void sendImageHintMessage(String type) {
        EMMessage message = EMMessage.createTxtSendMessage(type, toChatUsername);
        message.setAttribute("message_img_hit_type", true);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        conversation.insertMessage(message);
        messageList.refresh();
    }

    /**
     * 语音屏蔽提示
     **/
    protected void sendAudioHintMessage(String filePath, int length) {
        // The file path becomes the body text and the length an attribute, so a blocked voice note
        // can be shown locally.
        EMMessage message = EMMessage.createTxtSendMessage(filePath, toChatUsername);
        message.setAttribute("length", length);
        message.setAttribute("message_audio_hit_type", true);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        conversation.insertMessage(message);
        messageList.refresh();
    }

    /**
     * 表情屏蔽提示
     **/
    protected void sendEmojiHintMessage(String expressioName, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage("[" + expressioName + "]", toChatUsername);
        message.setAttribute("em_expression_id", identityCode);
        message.setAttribute("message_emoji_hit_type", true);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        conversation.insertMessage(message);
        messageList.refresh();
    }

    /**
     * 一般类型提示
     **/
    protected void sendHintMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setAttribute("message_hit_type", true);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        conversation.insertMessage(message);
        messageList.refresh();
    }


    /**
     * send @ message, only support group chat message
     *
     * @param content
     */
    private void sendAtMessage(String content) {
        // Only group chats are allowed. The group owner writing @all gets "ALL", and anyone else
        // gets a JSON array of the mentioned usernames.
        if (chatType != 2) {
            EMLog.e(TAG, "only support group chat message");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
        if (EMClient.getInstance().getCurrentUser().equals(group.getOwner()) && EaseAtMessageHelper.get().containsAtAll(content)) {
            message.setAttribute("em_at_list", "ALL");
        } else {
            message.setAttribute("em_at_list", EaseAtMessageHelper.get().atListToJsonArray(EaseAtMessageHelper.get().getAtMessageUsernames(content)));
        }

        sendMessage(message);
    }

    /**
     * send big expression message
     *
     * @param name
     * @param identityCode
     */
    protected void sendBigExpressionMessage(String name, String identityCode, int is_chat) {
        // is_chat 0 replaces the expression text with an upgrade notice. The identity code is kept
        // in both cases.
        EMMessage message = EaseCommonUtils.createExpressionMessage(toChatUsername,
                is_chat == 0 ? "您的版本不支持该表情，请升级" : identityCode, identityCode);
        sendMessage(message);
    }

    /**
     * send voice message
     *
     * @param filePath
     * @param length
     */
    protected void sendVoiceMessage(String filePath, int length) {
        // The path and length are also stored as attributes next to the voice body.
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatUsername);
        message.setAttribute("filePath", filePath);
        message.setAttribute("length", length);
        sendMessage(message);
    }

    /**
     * Routes every image (camera, gallery, forwarded) through the chat/send check instead of
     * sending directly.
     */
    protected void sendImageMessage(String imagePath) {
        sendCheckMessageRequest(TYPE_IMAGE, imagePath);
    }

    /**
     * Each status inserts its hint once per fragment instance; ^= true flips the flag from false
     * to true. Example: STATUS_VIP passed twice yields one hint.
     */
    protected void sendHintByIndex(int status) {
        switch (status) {
            case STATUS_AUTH:
                if (!showAuth) {
                    sendHintMessage("开通认证会员解锁聊天");
                    showAuth ^= true;
                }
                break;
            case STATUS_HEAD:
                if (!showHead) {
                    sendHintMessage("你的头像未通过审核，上传头像解锁三大特权");
                    showHead ^= true;
                }
                break;
            case STATUS_REAL:
                if (!showReal) {
                    sendHintMessage("完成真人实名认证，更容易收到对方回复");
                    showReal ^= true;
                }
                break;
            case STATUS_VIP:
                if (!showVip) {
                    sendHintMessage("开通VIP会员可解锁无限畅聊");
                    showVip ^= true;
                }
                break;
        }
    }

    /**
     * send location message
     *
     * @param latitude
     * @param longitude
     * @param locationAddress
     */
    protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername);
        sendMessage(message);
    }

    /**
     * send video message
     *
     * @param videoPath
     * @param thumbPath
     * @param videoLength
     */
    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername);
        sendMessage(message);
    }

    /**
     * send file message
     *
     * @param filePath
     */
    protected void sendFileMessage(String filePath) {
        EMMessage message = EMMessage.createFileSendMessage(filePath, toChatUsername);
        sendMessage(message);
    }

    /**
     * A null message is ignored. The helper may add attributes, types 2 and 3 set the group or
     * room chat type, and single chats keep the default. After sending, a MessageUpdateEvent goes
     * to EventBus and the list jumps to the end once bound.
     */
    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            //set message extension
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if (chatType == 2)
            message.setChatType(EMMessage.ChatType.GroupChat);
        else if (chatType == 3)
            message.setChatType(EMMessage.ChatType.ChatRoom);

        message.setMessageStatusCallback(messageStatusCallback);

        //send message
        EMClient.getInstance().chatManager().sendMessage(message);

        EventBus.getDefault().post(new MessageUpdateEvent(message));
        //refresh ui
        if (isMessageListInited) {
            messageList.refreshSelectLast();
        }
    }

    /**
     * Success, error and progress all redraw the list once it is bound, so the send state on each
     * row stays current.
     */
    protected EMCallBack messageStatusCallback = new EMCallBack() {

        @Override
        public void onSuccess() {
            if (isMessageListInited) {
                messageList.refresh();
            }
        }

        @Override
        public void onError(int i, String s) {
            Log.i("EaseChatRowPresenter", "onError: " + i + ", error: " + s);
            if (isMessageListInited) {
                messageList.refresh();
            }
        }

        @Override
        public void onProgress(final int progress, String status) {
            Log.i(TAG, "onProgress: " + progress);
            if (isMessageListInited) {
                messageList.refresh();
            }
        }

    };

    /**
     * send image
     *
     * @param selectedImage
     */
    protected void sendPicByUri(Uri selectedImage) {
        // Reads the DATA column of the first row. A missing path or the literal text "null" shows
        // a centred toast. Without a cursor, the URI path is treated as a file path and must
        // exist.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = _mActivity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(_mActivity, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(_mActivity, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImageMessage(file.getAbsolutePath());
        }

    }

    /**
     * Resolves the URI to a path. A null path returns silently, and a missing file shows a toast.
     */
    protected void sendFileByUri(Uri uri) {
        String filePath = EaseCompat.getPath(_mActivity, uri);
        EMLog.i(TAG, "sendFileByUri: " + filePath);
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(_mActivity, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        sendFileMessage(filePath);
    }

    /**
     * Partner profile from getUserInfo. It is null until that reply arrives, and the extend click
     * checks for that.
     */
    Listbean.DataBean data;

    /**
     * Asks for camera and storage permission first. With an SD card present, the file is named
     * after the current user plus the current millis with .jpg, its parent directory is created,
     * and the camera writes to its content URI under REQUEST_CODE_CAMERA.
     */
    protected void selectPicFromCamera() {
        if (_mActivity == null) {
            return;
        }
        showPermissionNoteDialog(getString(R.string.string_xiangji_permission_note),
                new LeftDelegate.PermissionIsAllowCallback() {
                    @Override
                    public void onHasPermissionHandle() {
                        if (!EaseCommonUtils.isSdcardExist()) {
                            Toast.makeText(_mActivity, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Initializes the SDK's directories if the image path has not been set up
                        // yet.
                        if (PathUtil.getInstance().getImagePath() == null) {
                            PathUtil.getInstance().initDirs("", "", getActivity());
                        }
                        cameraFile = new File(PathUtil.getInstance().getImagePath(),
                                EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
                        File parent = cameraFile.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                EaseCompat.getUriForFile(_mActivity, cameraFile)), REQUEST_CODE_CAMERA);
                    }

                    @Override
                    public void onNoPermissionHandle() {
                        ToastUtils.show("请开启相机权限");
                    }

                    @Override
                    public void onCancel() {

                    }
                }, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * After storage permission, this opens the system image picker. The result comes back to
     * onActivityResult as REQUEST_CODE_LOCAL.
     */
    protected void selectPicFromLocal() {
        if (_mActivity == null) {
            return;
        }

        showPermissionNoteDialog(getString(R.string.string_xiangce_permission_note),
                new LeftDelegate.PermissionIsAllowCallback() {
                    @Override
                    public void onHasPermissionHandle() {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, REQUEST_CODE_LOCAL);
                    }

                    @Override
                    public void onNoPermissionHandle() {
                        ToastUtils.show("请开启相册权限");
                    }

                    @Override
                    public void onCancel() {

                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Skips when the window mode is SOFT_INPUT_STATE_HIDDEN. initView sets ALWAYS_HIDDEN, a
     * different value, so the keyboard is still hidden from the focused view.
     */
    protected void hideKeyboard() {
        if ((_mActivity.getWindow().getAttributes().softInputMode) != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (_mActivity.getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(_mActivity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Text is resent through sendTextMessage, so filtering applies, and big expressions are resent
     * with is_chat 1. Images use the local file or fall back to the thumbnail and pass the check.
     * Other types are skipped. A room source is left afterwards.
     */
    protected void forwardMessage(String forward_msg_id) {
        final EMMessage forward_msg = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT:
                if (forward_msg.getBooleanAttribute("em_is_big_expression", false)) {
                    sendBigExpressionMessage(((EMTextMessageBody) forward_msg.getBody()).getMessage(),
                            forward_msg.getStringAttribute("em_expression_id", null), 1);
                } else {
                    // get the content and send it
                    String content = ((EMTextMessageBody) forward_msg.getBody()).getMessage();
                    sendTextMessage(content);
                }
                break;
            case IMAGE:
                // send image
                String filePath = ((EMImageMessageBody) forward_msg.getBody()).getLocalUrl();
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // send thumb nail if original image does not exist
                        filePath = ((EMImageMessageBody) forward_msg.getBody()).thumbnailLocalPath();
                    }
                    sendImageMessage(filePath);
                }
                break;
            default:
                break;
        }

        if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(forward_msg.getTo());
        }
    }

    /**
     * Finishes the activity, on the UI thread, when the current group removes this user or is
     * destroyed.
     */
    class GroupListener extends EaseGroupListener {

        @Override
        public void onUserRemoved(final String groupId, String groupName) {
            _mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (toChatUsername.equals(groupId)) {
                        Toast.makeText(_mActivity, R.string.you_are_group, Toast.LENGTH_LONG).show();
                        if (_mActivity != null && !_mActivity.isFinishing()) {
                            _mActivity.finish();
                        }
                    }
                }
            });
        }

        @Override
        public void onGroupDestroyed(final String groupId, String groupName) {
            _mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (toChatUsername.equals(groupId)) {
                        Toast.makeText(_mActivity, R.string.the_current_group_destroyed, Toast.LENGTH_LONG).show();
                        if (_mActivity != null && !_mActivity.isFinishing()) {
                            _mActivity.finish();
                        }
                    }
                }
            });
        }

        @Override
        public void onWhiteListAdded(String s, List<String> list) {

        }

        @Override
        public void onWhiteListRemoved(String s, List<String> list) {

        }

        @Override
        public void onAllMemberMuteStateChanged(String s, boolean b) {

        }

    }

    /**
     * Finishes the activity when the current room is destroyed, and shows join and exit toasts for
     * this room only.
     */
    class ChatRoomListener extends EaseChatRoomListener {

        @Override
        public void onChatRoomDestroyed(final String roomId, String roomName) {
            _mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (roomId.equals(toChatUsername)) {
                        Toast.makeText(_mActivity, R.string.the_current_chat_room_destroyed, Toast.LENGTH_LONG).show();
                        if (_mActivity != null && !_mActivity.isFinishing()) {
                            _mActivity.finish();
                        }
                    }
                }
            });
        }

        @Override
        public void onRemovedFromChatRoom(int reason, final String roomId, String roomName, final String participant) {
        }

        @Override
        public void onMemberJoined(final String roomId, final String participant) {
            if (roomId.equals(toChatUsername)) {
                _mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(_mActivity, "member join:" + participant, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        @Override
        public void onMemberExited(final String roomId, String roomName, final String participant) {
            if (roomId.equals(toChatUsername)) {
                _mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(_mActivity, "member exit:" + participant, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        @Override
        public void onWhiteListAdded(String s, List<String> list) {

        }

        @Override
        public void onWhiteListRemoved(String s, List<String> list) {

        }

        @Override
        public void onAllMemberMuteStateChanged(String s, boolean b) {

        }
    }

    /**
     * Optional hooks used by sendMessage, list binding, avatar and bubble clicks, and the extend
     * menu. A method returning true overrides the default handling.
     */
    public interface EaseChatFragmentHelper {
        /**
         * set message attributes before the message is sent
         *
         * @param message
         */
        void onSetMessageAttributes(EMMessage message);

        /**
         * enter to chat detail
         */
        void onEnterToChatDetails();

        /**
         * on avatar clicked
         *
         * @param username
         */
        void onAvatarClick(String username);

        /**
         * on avatar long pressed
         *
         * @param username
         */
        void onAvatarLongClick(String username);

        /**
         * on message bubble clicked
         */
        boolean onMessageBubbleClick(EMMessage message);

        /**
         * on message bubble long pressed
         */
        void onMessageBubbleLongClick(EMMessage message);

        /**
         * on extend menu item clicked, return true if you want to override
         *
         * @param itemId
         * @param view
         * @return
         */
        boolean onExtendMenuItemClick(int itemId, View view);

        /**
         * on set custom chat row provider
         *
         * @return
         */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    /**
     * The row provider is read only in onMessageListInit, so a helper set after binding takes
     * effect on rows only after refreshView.
     */
    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }
}
