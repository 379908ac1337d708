package com.renrivik.rerurneeapp.delegates.main;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.renrivik.common.utils.JobWorker;
import com.renrivik.common.widget.wheel.WheelView;
import com.renrivik.jo3.core.CoreContext;
import com.renrivik.jo3.core.NetApi;
import com.renrivik.jo3.core.app.ConfigKeys;
import com.renrivik.jo3.core.app.Left;
import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IRequest;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.jo3.core.util.LogUtil;
import com.renrivik.jo3.core.version_update.OkGoUpdateHttpUtil;
import com.renrivik.rerurneeapp.MyApplication;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.AdolescentModelActivity;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.activitys.WebFirstActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.BannerBean;
import com.renrivik.rerurneeapp.bean.CodeEvent;
import com.renrivik.rerurneeapp.bean.CommonItem;
import com.renrivik.rerurneeapp.bean.TeenageModeCheckbean;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.heartbet.HeartbeatDelegate;
import com.renrivik.rerurneeapp.delegates.heartbet.YourHeartDelegate;
import com.renrivik.rerurneeapp.delegates.home.ActiveDelegatePlus;
import com.renrivik.rerurneeapp.delegates.home.HomeNewDelegate;
import com.renrivik.rerurneeapp.delegates.home.SmsActivityDelegate;
import com.renrivik.rerurneeapp.delegates.home.SmsActivityDetailDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.delegates.message.MessageDelegate;
import com.renrivik.rerurneeapp.delegates.mine.MineFragment;
import com.renrivik.rerurneeapp.event.MessageUpdateEvent;
import com.renrivik.rerurneeapp.market.MarketCheckUpdate;
import com.renrivik.rerurneeapp.receiver.HMSPushService;
import com.renrivik.rerurneeapp.util.AES;
import com.renrivik.rerurneeapp.util.DateUtils;
import com.renrivik.rerurneeapp.util.GsonUtils;
import com.renrivik.rerurneeapp.util.NameInputFilter;
import com.renrivik.rerurneeapp.util.RomUtil;
import com.google.gson.Gson;
import com.heytap.msp.push.HeytapPushManager;
import com.hjq.toast.ToastUtils;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.push.EMPushHelper;
import com.meizu.cloud.pushsdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.utils.AppUpdateUtils;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainDelegate extends LeftDelegate implements LeftDelegate.IImageUploadListener {
    /**
     * Time of the last back press in ms. 0 means no press yet.
     */
    private long TOUCH_TIME = 0;
    private static final long WAIT_TIME = 2000L;
    @BindView(R.id.cb_home)
    CheckBox cbHome;

    @BindView(R.id.cb_jingxuan)
    CheckBox cbJingxuan;
    @BindView(R.id.cb_heartbeat)
    CheckBox cbHeartBead;
    @BindView(R.id.cb_message)
    CheckBox cbMessage;
    @BindView(R.id.cb_mine)
    CheckBox cbMine;

    @BindView(R.id.iv_ads)
    ImageView ivAds;

    @BindView(R.id.layout_ads)
    LinearLayout layoutAds;


    private String adsUrl;
    private String adsTitle;

    @BindView(R.id.tv_unread)
    TextView tvUnread;

    private Fragment currentFragment;
    private ArrayList<LeftDelegate> DELEGATES = null;


    private int isShowteenageMode = 0;
    /**
     * Guards against overlapping token reports. Every exit path must reset it, including
     * onRequestEnd after the network call.
     */
    private boolean pushToken_Refreshing = false;
    private String pushToken;
    /**
     * Static, so shared by every MainDelegate instance. While true, incoming CodeEvents are
     * dropped, which keeps these dialogs to one at a time. Each dialog's dismiss path clears it.
     */
    private static boolean isShowDialog = false;

    @Override
    public Object setLayout() {
        return R.layout.delegate_mian;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {

        // initApp is called here only while IS_SHOW_PRIVACY_KEY is unset.
        if (!LeftPreference.getLogoutNotDelBoolean("IS_SHOW_PRIVACY_KEY")) {
            MyApplication.getInstance().initApp();
        }
        // Paired with the unregister in onDestroyView, so registration follows the view's
        // lifetime.
        EventBus.getDefault().register(this);
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ezlogin();
        initDelegate();
        // initDelegate must run first. Without the list, getFragment returns null and no tab is
        // shown.
        switchFragment(0);
        initAds();
        saveImei();

        // ForcedUpdate runs 3 s after binding because its callbacks end in showUpdateOrBanner,
        // which reads notifyData. If index/notify has not answered by then, notifyData is still
        // null and that path falls through to vivoCheckUpdate instead of the banner.
        cbHome.postDelayed(new Runnable() {
            @Override
            public void run() {
                ForcedUpdate();
            }
        },3*1000);

    }

    /**
     * Fetches index/notify and copies its flags into the app profile, then decides which startup
     * dialogs to show, in the order below.
     */
    private void initAds() {
        RestClient.builder()
                .url("index/notify")
                .params("__uuid", GenderUtils.getUniqueID())
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        notifyData = object.getJSONObject("data");
                        LeftPreference.addCustomAppProfile("is_show", notifyData.getString("is_show"));
                        LeftPreference.addCustomAppProfile("userid_",notifyData.getString("userid"));
                        LeftPreference.addCustomAppProfile("is_face",notifyData.getString("is_face"));
                        LeftPreference.addCustomAppProfile("is_auth",notifyData.getString("is_auth"));
                        LeftPreference.addCustomAppProfile("is_video",notifyData.getString("is_video"));
                        LeftPreference.addCustomAppProfile("is_member",notifyData.getString("is_member"));
                        LeftPreference.addCustomAppProfile("location",notifyData.getString("location"));
                        LeftPreference.addCustomAppProfile("chat_content",notifyData.getString("chat_content"));
                        LeftPreference.addCustomAppProfile("is_friend",notifyData.getString("is_friend"));
                        LeftPreference.addCustomAppProfile("activity",notifyData.getString("activity"));
                        LeftPreference.addCustomAppProfile("love_activity",notifyData.getString("love_activity"));
                        LeftPreference.addCustomAppProfile("close_love_activity",notifyData.getString("close_love_activity"));
                        LeftPreference.addCustomAppProfile("love_activity_img", notifyData.getString("love_activity_img"));


                        // The profile values above are written before this check, so they are kept
                        // even when the screen has gone. Only the dialogs below need a live
                        // activity.
                        if (isDetached() || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                            return;
                        }
                        String is_register_present_open = notifyData.getString("is_register_present_open");
                        // The gift shows when either the server flag or the cached flag is "1".
                        // NewcomerDiaglog clears the cached flag, so a cached "1" yields one
                        // showing.
                        if ( "1".equalsIgnoreCase(is_register_present_open) ||  "1".equalsIgnoreCase(LeftPreference.getCustomAppProfile("is_register_present_open"))) {
                            String image =  notifyData.getString("register_present_imgurl");
                            if (TextUtils.isEmpty(image)){
                                 image = LeftPreference.getCustomAppProfile("register_present_imgurl");
                            }
                            // With no image from the server or the cache, this returns from the
                            // whole success handler. The love_buy_vip dialog, open_redbag, the
                            // queued profile prompts, the activity dialog, the daily chat gift and
                            // the agreement prompt are then all skipped on this start.
                            if (TextUtils.isEmpty(image)){
                                return;
                            }
                            NewcomerDiaglog(image);
                        } else {
                            // The teenage check runs at startup only when the newcomer gift is not
                            // shown.
                            teenageModeCheck();
                        }
                        // Read from the profile, not from notifyData. FiveTwoZeroDiaglog clears
                        // it, so it shows once per set value.
                        String r = LeftPreference.getCustomAppProfile("love_buy_vip");
                        if ("1".equalsIgnoreCase(r)) {
                            FiveTwoZeroDiaglog("https://tmpfile.files.example/images/h5/love.png");

                        }

                        EventBus.getDefault().post("open_redbag");
                        index_notify_means();

                        // guoQingDiaglog clears is_activity, so the dialog shows once per set
                        // value.
                        String is_activity = LeftPreference.getCustomAppProfile("is_activity");
                        if ("1".equalsIgnoreCase(is_activity)){
                            String activity_img_max = LeftPreference.getCustomAppProfile("activity_img_max");
                            guoQingDiaglog(activity_img_max);
                        }


                        getEveryDayChatCount();

                        // Cleared when the user agrees, or when the confirm dialog opens.
                        String is_agreement = LeftPreference.getCustomAppProfile("is_agreement");
                        if ("1".equalsIgnoreCase(is_agreement)){
                            showPrivacyAgreementDialog();
                        }
                    }
                })
                .buildWithSig()
                .post();
    }
    /**
     * A non-cancellable prompt. Agree reports to agreement/tips and clears is_agreement. Cancel
     * leads to the confirm dialog.
     */
    private void showPrivacyAgreementDialog() {
        BaseDialogUtils mDialogUtils = new BaseDialogUtils(getActivity(), R.layout.dialog_privacy_force_agree) {
            @Override
            protected boolean convert(Holder holder) {
                TextView textView = holder.getView(R.id.tv_content);
                setAgreementTextClick(textView);
                holder.getView(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreementPrivacy();
                        LeftPreference.addCustomAppProfile("is_agreement","");
                        dismiss();
                    }
                });
                holder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPrivacyConfirmDialog();
                        dismiss();
                    }
                });
                return false;
            }
        };
        mDialogUtils.setCanceledOnTouchOutside(false);
        mDialogUtils.setCancelable(false);
    }

    private void showPrivacyConfirmDialog() {
        BaseDialogUtils mDialogUtils = new BaseDialogUtils(getActivity(), R.layout.dialog_privacy_force_agree_confirm) {
            @Override
            protected boolean convert(Holder holder) {
                TextView textView = holder.getView(R.id.tv_content);
                setAgreementTextClick(textView);
                holder.getView(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreementPrivacy();
                        LeftPreference.addCustomAppProfile("is_agreement","");
                        dismiss();
                    }
                });
                holder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.exit(0);
                        dismiss();
                    }
                });
                return false;
            }
        };
        mDialogUtils.setCanceledOnTouchOutside(false);
        mDialogUtils.setCancelable(false);
        // is_agreement is cleared as soon as this dialog is built. A decline, which exits the
        // process, therefore does not bring the prompt back from this flag unless it is set again.
        LeftPreference.addCustomAppProfile("is_agreement","");
    }

    /**
     * privacy_force must contain both bracketed titles. Otherwise indexOf gives -1 and setSpan
     * throws.
     */
    private void setAgreementTextClick(TextView textView) {
        if (textView == null) {
            return;
        }

        // Opaque ARGB red for both links.
        int color = 0xFFE02020;

        String content = getString(R.string.privacy_force);
        String userAgreementTitle = "《用户协议》";
        String privacyPolicyTitle = "《隐私政策》";
        // Without LinkMovementMethod the ClickableSpans receive no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        int userStartIndex = content.indexOf(userAgreementTitle);
        int userEndIndex = userStartIndex + userAgreementTitle.length();
        int privateStartIndex = content.indexOf(privacyPolicyTitle);
        int privateEndIndex = privateStartIndex + privacyPolicyTitle.length();

        ClickableSpan agreementUserClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebFirstActivity.startActivity(_mActivity,"隐私协议","http://fe.app.example/html2/#/privacy");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
            }
        };

        ClickableSpan agreementPrivacyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebFirstActivity.startActivity(_mActivity,"用户协议","http://fe.app.example/html2/#/agreement");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
            }
        };

        spannable.setSpan(agreementPrivacyClick, userStartIndex,userEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(agreementUserClick, privateStartIndex,privateEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannable);
        // A transparent highlight stops the tapped link from flashing a background.
        textView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
    }

    private void agreementPrivacy() {
        RestClient.builder()
                .url("agreement/tips")
                .success(responnse -> {
                })
                .buildWithSig()
                .get();
    }


    /**
     * Shows the daily gift dialog when data is present. Tapping the image claims the gift through
     * chat/get/chat-num. The dialog cannot be cancelled any other way.
     */
    private void getEveryDayChatCount() {


        RestClient.builder()
                .url("chat/every-day/present")
                .success(responnse -> {
                    // The dialog needs a live activity, so the response is dropped once the
                    // fragment is detached or the activity is finishing.
                    if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        JSONObject data = object.getJSONObject("data");
                        if (data == null){
                            return;
                        }
                        String imgUrl = data.getString("every_day_present_imgurl");
                        BaseDialogUtils mDialogUtils = new BaseDialogUtils(getActivity(), R.layout.dialog_newcomer) {
                            @Override
                            protected boolean convert(Holder holder) {
                                // An empty URL leaves the image blank, but the dialog is still
                                // shown and can still be tapped.
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    Glide.with(getContext()).load(imgUrl).into((ImageView) holder.getView(R.id.rl_dia));
                                }
                                holder.getView(R.id.rl_dia).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LingQuChatNum();
                                        dismiss();
                                    }
                                });

                                return false;
                            }
                        };
                        mDialogUtils.setCanceledOnTouchOutside(false);
                        mDialogUtils.setCancelable(false);
                    }
                })
                .buildWithSig()
                .post();
    }

    private void LingQuChatNum() {
        RestClient.builder()
                .url("chat/get/chat-num")
                .success(responnse -> {
                })
                .buildWithSig()
                .post();
    }


    /**
     * Clears the cached register gift flag so the cached value produces one showing. Tapping the
     * image only dismisses.
     */
    private void NewcomerDiaglog(String imgUrl) {
        BaseDialogUtils mDialogUtils = new BaseDialogUtils(getActivity(), R.layout.dialog_newcomer) {
            @Override
            protected boolean convert(Holder holder) {
                if (!TextUtils.isEmpty(imgUrl)) {
                    Glide.with(getContext()).load(imgUrl).into((ImageView) holder.getView(R.id.rl_dia));
                }
                holder.getView(R.id.rl_dia).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dismiss();
                    }
                });

                return false;
            }
        };
        mDialogUtils.setCanceledOnTouchOutside(false);
        mDialogUtils.setCancelable(false);
        LeftPreference.addCustomAppProfile("is_register_present_open","");
    }

    /**
     * Tapping the image opens the page for the stored userid_ in an external viewer. Close only
     * dismisses. love_buy_vip is cleared so the dialog shows once.
     */
    private void FiveTwoZeroDiaglog(String imgUrl) {
        BaseDialogUtils mDialogUtils = new BaseDialogUtils(getActivity(), R.layout.dialog_520) {
            @Override
            protected boolean convert(Holder holder) {
                if (!TextUtils.isEmpty(imgUrl)) {
                    Glide.with(getContext()).load(imgUrl).into((ImageView) holder.getView(R.id.rl_dia));
                }
                holder.getView(R.id.rl_dia).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mUserId = LeftPreference.getCustomAppProfile("userid_");
                        Uri uri = Uri.parse("https://papi.app.example/api/mobile/prompt/22520?userid="+mUserId);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        dismiss();
                    }
                });



                holder.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                return false;
            }
        };
        mDialogUtils.setCanceledOnTouchOutside(false);
        mDialogUtils.setCancelable(false);
        LeftPreference.addCustomAppProfile("love_buy_vip","");


    }

    /**
     * Hides the banner for this view only. Nothing is stored, so it can return when the view is
     * rebuilt.
     */
    @OnClick(R.id.iv_ads_close)
    void onCloseAds() {
        layoutAds.setVisibility(View.GONE);
        MobclickAgent.onEvent(getContext(), "_banner_close", getUmParams());
    }

    /**
     * The session query from RestClentBuilder.getParamsForGet() is appended to the ad URL. With no
     * URL, only _banner_error is logged.
     */
    @OnClick(2131296802)
    void onClickAds() {
        MobclickAgent.onEvent(getContext(), "_banner_click", getUmParams());
        if (!TextUtils.isEmpty(adsUrl)) {
            getProxyActivity().start(WebDelegate.newInstance(adsTitle, adsUrl + RestClentBuilder.getParamsForGet()));
            MobclickAgent.onEvent(getContext(), "_banner_open", getUmParams());
        } else {
            MobclickAgent.onEvent(getContext(), "_banner_error", getUmParams());
        }
    }

    /**
     * Runs on the main thread because it touches views. Actions other than these three are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String action) {
        if (TextUtils.equals("close_ads", action)) {
            layoutAds.setVisibility(View.GONE);
        } else if (TextUtils.equals("im_re_login", action)) {
            ezlogin();
        } else if (TextUtils.equals("activity_520_getSms", action)) {
            RestClient.builder()
                    .url("activity/get-love-sms")
                    .success(responnse -> {
                        String code = JSONObject.parseObject(responnse).getString("code");
                        if (TextUtils.equals(code, "200")) {
                            sendMobclick("wj_love_addLove_list_click");
                        }
                    })
                    .buildWithSig()
                    .post();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Prefers the IMEI and falls back to the UMID. "imei" is written only when one of them is
     * non-empty, so an earlier stored value survives otherwise.
     */
    private void saveImei() {
        String imei = GenderUtils.getIMEI();
        String umeiApp = "";
        if (!TextUtils.isEmpty(imei)) {
            umeiApp = imei;
        } else {
            String umei = UMConfigure.getUMIDString(getContext());
            if (!TextUtils.isEmpty(umei)) {
                umeiApp = umei;
            }
        }
        if (!TextUtils.isEmpty(umeiApp)) {
            LeftPreference.addCustomAppProfile("imei", umeiApp);
        }
    }

    /**
     * adsTitle is null until a banner has been shown.
     */
    private Map getUmParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("title", adsTitle);
        map.put("token", TOKEN);
        return map;
    }


    /**
     * Arguments are stored under the keys "defaultPostion" and "defaultrid", spelled exactly so,
     * and any reader must use the same keys.
     */
    public static MainDelegate newInstance(int defaultPostion, int rid) {
        Bundle args = new Bundle();
        args.putInt("defaultPostion", defaultPostion);
        args.putInt("defaultrid", rid);
        MainDelegate fragment = new MainDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    JSONObject notifyData;

    UpdateAppBean updateApp;

    private void ForcedUpdate() {
        HashMap<String, String> params = new HashMap<>();

        String channel = GenderUtils.getChannel();
        params.put("channel", channel);

        params.put("__source", "android");
        params.put("__version", AppUpdateUtils.getVersionName(CoreContext.getContext()));
        params.put("__ts", String.valueOf((System.currentTimeMillis() / 1000)));
        // The signature is computed before __sig is inserted, so it covers only channel, __source,
        // __version and __ts. __ts is in seconds, e.g. 1700000000123 ms gives "1700000000".
        String sig = getsignature(new HashMap<>(params));
        params.put("__sig", sig);

        new UpdateAppManager
                .Builder()
                .setActivity(_mActivity)
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setUpdateUrl(Left.getConfiguration(ConfigKeys.API_HOST) + NetApi.CHECK_UPDATE)
                .handleException(e -> e.printStackTrace())
                .setThemeColor(Color.parseColor("#F54B64"))
                .setParams(params)
                .setUpdateDialogFragmentListener((updateApp) -> {
                    // The date stored here is what parseJson compares against to hold back the
                    // optional update prompt.
                    LeftPreference.addCustomAppProfile("CancelUpdate", DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));

                })
                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        LogUtil.e("devlog", "update -json:" + json);
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        // When data is missing, the returned bean carries no update fields.
                        JSONObject result = JSON.parseObject(json).getJSONObject("data");
                        if (result == null) return updateAppBean;
                        String update;
                        String upgrade = result.getString("upgrade");
                        boolean force = false;
                        // upgrade "1" forces the update and ignores CancelUpdate. update "1" is
                        // optional and is offered only if no cancel date is stored or at least one
                        // day has passed since it.
                        if (TextUtils.equals(upgrade, "1")) {
                            update = "Yes";
                            force = true;
                        } else {
                            String updateC = result.getString("update");
                            if (TextUtils.equals(updateC, "1")) {
                                String saveDate = LeftPreference.getCustomAppProfile("CancelUpdate");
                                if (TextUtils.isEmpty(saveDate)) {
                                    update = "Yes";
                                } else {
                                    // Both sides are parsed back from yyyy-MM-dd, so they are
                                    // midnight values. A cancel late in the evening allows the
                                    // prompt again from the next calendar day, because the
                                    // difference is then 86,400,000 ms.
                                    String curDate = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
                                    long saveTime = DateUtils.getString2FormatDate(saveDate, "yyyy-MM-dd").getTime();
                                    long curTime = DateUtils.getString2FormatDate(curDate, "yyyy-MM-dd").getTime();
                                    if (curTime - saveTime >= 24 * 60 * 60 * 1000) {
                                        update = "Yes";
                                    } else {
                                        update = "No";
                                    }
                                }
                            } else {
                                update = "No";
                            }
                        }
                        result.getString("num");
                        String versionName = result.getString("version_name");
                        String apk = result.getString("url");
                        String update_log = result.getString("update_log");
                        updateAppBean.setUpdate(update)
                                .setNewVersion(versionName)
                                .setApkFileUrl(apk)
                                .setUpdateLog(update_log)
                                .setConstraint(force);
                        return updateAppBean;
                    }

                    /**
                     * 有新版本
                     *
                     * @param updateApp     新版本信息
                     * @param updateManager 版本更新管理器
                     */
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateManager) {
                        // Kept so that showUpdateOrBanner can see a pending update and show no
                        // banner or popup over the update dialog.
                        MainDelegate.this.updateApp = updateApp;
                        updateManager.showDialogFragment();
                        showUpdateOrBanner();
                    }

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {

                    }

                    /**
                     * 没有新版本
                     */
                    @Override
                    public void noNewApp(String error) {
                        // With no update, the banner or popup chain continues from here.
                        showUpdateOrBanner();
                    }


                });


    }

    private void vivoCheckUpdate() {
        MarketCheckUpdate.checkUpdate(_mActivity);
    }

    /**
     * Nothing is shown while an update is pending. A banner shows only when notifyData has a
     * banner with is_banner 1. Otherwise checkShowWhichDialog picks a popup. A null notifyData
     * leads to the market update check instead.
     */
    private void showUpdateOrBanner() {
        if (updateApp == null || !updateApp.isUpdate()) {
            if (notifyData != null) {
                String banner = notifyData.getString("banner");
                boolean bannerIsShow = false;
                if (!TextUtils.isEmpty(banner)) {
                    Gson gson = new Gson();
                    // When thumb is non-empty, type must be present, because equalsIgnoreCase is
                    // called on it. Types other than png, jpg or gif load nothing into ivAds.
                    BannerBean bannerBean = gson.fromJson(banner, BannerBean.class);
                    if (bannerBean.is_banner == 1) {
                        bannerIsShow = true;
                        layoutAds.setVisibility(View.VISIBLE);

                        String thumb = bannerBean.thumb;
                        adsUrl = bannerBean.url;
                        adsTitle = bannerBean.title;
                        MobclickAgent.onEvent(getContext(), "_banner_show", adsTitle);
                        if (!TextUtils.isEmpty(thumb)) {
                            if (bannerBean.type.equalsIgnoreCase("png") || bannerBean.type.equalsIgnoreCase("jpg")) {
                                Glide.with(_mActivity).load(thumb).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.dazhanwei)).into(ivAds);
                            } else if (bannerBean.type.equalsIgnoreCase("gif")) {
                                Glide.with(_mActivity).load(thumb).listener(new RequestListener() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                        if (resource instanceof GifDrawable) {
                                            GifDrawable drawable = (GifDrawable) resource;
                                            // A loop count of -1 makes the GIF loop forever.
                                            // Returning false lets Glide still set the drawable on
                                            // ivAds.
                                            drawable.setLoopCount(-1);
                                        }
                                        return false;
                                    }
                                }).into(ivAds);
                            }
                        }
                    }
                }
                if (!bannerIsShow) {
                    checkShowWhichDialog();
                }
            } else {
                vivoCheckUpdate();
            }
        }
    }

    /**
     * notifyData must contain is_hi. getInteger yields null when it is absent, and the comparison
     * with 0 then throws on unboxing. is_hi 0 opens the say-hello dialog, which takes priority
     * over the love activity popup.
     */
    private void checkShowWhichDialog() {
        String activity_520 = LeftPreference.getCustomAppProfile("close_love_activity");
        if (notifyData.getInteger("is_hi") == 0) {
            hiTemplate(true, null);
        } else if (TextUtils.equals(activity_520, "1")) {
            show520Dialog();
        }
    }

    /**
     * Both close and tap report close-love-activity. A tap also sets show_502_dialog and opens the
     * detail page when love_activity is "2", otherwise the list page.
     */
    private void show520Dialog() {
        BaseDialogUtils dialog = new BaseDialogUtils(_mActivity, R.layout.dialog_activity_love_you) {
            @Override
            protected boolean convert(Holder holder) {
                ImageView iv_close = holder.getView(R.id.iv_close);
                ImageView iv_activity = holder.getView(R.id.iv_activity);

                iv_close.setOnClickListener(v -> {
                    dismiss();
                    close520Dialog();
                });
                iv_activity.setOnClickListener(v -> {
                    LeftPreference.setAppFlag("show_502_dialog", true);
                    sendMobclick("wj_love_alert_click");
                    String activity = LeftPreference.getCustomAppProfile("love_activity");
                    if (TextUtils.equals(activity, "2")) {
                        getProxyActivity().start(SmsActivityDetailDelegate.newInstance());
                    } else {
                        getProxyActivity().start(SmsActivityDelegate.newInstance());
                    }
                    close520Dialog();
                    dismiss();
                });
                return false;
            }
        };
    }

    private void close520Dialog() {
        RestClient.builder()
                .url("activity/close-love-activity")
                .success(responnse -> {
                    String code = JSONObject.parseObject(responnse).getString("code");
                    if (code.equals("200")) {

                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * Login is attempted when either the name or the password is set. IM_PWD is held encrypted and
     * decrypted just before login. A failure is only logged.
     */
    private void ezlogin() {
        if (!IM_MAME.isEmpty() || !IM_PWD.isEmpty()) {
            try {
                String IM_pwd = AES.Decrypt(IM_PWD, "REPLACE_WITH_KEY");
                EMClient.getInstance().login(IM_MAME, IM_pwd, new EMCallBack() {
                    /**
                     * 环信登录成功回调，然后加载会话列表
                     */
                    @Override
                    public void onSuccess() {
                        LogUtil.e("Gc", "环信登录成功");
                        // Conversations are loaded before the listeners are added and the unread
                        // count is taken, so the count covers stored messages.
                        EMClient.getInstance().chatManager().loadAllConversations();
                        EMClient.getInstance().addConnectionListener(clientListener);
                        EMClient.getInstance().chatManager().addMessageListener(messageListener);
                        updateUnreadLabel();
                    }

                    /**
                     * 环信登录失败回调
                     */
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e("Gc", "环信登录失败: " + i + " - " + s);
                    }

                    /**
                     * 环信登录进度回调
                     */
                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("Gc", "环信登录失败: " + e.getLocalizedMessage());
            }
        }
    }

    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Only the first message of a batch triggers the tone, so a batch plays once.
            if (messages.size() > 0) {
                EaseUI.getInstance().getNotifier().vibrateAndPlayTone( messages.get(0));
            }
            updateUnreadLabel();

        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    EMConnectionListener clientListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            // Recounts unread messages after a reconnect.
            updateUnreadLabel();
        }

        @Override
        public void onDisconnected(int error) {

        }
    };


    @OnClick({R.id.layout_home, R.id.layout_jingxuna, R.id.layout_heartbeat, R.id.layout_message, R.id.layout_mine})
    void onTab(View view) {
        resetButtonStatus();
        switch (view.getId()) {
            case R.id.layout_home:

                cbHome.setChecked(true);
                switchFragment(0);
                EventBus.getDefault().post("home_refresh");
                break;
            case R.id.layout_jingxuna:

                cbJingxuan.setChecked(true);
                switchFragment(1);

                break;
            case R.id.layout_heartbeat:
                cbHeartBead.setChecked(true);
                switchFragment(2);
                EventBus.getDefault().post(new YourHeartDelegate.Event());
                break;
            case R.id.layout_message:
                cbMessage.setChecked(true);
                switchFragment(3);
                EventBus.getDefault().post(new YourHeartDelegate.Event());

                break;
            case R.id.layout_mine:
                cbMine.setChecked(true);
                switchFragment(4);
                EventBus.getDefault().post(new MessageUpdateEvent(null));

                break;
        }

        asyncRefreshPushToken();

        // R ids are non-zero, so the teenage check is skipped on the first tap only and runs on
        // every tap after it.
        if (isShowteenageMode != 0){
            teenageModeCheck();
        }

        // Holds the view id of the last tapped tab. It is 0 only before the first tap.
        isShowteenageMode = view.getId();
    }

    private void resetButtonStatus() {
        cbMine.setChecked(false);
        cbMessage.setChecked(false);
        cbHeartBead.setChecked(false);
        cbHome.setChecked(false);
        cbJingxuan.setChecked(false);
    }

    /**
     * position must be 0 to 4, matching the order in initDelegate, otherwise get throws.
     */
    private LeftDelegate getFragment(int position) {
        if (DELEGATES != null && DELEGATES.size() > 0) {
            LeftDelegate baseFragment = DELEGATES.get(position);
            return baseFragment;
        }
        return null;
    }

    /**
     * The order here defines the tab indices: 0 home, 1 jingxuan, 2 heartbeat, 3 message, 4 mine.
     */
    private void initDelegate() {
        DELEGATES = new ArrayList<>();
        DELEGATES.add(new HomeNewDelegate());
        DELEGATES.add(new ActiveDelegatePlus());
        DELEGATES.add(new HeartbeatDelegate());
        DELEGATES.add(new MessageDelegate());
        DELEGATES.add(new MineFragment());
    }


    /**
     * Tabs are hidden and shown rather than replaced, so each child keeps its state. A child is
     * added only the first time it is selected. Selecting the current tab does nothing.
     */
    private void switchFragment(int position) {

        LeftDelegate nextFragment = getFragment(position);
        if (nextFragment != null) {
            try {
                if (currentFragment != nextFragment) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    if (currentFragment != null) {
                        transaction
                                .hide(currentFragment);
                    }
                    if (!nextFragment.isAdded()) {
                        transaction.add(R.id.home_frameLayout, nextFragment);
                    } else {
                        transaction.show(nextFragment);
                    }
                    // commitAllowingStateLoss avoids an exception when switching after
                    // onSaveInstanceState, at the cost of this change possibly not being restored.
                    transaction.commitAllowingStateLoss();
                    currentFragment = nextFragment;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returning true consumes the back press. A second press within WAIT_TIME finishes the
     * activity. For example, presses at 10,000 ms and 11,500 ms are 1,500 apart, which is under
     * 2,000, so the activity finishes.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            _mActivity.finish();
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            Toast.makeText(_mActivity, "双击退出" + Left.getApplicationContext().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
        }
        return true;
    }


    /**
     * The count is read on the IO worker and the views are set in onComplete. Zero or less hides
     * the label but keeps its layout space, and resets the launcher badge to 0.
     */
    public void updateUnreadLabel() {
        JobWorker.submit_IO(new JobWorker.Task<Integer>() {

            @Override
            public Integer doInBackground() {
                return getUnreadMsgCountTotal();
            }

            @Override
            public void onComplete(Integer result) {
                super.onComplete(result);
                if (result > 0) {
                    tvUnread.setText("" + result);
                    tvUnread.setVisibility(View.VISIBLE);
                    setBadgeNum(result);
                } else {
                    tvUnread.setVisibility(View.INVISIBLE);
                    setBadgeNum(0);
                }
            }
        });
    }

    public int getUnreadMsgCountTotal() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These listeners are added on resume and removed in onPause, so the label does not change
        // while paused. This call recounts on return.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        EMClient.getInstance().addConnectionListener(clientListener);
        updateUnreadLabel();
        asyncRefreshPushToken();
    }

    /**
     * Once pushToken is set, this does nothing more. pushToken is set only after a 200 from the
     * report, so a failed report is retried on the next resume or tab tap.
     */
    private void asyncRefreshPushToken() {
        if(pushToken_Refreshing){
            return;
        }
        pushToken_Refreshing = true;
        if (!TextUtils.isEmpty(pushToken)) {
            pushToken_Refreshing = false;
            return;
        }

        // getToken blocks, so the lookup runs on the IO worker rather than the main thread.
        JobWorker.submit_IO(new Runnable() {
            @Override
            public void run() {
                String token;
                // On EMUI the token is fetched from HmsInstanceId with the HUAWEI_PUSH_APPID
                // meta-data and scope "HCM". It is sent to the IM server only while EMPushHelper
                // holds no token. Other ROMs use EMPushHelper's token as is.
                if (RomUtil.isEmui()) {
                    try {
                        token = HmsInstanceId.getInstance(getContext()).getToken(GenderUtils.getAppMetaData(getContext(), "HUAWEI_PUSH_APPID"), "HCM");
                    } catch (ApiException e) {
                        pushToken_Refreshing = false;
                        return;
                    }
                    if (TextUtils.isEmpty(token)) {
                        pushToken_Refreshing = false;
                        return;
                    }
                    if (TextUtils.isEmpty(EMPushHelper.getInstance().getPushToken())) {
                        EMClient.getInstance().sendHMSPushTokenToServer(token);
                    }
                } else {
                    token = EMPushHelper.getInstance().getPushToken();
                    if (TextUtils.isEmpty(token)) {
                        pushToken_Refreshing = false;
                        return;
                    }
                }

                push_cert_report(token);
            }
        });
    }

    /**
     * Returns an empty string on ROMs none of these checks match.
     */
    private String getPushTokenByBrand() {
        String token = "";
        if (RomUtil.isMiui()) {
            token = MiPushClient.getRegId(getContext());
        } else if (RomUtil.isOppo()) {
            token = HeytapPushManager.getRegisterID();
        } else if (RomUtil.isVivo()) {
            token = PushClient.getInstance(getContext()).getRegId();
        } else if (RomUtil.isFlyme()) {
            token = PushManager.getPushId(getContext());
        }
        return token;
    }

    /**
     * Reports the token together with device fields. os is "Harmony" when
     * HMSPushService.isHarmonyOs is true.
     */
    private void push_cert_report(String token) {

        RestClient.builder()
                .url("my/push-cert-report")
                .params("push_token", token)
                .params("brand", Build.BRAND)
                .params("manufacturer", Build.MANUFACTURER)
                .params("model", Build.MODEL)
                .params("hardware", Build.HARDWARE)
                .params("sdk_int", Build.VERSION.SDK_INT)
                .params("os", HMSPushService.isHarmonyOs() ? "Harmony" : "android")
                .success(responnse -> {
                    String code = JSONObject.parseObject(responnse).getString("code");
                    if (code.equals("200")) {
                        // pushToken is stored only on a 200 response. Any other result leaves it
                        // empty so a later call reports again.
                        pushToken = token;
                    }
                })
                .onRequest(new IRequest() {
                    @Override
                    public void onRequestStart() {

                    }

                    @Override
                    public void onRequestEnd() {
                        // This is cleared when the request ends, success or not, so the next
                        // attempt is not blocked.
                        pushToken_Refreshing = false;
                    }
                })
                .buildWithSig()
                .post();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EMClient.getInstance().addConnectionListener(clientListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().removeConnectionListener(clientListener);
    }

    /**
     * Switches to tab 2 without the tab events, token refresh or teenage check that onTab runs.
     */
    public void selectHeartbeat() {
        resetButtonStatus();
        cbHeartBead.setChecked(true);
        switchFragment(2);
    }

    /**
     * content must contain count. The colored span runs one character past count, e.g. "3" found
     * at index 5 gives span 5..7.
     */
    private void showAuthenticationDialog(String count) {
        BaseDialogUtils dialog = new BaseDialogUtils(_mActivity, R.layout.layout_realname_authentication_tip) {
            @Override
            protected boolean convert(Holder holder) {
                setCanceledOnTouchOutside(false);
                TextView tvContent = holder.getView(R.id.tv_content);
                String content = String.format(getString(R.string.realname_auth_content), count);
                SpannableStringBuilder spannable = new SpannableStringBuilder(content);
                int startIndex = content.indexOf(count);
                int endIndex = startIndex + count.length() + 1;
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEB4937")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(spannable);

                TextView tvAuth = holder.getView(R.id.tv_auth);
                tvAuth.setOnClickListener(view -> dismiss());
                holder.getView(R.id.iv_close).setOnClickListener(view -> dismiss());
                return true;
            }

            @Override
            public void dismiss() {
                super.dismiss();
            }

        };
    }

    private void showSayHelloDialog(String tmp, String template) {
        // Nothing is shown unless both the highlight text and the template are non-empty.
        if (TextUtils.isEmpty(tmp) || TextUtils.isEmpty(template)) return;
        BaseDialogUtils dialog = new BaseDialogUtils(_mActivity, R.layout.layout_say_hello_tip) {
            @Override
            protected boolean convert(Holder holder) {
                setCanceledOnTouchOutside(false);
                TextView tvContent = holder.getView(R.id.tv_tip);
                String content = String.format(getString(R.string.sayhello_content), tmp);
                SpannableStringBuilder spannable = new SpannableStringBuilder(content);
                int startIndex = content.indexOf(tmp);
                int endIndex = startIndex + tmp.length();
                // The range checks decide whether the highlight is colored. The text is set either
                // way.
                if (endIndex > startIndex && content.length() > startIndex && content.length() > endIndex)
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFEA00")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(spannable);

                TextView tvSayHello = holder.getView(R.id.tv_say_hello);
                Spannable smiledText;
                // If emoji conversion fails, the plain template is shown instead.
                try {
                    smiledText = EaseSmileUtils.getSmiledText(getContext(), template);
                } catch (Exception e) {
                    e.printStackTrace();
                    smiledText = new SpannableString(template);
                }
                tvSayHello.setText(smiledText, TextView.BufferType.SPANNABLE);

                // Refresh fetches a new template into this same TextView without opening another
                // dialog.
                holder.getView(R.id.tv_refresh).setOnClickListener(view -> hiTemplate(false, tvSayHello));
                TextView tvAuth = holder.getView(R.id.tv_take);
                tvAuth.setOnClickListener(view -> {
                    // Sends whatever text is currently shown, including a refreshed template.
                    hiSend(tvSayHello.getText().toString());
                    dismiss();
                });
                holder.getView(R.id.iv_close).setOnClickListener(view -> {
                    hiClose();
                    dismiss();
                });

                return false;
            }

            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
    }

    private void hiSend(String content) {
        RestClient.builder()
                .url("hi/hello-send")
                .params("__uuid", GenderUtils.getUniqueID())
                .params("content", content)
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        toast(object.get("msg"));
                        MobclickAgent.onEvent(getContext(), "_push_hi");
                    }
                })
                .buildWithSig()
                .post();
    }

    private void hiClose() {
        RestClient.builder()
                .url("hi/close")
                .params("__uuid", GenderUtils.getUniqueID())
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        MobclickAgent.onEvent(getContext(), "_close_hi");
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * The parameter isShowDialog shadows the static field of the same name, so inside this method
     * it means "open the dialog" versus "refresh the given TextView", and the static gate is
     * neither read nor changed.
     */
    private void hiTemplate(boolean isShowDialog, TextView textView) {
        RestClient.builder()
                .url("hi/template")
                .params("__uuid", GenderUtils.getUniqueID())
                .success(responnse -> {
                    if (getContext() == null || isDetached()) return;
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        JSONObject data = object.getJSONObject("data");
                        if (data == null) return;
                        // msg becomes the highlighted fragment of the tip, and data.content
                        // becomes the greeting template.
                        if (isShowDialog) {
                            MobclickAgent.onEvent(getContext(), "_alert_hi");
                            showSayHelloDialog(object.getString("msg"), data.getString("content"));
                        } else {
                            if (textView == null) return;
                            String content = data.getString("content");
                            Spannable smiledText;
                            try {
                                smiledText = EaseSmileUtils.getSmiledText(getContext(), content);
                            } catch (Exception e) {
                                e.printStackTrace();
                                smiledText = new SpannableString(content);
                            }
                            textView.setText(smiledText, TextView.BufferType.SPANNABLE);
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The cached JSON array of profile fields to ask for is parsed once and then cleared, so the
     * chain starts at most once per stored value.
     */
    private void index_notify_means() {
        String index_notify_means = LeftPreference.getCustomAppProfile("index_notify_means");
        if (TextUtils.isEmpty(index_notify_means)) {
            return;
        }
        JSONArray jsonArray = JSONArray.parseArray(index_notify_means);
        // Kept in a field because each dialog's OK handler reads it to continue the chain and to
        // choose the button text.
        this.jsonArray = jsonArray;
        handleActionAddInfo(jsonArray);
        LeftPreference.addCustomAppProfile("index_notify_means","");
    }

    JSONArray jsonArray;

    /**
     * Takes the head of the queue, removes it, and opens the matching dialog. Each dialog's OK
     * button calls this again, so the queue is walked one dialog at a time. An unknown action is
     * consumed and ends the chain. Closing a dialog also ends it and leaves the remaining entries
     * in jsonArray.
     */
    private void handleActionAddInfo(JSONArray jsonArray) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
        if (jsonArray == null || jsonArray.size() <= 0) return;
        // Every entry must be a String, otherwise this cast throws.
        String action = (String) jsonArray.get(0);
        jsonArray.remove(0);
        int actionType;
        switch (action) {
            case "height":
                actionType = 0;
                break;
            case "income":
                actionType = 1;
                break;
            case "username":
                actionType = 2;
                break;
            case "education":
                actionType = 3;
                break;
            default:
                actionType = -1;
        }
        switch (actionType) {
            case 0:
                showSelectHeightDialog();
                break;
            case 1:
                showSelectIncomeDialog(1);
                break;
            case 2:
                showNameReject("起个有灵魂的昵称", "有趣的灵魂更容易让人记住");
                break;
            case 3:
                showSelectEducationDialog(1);
                break;
            default:
        }
    }

    /**
     * Posts one field of the profile. The response is ignored.
     */
    private void editMeans(String key, String value) {
        RestClient.builder()
                .url("my/edit-means")
                .params(key, value)
                .success(response -> {

                })
                .buildWithSig()
                .post();
    }

    @Override
    public void onTakePictureResult(String filePath) {

    }

    @Override
    public void onUploadResult(String url) {
        // The uploaded image URL is saved as the "face" field.
        editMeans("face", url);
    }

    /**
     * Each handled code opens one dialog and sets the gate first. Codes not listed leave the gate
     * untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverCodeEvent(CodeEvent event) {
        if (isShowDialog) return;
        if (event.getCode() == 10112) {
            isShowDialog = true;
            showHeadDialogReject((String) null, this, new LeftDelegate.OnDialogDismiss() {
                @Override
                public void onDismiss() {
                    isShowDialog = false;
                }
            });

        } else if (event.getCode() == 10216) {
            isShowDialog = true;
            showHeadDialogReject("上传头像获得更多优质推荐", this, new LeftDelegate.OnDialogDismiss() {
                @Override
                public void onDismiss() {
                    isShowDialog = false;
                }
            });

        } else if (event.getCode() == 10214) {
            // For this code the gate is cleared by showNameReject's dismiss override rather than
            // by a callback.
            isShowDialog = true;
            showNameReject(null, null);
        }
    }

    private void showNameReject(String title, String subTitle) {
        BaseDialogUtils dialog = new BaseDialogUtils(_mActivity, R.layout.dialog_name_no_pass) {
            @Override
            protected boolean convert(Holder holder) {

                if (!TextUtils.isEmpty(title)) {
                    holder.setText(R.id.tv_title, title);
                }
                if (!TextUtils.isEmpty(subTitle)) {
                    holder.setText(R.id.tv_2, subTitle);
                }

                EditText editText = holder.getView(R.id.et_name);
                // Input is limited by NameInputFilter(10).
                editText.setFilters(new InputFilter[]{new NameInputFilter(10)});

                TextView tv_ok = holder.getView(R.id.tv_ok);
                tv_ok.setOnClickListener(view1 -> {
                    String name = editText.getText().toString();
                    // An empty name shows a toast and keeps the dialog open.
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.show("昵称不能为空");
                        return;
                    }
                    editMeans("username", name);
                    handleActionAddInfo(jsonArray);
                    dismiss();
                });
                // "下一步" when more queued prompts remain, otherwise "提交".
                if (jsonArray != null && jsonArray.size() > 0) {
                    tv_ok.setText("下一步");
                } else {
                    tv_ok.setText("提交");
                }
                holder.getView(R.id.iv_close).setOnClickListener(v -> dismiss());
                holder.getView(R.id.iv_close).setOnClickListener(view1 -> dismiss());

                return false;
            }

            @Override
            public void dismiss() {
                // Clearing the static gate here also happens when the dialog comes from the
                // profile queue rather than a CodeEvent.
                super.dismiss();
                isShowDialog = false;
            }
        };


    }

    private void showSelectHeightDialog() {
        BaseDialogUtils dialog = new BaseDialogUtils(_mActivity, R.layout.dialog_selecte_you_height) {
            @Override
            protected boolean convert(Holder holder) {
                WheelView<CommonItem> wv_data = holder.getView(R.id.wv_data);
                List<CommonItem> heightData = new ArrayList<>();
                // Offers 140 to 199 cm, 60 entries. The code sent is the bare number, e.g. "170".
                for (int i = 140; i < 200; i++) {
                    CommonItem commonItem = new CommonItem(i + "cm", i + "");
                    heightData.add(commonItem);
                }
                wv_data.setData(heightData);
                holder.setText(R.id.tv_title, "选择你的身高");
                TextView tv_ok = holder.getView(R.id.tv_ok);
                tv_ok.setOnClickListener(v -> {
                    String code = wv_data.getSelectedItemData().code;
                    editMeans("height", code);
                    handleActionAddInfo(jsonArray);
                    dismiss();
                });
                if (jsonArray != null && jsonArray.size() > 0) {
                    tv_ok.setText("下一步");
                } else {
                    tv_ok.setText("提交");
                }
                holder.getView(R.id.iv_close).setOnClickListener(v -> dismiss());
                holder.getView(R.id.rl_bg).setOnClickListener(v -> dismiss());
                return false;
            }
        };
    }


    private void showSelectIncomeDialog(int selecet) {
        List<CommonItem> list = new ArrayList<>();

        // Each entry pairs the display text with the key from getIncomeKey. The wheel starts at
        // position selecet.
        for (int i = 0; i < UserProfileManager.getInstance().getIncomeList(false).size(); i++) {
            String value = UserProfileManager.getInstance().getIncomeList(false).get(i);
            String code = UserProfileManager.getInstance().getIncomeKey(value, false);
            CommonItem commonItem = new CommonItem(value, code);
            list.add(commonItem);
        }
        BaseDialogUtils dialog = new BaseDialogUtils(_mActivity, R.layout.dialog_selecte_you_height) {
            @Override
            protected boolean convert(Holder holder) {
                WheelView<CommonItem> wv_data = holder.getView(R.id.wv_data);
                wv_data.setData(list);
                wv_data.setSelectedItemPosition(selecet);

                holder.setText(R.id.tv_title, "选择你的收入");
                TextView tv_ok = holder.getView(R.id.tv_ok);
                tv_ok.setOnClickListener(v -> {
                    editMeans("income", wv_data.getSelectedItemData().code);
                    handleActionAddInfo(jsonArray);
                    dismiss();
                });

                if (jsonArray != null && jsonArray.size() > 0) {
                    tv_ok.setText("下一步");
                } else {
                    tv_ok.setText("提交");
                }

                holder.getView(R.id.iv_close).setOnClickListener(v -> dismiss());
                holder.getView(R.id.rl_bg).setOnClickListener(v -> dismiss());
                return false;
            }
        };
    }

    private void showSelectEducationDialog(int selecet) {

        List<CommonItem> list = new ArrayList<>();
        // Built the same way as the income list, from the education list and getEducationKey.
        for (int i = 0; i < UserProfileManager.getInstance().getEducationList(false).size(); i++) {
            String value = UserProfileManager.getInstance().getEducationList(false).get(i);
            String code = UserProfileManager.getInstance().getEducationKey(value, false);
            CommonItem commonItem = new CommonItem(value, code);
            list.add(commonItem);
        }
        BaseDialogUtils dialog = new BaseDialogUtils(_mActivity, R.layout.dialog_selecte_you_height) {
            @Override
            protected boolean convert(Holder holder) {
                WheelView<CommonItem> wv_data = holder.getView(R.id.wv_data);
                wv_data.setData(list);
                wv_data.setSelectedItemPosition(selecet);

                holder.setText(R.id.tv_title, "选择你的学历");
                TextView tv_ok = holder.getView(R.id.tv_ok);
                tv_ok.setOnClickListener(v -> {
                    editMeans("education", wv_data.getSelectedItemData().code);
                    handleActionAddInfo(jsonArray);
                    dismiss();
                });

                if (jsonArray != null && jsonArray.size() > 0) {
                    tv_ok.setText("下一步");
                } else {
                    tv_ok.setText("提交");
                }

                holder.getView(R.id.iv_close).setOnClickListener(v -> dismiss());
                holder.getView(R.id.rl_bg).setOnClickListener(v -> dismiss());
                return false;
            }
        };
    }


    /**
     * An empty URL shows nothing. is_activity is cleared so the dialog shows once per set value.
     */
    private void guoQingDiaglog(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)){
            return;
        }

        BaseDialogUtils mDialogUtils = new BaseDialogUtils(getActivity(), R.layout.dialog_guoqing) {
            @Override
            protected boolean convert(Holder holder) {
                Glide.with(getContext()).load(imgUrl).into((ImageView) holder.getView(R.id.rl_dia));
                holder.getView(R.id.rl_dia).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MainDelegate.this.start(SelectVipPriceDelegate.newInstances(""));
                        dismiss();
                    }
                });
                holder.getView(R.id.iv_goumai).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainDelegate.this.start(SelectVipPriceDelegate.newInstances(""));
                        dismiss();
                    }
                });

                holder.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                return false;
            }
        };
        mDialogUtils.setCanceledOnTouchOutside(false);
        mDialogUtils.setCancelable(false);
        LeftPreference.addCustomAppProfile("is_activity", "");
    }

    /**
     * A plain holder of a count and a time.
     */
    public static class LocationClose {
        private int count;
        private long time;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    /**
     * Only EMUI and vivo launchers get a badge. On other ROMs this does nothing.
     */
    public void setBadgeNum(int num) {
        if (RomUtil.isEmui()) {
            setHuaWeiBadgeNum(num);
        } else if (RomUtil.isVivo()) {
            setVivoBadgeNum(num);
        }
    }

    private void setHuaWeiBadgeNum(int num) {
        if (!RomUtil.isEmui()) {
            return;
        }
        try {
            Bundle bunlde = new Bundle();
            bunlde.putString("package", getContext().getPackageName());
            bunlde.putString("class", LauncherActivity.class.getName());
            bunlde.putInt("badgenumber", num);
            // Launchers without this provider throw, and the exception is swallowed, so setting
            // the badge never fails the caller.
            getContext().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bunlde);
        } catch (Exception e) {
        }
    }

    private void setVivoBadgeNum(int num) {
        if (!RomUtil.isVivo()) {
            return;
        }
        if (getContext() == null) return;
        Intent intent = new Intent();
        intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intent.putExtra("packageName", getContext().getPackageName());
        intent.putExtra("className", LauncherActivity.class.getName());
        intent.putExtra("notificationNum", num);
        getContext().sendBroadcast(intent);
    }

    /**
     * Code 200 opens AdolescentModelActivity with true and saves the mobile number. 201 shows the
     * opt-in dialog when is_teenage_open is "1". Other codes are ignored.
     */
    public void teenageModeCheck(){
        RestClient.builder()
                .url("teenage-mode/check/mode")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        String code = object.getString("code");
                        String data = object.getString("data");
                        TeenageModeCheckbean teenageModeCheckbean = null;
                        if (!TextUtils.isEmpty(data)){
                            teenageModeCheckbean = GsonUtils.parseData(data
                                    , TeenageModeCheckbean.class);
                        }

                        if (code.equals("200")){
                            teenageModeStatus(teenageModeCheckbean,"200");
                        }else if ("201".equalsIgnoreCase(code)){
                            teenageModeStatus(teenageModeCheckbean,code);
                        }
                    }
                })
                .buildWithSig()
                .post();
    }


    /**
     * checkbean is dereferenced on both branches, so a 200 or 201 response must carry data.
     */
    private void teenageModeStatus(TeenageModeCheckbean checkbean,String code){
        if ("200".equalsIgnoreCase(code)){
            LeftPreference.addCustomAppProfile("TeenageModePhone", checkbean.mobile);
            start(AdolescentModelActivity.newInstance(true));
        }else {
            if ("1".equalsIgnoreCase(checkbean.is_teenage_open)){
                showTeenageModeDialog();
            }
        }
    }

    private void showTeenageModeDialog(){
        // requireActivity throws if the fragment is no longer attached when the response arrives.
        BaseDialogUtils mDialogUtils = new BaseDialogUtils(requireActivity(), R.layout.dialog_teenage_mode) {
            @Override
            protected boolean convert(Holder holder) {

                holder.getView(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainDelegate.this.start(AdolescentModelActivity.newInstance(false));
                        dismiss();
                    }
                });
                holder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                return false;
            }
        };
        mDialogUtils.setCanceledOnTouchOutside(false);
        mDialogUtils.setCancelable(false);
    }
}
