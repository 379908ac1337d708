/*
 * Turns coded server replies into screen responses: a toast, a dialog, or a page started on the
 * bound ProxyActivity. handlerNetCodeEvent is the entry point. It first drops events by URL and by
 * URL-plus-code pairs. Then it switches on the code, sending most dialog codes to showExDialog and
 * a few to the verification or face dialogs. One instance holds the current activity and the
 * mDialogShowed flag. Each dialog method sets that flag before building its dialog, and most clear
 * it again when the dialog closes.
 */
package com.renrivik.rerurneeapp.util;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.app.Left;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.jo3.core.weigt.Utils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.ProxyActivity;
import com.renrivik.rerurneeapp.activitys.WebFirstActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.CodeEvent;
import com.renrivik.rerurneeapp.delegates.home.AuthTypeDelegate;
import com.renrivik.rerurneeapp.delegates.home.GreetingsEditDelegate;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.home.RedBagUtils;
import com.renrivik.rerurneeapp.delegates.home.SmsActivityDelegate;
import com.renrivik.rerurneeapp.delegates.home.SmsActivityDetailDelegate;
import com.renrivik.rerurneeapp.delegates.home.SmsIntroduceDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdCardVerifyDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.renrivik.rerurneeapp.delegates.mine.SettingDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.MyXiangCeDelegete;
import com.renrivik.rerurneeapp.delegates.video.VideoDynamicDelegate;
import com.renrivik.rerurneeapp.face.FaceLivenessExpActivity;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.hjq.toast.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Process-wide singleton; every dialog, page start, toast context and resource lookup goes through
 * whichever activity is currently bound.
 */
public class NetCodeUtils {
    /**
     * volatile is what makes the double-checked locking in getInstance correct, so another thread
     * never sees a half-built instance.
     */
    private static volatile NetCodeUtils instance = null;
    /**
     * Replaced by withActivity; getInstance only sets it when it creates the instance.
     */
    private ProxyActivity mActivity;
    /**
     * Shared guard: the dialog methods check it before building anything and set it at once, so a
     * burst of failing requests opens one dialog instead of a stack. Overridden dismiss methods
     * clear it again.
     */
    private boolean mDialogShowed;

    private NetCodeUtils(ProxyActivity activity) {
        mActivity = activity;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet. The activity
     * argument is used only on that first creation. For example, getInstance(a) followed by
     * getInstance(b) still returns an instance bound to a until withActivity(b) is called.
     */
    public static NetCodeUtils getInstance(ProxyActivity activity) {
        if (instance == null) {
            synchronized (NetCodeUtils.class) {
                if (instance == null) {
                    instance = new NetCodeUtils(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the singleton so a call can chain, e.g.
     * getInstance(x).withActivity(x).handlerNetCodeEvent(e).
     */
    public NetCodeUtils withActivity(ProxyActivity activity) {
        this.mActivity = activity;
        return instance;
    }


    /**
     * Nothing happens while GenderUtils.isForeground reports the activity as not in front, so
     * background replies never pop dialogs. The event URL must be non-null, because contains is
     * called on it directly. Filtering order matters: whole-URL exclusions come first, then
     * endpoint-specific suppressions, and only then the code switch.
     */
    public void handlerNetCodeEvent(CodeEvent event) {
        if (!GenderUtils.isForeground(mActivity)) {
            return;
        }
        int code = event.getCode();
        final String message = event.getMsg();
        String url = event.getUrl();
        String data = event.getData();
        // Replies whose URL contains either chatcode path, blocks/system-list or
        // user/visitor-lists are ignored for every code, including errors that would otherwise
        // toast.
        if (!url.contains("chatcode/wx-down")
                &&
                !url.contains("chatcode/towxcode")) {
            if (!url.contains("blocks/system-list")) {
                if (!url.contains("user/visitor-lists")) {
                    // Each check below silences one code, or a set of codes, for one endpoint
                    // only, and runs before the switch. So 20201 from my/user-set-up stops here,
                    // while 20201 from any other URL reaches showExDialog.
                    if (url.contains("teenage-mode/check/mode") && code == 201) {
                        return;
                    }
                    if (url.contains("my/user_index") && code == 10211) {
                        return;
                    }
                    if (url.contains("dynamic/is-look") && code == 20204) {
                        return;
                    }
                    if (url.contains("zone/certification") && (code == 20401 || code == 20404)) {
                        return;
                    }
                    if (url.contains("publish/v1/get-online-version")) {//检查版本更新
                        return;
                    }

                    if (url.contains("my/user-set-up")) {
                        if ((code == 20201 || code == 20202 || code == 20114)) {
                            return;
                        }
                    }
                    if (url.contains("index/chat-status") && (
                            code == 20116
                                    ||
                                    code == 20202
                                    ||
                                    code == 20201
                                    ||
                                    code == 10220
                                    ||
                                    code == 20114
                                    ||
                                    code == 20113
                                    ||
                                    code == 10112
                                    ||
                                    code == 10116
                    )) {
                        return;
                    }

                    // 10112 from send-love-sms is dropped only while one of these three fragments
                    // is on top. From any other screen it falls through to the switch.
                    if (url.contains("activity/send-love-sms") && code == 10112 && (mActivity.getTopFragment() instanceof SmsActivityDelegate || mActivity.getTopFragment() instanceof ChatFragment || mActivity.getTopFragment() instanceof SmsActivityDetailDelegate)) {//聊天显示这个弹窗的控制
                        return;
                    }
                    // 21002 from send-love-sms is silenced on the recommend details and chat
                    // screens. Elsewhere it reaches showExDialog's profile-completion dialog.
                    if (url.contains("activity/send-love-sms") && code == 21002 && mActivity.getTopFragment() instanceof RecommendDetailsDelegate) {
                        return;
                    }
                    if (url.contains("activity/send-love-sms") && code == 21002 && mActivity.getTopFragment() instanceof ChatFragment) {
                        return;
                    }
                    if (url.contains("activity/get-love-sms") && code == 10112) {
                        return;
                    }
                    if (url.contains("register/user/login-by-mobile") && code == 20001) {
                        return;
                    }
                    // Every code from these two endpoints is dropped, success and failure alike.
                    if (url.contains("coin/friend-unlock")) {
                        return;
                    }
                    if (url.contains("video-chat/chat") ) {
                        return;
                    }
                    // Codes that survived the filters pick one of four responses: dialog routing,
                    // verification dialog, face dialog, or toast. Listed codes with an empty case
                    // stay silent.
                    switch (code) {
                        // Matching is by substring, so index/chat also matches index/chat-status.
                        // Such a URL is remapped to 20201 and gets the delayed unlock dialog. The
                        // listed like and hi endpoints only toast, and any other URL with 101 is
                        // silent.
                        case 101:
                            if (url.contains("index/chat")) {
                                showExDialog(20201, message, data, url);
                            } else if (url.contains("dynamic/love")
                                    || url.contains("user/love")
                                    || url.contains("index/index-hi")
                                    || url.contains("video-chat/chat")
                                    || url.contains("my/user_register_edit")) {
                                ToastUtils.show(message);
                            }
                            break;
                        case 102:
                            return;
                        // All these codes go to showExDialog. That method alone decides whether a
                        // code gets a dialog, a direct page start, a logout or nothing.
                        case 30217:
                        case 30215:
                        case 10221:
                        case 20204:
                        case 20206:
                        case 20207:
                        case 20300:
                        case 21002:
                        case 20009:
                        case 20110:
                        case 20111:
                        case 20112:
                        case 20113:
                        case 20115:
                        case 20117:
                        case 20001:
                        case 10220:
                        case 20021:
                        case 10110:
                        case 20014:
                        case 20013:
                        case 20100:
                        case 20015:
                        case 30301:
                        case 20202:
                        case 10111:
                        case 30103:
                        case 30201:
                        case 30202:
                        case 21001:
                        case 10112:
                        case 20201:
                            showExDialog(code, message, data, url);//弹窗一般情况下全部由 showExdialog 进行展示
                            break;
                        // These three codes all open the ID verification dialog showing the
                        // server's own message.
                        case  30218:
                        case  20114:
                        case 10211:
                            showRenZhengDialgo(message);
                            break;
                        // Explicitly silent codes, including 200, so they never fall into the
                        // default toast.
                        case 110:
                            break;
                        case 109:
                            break;
                        case 20221://聊天界面人脸识别
                            showChatForceFaceDialgo();
                            break;
                        case 200:
                            break;
                        case 20200:
                        case 20211:
                        case 20212:
                        case 20213:
                        case 30305:
                            break;
                        // Any code not listed above shows the server message as a toast, so new
                        // server codes reach the user without a change here.
                        default:
                            ToastUtils.show(message);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Face verification dialog, skipped while another guarded dialog is up. The confirm button
     * refuses to continue until the agreement checkbox is ticked, showing a toast and leaving the
     * dialog open. Once ticked, it starts FaceLivenessExpActivity with from_page "chat_force_face"
     * and closes. The agreement text opens the agreement page in WebFirstActivity.
     */
    private void showChatForceFaceDialgo() {
        if (!mDialogShowed){
            mDialogShowed=true;
            new BaseDialogUtils(mActivity, R.layout.dialog_face_renzheng) {

                @Override
                protected boolean convert(Holder holder) {
                    View btnOk = holder.getView(R.id.tv_confirm);
                    View iv_close = holder.getView(R.id.iv_close);
                    CheckBox cb_xieyi=holder.getView(R.id.cb_xieyi);
                    TextView tv_xieyi=holder.getView(R.id.tv_xieyi);
                    tv_xieyi.setOnClickListener(v -> {
                        WebFirstActivity.startActivity(mActivity, "人脸识别服务协议", "https://web.example/html2/#/face-agreement");
                    });
                    btnOk.setOnClickListener(view -> {
                        if (!cb_xieyi.isChecked()){
                            ToastUtils.show("请同意服务协议");
                            return;
                        }
                        Intent intent = new Intent(mActivity, FaceLivenessExpActivity.class);
                        intent.putExtra("from_page", "chat_force_face");
                        mActivity.startActivity(intent);
                        dismiss();
                    });
                    iv_close.setOnClickListener(view -> {
                        dismiss();
                    });
                    return false;
                }
                // Every close path, whether confirm, close icon or the base class's own, goes
                // through here, so the guard is always released when this dialog closes.
                @Override
                public void dismiss() {
                    super.dismiss();
                    mDialogShowed=false;
                }
            };
        }
    }
    /**
     * Makes the agreement title inside the string resource tappable. The resource must contain the
     * exact title; otherwise indexOf gives -1 and setSpan rejects the range. Example: the title is
     * 10 characters long, so if it starts at index 5 the span covers 5 to 15.
     */
    private  void  setAgreementTextClick(TextView textView){
        if (null == textView) return;
        // Fully opaque ARGB colour for the link text.
        int color = 0xffDBC170;
        String content = mActivity.getString(R.string.string_face_xieyi);
        String agreementTitle = "《人脸识别服务协议》";
        // Without LinkMovementMethod, the TextView never forwards taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int userStartIndex = content.indexOf(agreementTitle);
        int userEndIndex = userStartIndex + agreementTitle.length();
        ClickableSpan agreementPrivacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebFirstActivity.startActivity(mActivity, "人脸识别服务协议", "https://web.example/html2/#/face-agreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
            }
        };
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        spannable.setSpan(agreementPrivacyClick, userStartIndex, userEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannable);
        textView.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮

    }
    /**
     * ID verification dialog showing the server message. Confirm starts SetIdCardVerifyDelegate
     * with an empty argument, and both buttons close through the overridden dismiss, which
     * releases the guard. The header image is loaded through Glide.
     */
    private void showRenZhengDialgo(String message) {
        if (!mDialogShowed){
            mDialogShowed=true;
            new BaseDialogUtils(mActivity, R.layout.layout_wei_ren_zheng) {

                @Override
                protected boolean convert(Holder holder) {
                    View btnOk = holder.getView(R.id.tv_commit);
                    View btnCancel = holder.getView(R.id.tv_cancel);
                    ImageView iv_image = holder.getView(R.id.iv_image);
                    GlideApp.with(mActivity).load(R.mipmap.img_wei_reng_zheng).into(iv_image);
                    TextView content = holder.getView(R.id.tv_tip_content);
                    content.setText(message);
                    btnOk.setOnClickListener(view -> {
                        mActivity.start(SetIdCardVerifyDelegate.newInstance(""));
                        dismiss();
                    });
                    btnCancel.setOnClickListener(view -> {
                        dismiss();
                    });
                    return false;
                }
                @Override
                public void dismiss() {
                    super.dismiss();
                    mDialogShowed=false;
                }

            };
        }

    }

    /**
     * Clears the guard from outside this class, so the next dialog-producing code can show even if
     * the flag was left set.
     */
    public void resetDialogShow() {
        mDialogShowed = false;
    }

    /**
     * Routes a dialog code to its response. While the guard is set, the event is dropped rather
     * than queued. The guard is set first. Each branch then either leaves clearing to its dialog's
     * dismiss, clears it immediately, or clears it inside a posted task.
     */
    private void showExDialog(int code, String message, String data, String url) {
        if (!mDialogShowed) {
            mDialogShowed = true;
            switch (code) {
                // 10110 logs the user out with no dialog and frees the guard at once, because
                // nothing will dismiss.
                case 10110:
                    SettingDelegate.logout();
                    mDialogShowed = false;
                    break;
                // These fifteen codes share the tip layout. The inner switch sets the button
                // labels, and the click handlers below branch on the same code to choose a
                // destination.
                case 20001:
                case 20115:
                case 20009:
                case 20013:
                case 20014:
                case 20015:
                case 20021:
                case 20100:
                case 20300:
                case 21002:
                case 10111:
                case 10220:
                case 10221:
                case 30217:
                case 30215:
                    new BaseDialogUtils(mActivity, R.layout.layout_tip) {
                    @Override
                    protected boolean convert(Holder holder) {
                            TextView btnOk = holder.getView(R.id.tv_commit);
                            TextView btnCancel = holder.getView(R.id.tv_cancel);
                            TextView content = holder.getView(R.id.tv_tip_content);
                            content.setText(message);
                        // Each of the fifteen codes routed here has a case in this switch, so no
                        // button keeps the layout's default text.
                        switch (code) {
                            case 20001:
                                btnOk.setText("立即认证");
                                btnCancel.setText("立即聊天");
                                break;
                            case 10111:
                                btnOk.setText("立即上传");
                                btnCancel.setText(R.string.cancel);
                                break;
                            case 30215:
                                btnOk.setText("立即认证");
                                btnCancel.setText(R.string.cancel);
                                break;

                            case 10220:
                                btnOk.setText(R.string.shenjivip);
                                btnCancel.setText(R.string.cancel);
                                try {
                                    // Pads every # with spaces and draws the hot icon over the
                                    // first one. Example: "开通#VIP" becomes "开通 # VIP", indexOf
                                    // gives 3, and the icon spans 3 to 4. If anything fails, such
                                    // as no # making the index -1, the plain message set above
                                    // stays.
                                    String newMessage = message.replace("#", " # ");
                                    int hotIndex = newMessage.indexOf("#");
                                    Drawable d = mActivity.getResources().getDrawable(R.mipmap.ic_video_hot);
                                    // Bounds must be set explicitly; a drawable with empty bounds
                                    // would draw nothing inside the ImageSpan.
                                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                                    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                                    BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ic_video_hot);
                                    SpannableString spannableString = new SpannableString(newMessage);
                                    spannableString.setSpan(span, hotIndex, hotIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    content.setText(spannableString);
                                } catch (Exception e) {

                                }

                                break;
                            case 20015:
                            case 20115:
                            case 20013:
                            case 20014:
                            case 20021:
                            case 20100:
                                btnOk.setText("立即开启");
                                btnCancel.setText(R.string.cancel);
                                break;

                            case 30217:
                            case 10221:
                            case 20009:
                                btnOk.setText("立即认证");
                                btnCancel.setText(R.string.cancel);
                                break;
                            case 20300:
                                btnOk.setText("立即购买");
                                btnCancel.setText("免费领取");
                                btnCancel.setTextColor(mActivity.getResources().getColor(R.color.text_black));
                                break;
                            case 21002://520资料不完整(图片,视频,描述)
                                btnOk.setText("完善资料");
                                btnCancel.setText("取消");
                                break;
                        }
                        // Confirm: start a page chosen by code, then always dismiss, which also
                        // frees the guard.
                        btnOk.setOnClickListener(view -> {
                            switch (code) {
                                // Opens the first item whose status in data equals "0", checking
                                // photo, then description, then dynamic. Each break inside the try
                                // leaves the switch, so only one page opens. Null data, a parse
                                // failure or no "0" status just closes the dialog.
                                case 21002://520
                                    if (data != null){
                                        try {
                                            JSONObject jsonObject = JSONObject.parseObject(data);
                                            String photo_status = jsonObject.getString("photo_status");
                                            String desc_status = jsonObject.getString("desc_status");
                                            String dynamic_status = jsonObject.getString("dynamic_status");
                                            if (TextUtils.equals(photo_status,"0")){
                                                mActivity.start(MyXiangCeDelegete.newInstance("activity_520"));
                                                break;
                                            }
                                            if (TextUtils.equals(desc_status,"0")){
                                                mActivity.start(SmsIntroduceDelegate.newInstance());
                                                break;
                                            }
                                            if (TextUtils.equals(dynamic_status,"0")){
                                                mActivity.start(VideoDynamicDelegate.newInstance("activity_520"));
                                                break;
                                            }
                                        }catch (Exception ignored){

                                        }

                                    }
                                    break;
                                case 30215:
                                    mActivity.start(new AuthTypeDelegate());
                                    break;
                                case 30217:
                                    // The camera permission goes through showPermissionNoteDialog.
                                    // If granted, face liveness starts with from_page
                                    // "login_face"; if denied, a long toast asks for permissions.
                                    showPermissionNoteDialog("需要访问您的相机，方便您更换头像、上传我的相册、校验用户是否真实或者聊天发送图片，为您匹配更合适的异性，请点击允许", new PermissionIsAllowCallback() {
                                        @Override
                                        public void onHasPermissionHandle() {
                                            Intent intent = new Intent(mActivity, FaceLivenessExpActivity.class);
                                            intent.putExtra("from_page", "login_face");
                                            mActivity.startActivity(intent);
                                        }

                                        @Override
                                        public void onNoPermissionHandle() {
                                            Toast.makeText(mActivity, "请允许相关权限", Toast.LENGTH_LONG).show();
                                        }

                                        // Cancelling is treated the same as a refusal.
                                        @Override
                                        public void onCancel() {
                                            onNoPermissionHandle();
                                        }
                                    }, Manifest.permission.CAMERA);
                                    break;

                                case 10221:
                                case 20001:
                                case 20009:
                                case 20115:
                                case 20013:
                                case 20014:
                                case 20015:
                                    LeftDelegate leftDelegate = SelectMemberDelegate.createVipOrMember(null);//无论是VIP或者是会员都是这个页面
                                    mActivity.start(leftDelegate);
                                    break;
                                case 20300:
                                    LeftDelegate leftDelegate2 = SelectMemberDelegate.createVipOrMember(null);//无论是VIP或者是会员都是这个页面
                                    mActivity.start(leftDelegate2);
                                    break;
                                case 10111:
                                    mActivity.start(VideoDynamicDelegate.newInstance("auth"));
                                    break;
                                // Opens the VIP price page for the user id stored under
                                // handler_user_id in LeftPreference.
                                case 10220:
                                case 20021:
                                    mActivity.start(SelectVipPriceDelegate.newInstances(LeftPreference.getCustomAppProfile("handler_user_id")));
                                    break;
                                // With data present, is_member 0 opens the member page, 1 opens
                                // the price page, and any other value opens nothing. Null data, or
                                // data that parses to null, falls back to the price page.
                                case 20100:
                                    if (data != null){
                                        JSONObject jsonObject = JSONObject.parseObject(data);
                                        if (jsonObject != null) {
                                            int is_member = jsonObject.getInteger("is_member");
                                            if (is_member == 0) {
                                                LeftDelegate leftDelegate3 = SelectMemberDelegate.createVipOrMember(null);//无论是VIP或者是会员都是这个页面
                                                mActivity.start(leftDelegate3);
                                            } else if (is_member == 1) {
                                                mActivity.start(SelectVipPriceDelegate.newInstances(LeftPreference.getCustomAppProfile("handler_user_id")));
                                            }
                                        } else {
                                            mActivity.start(SelectVipPriceDelegate.newInstances(LeftPreference.getCustomAppProfile("handler_user_id")));
                                        }
                                    }else {
                                        mActivity.start(SelectVipPriceDelegate.newInstances(LeftPreference.getCustomAppProfile("handler_user_id")));
                                    }
                                    break;

                            }
                            dismiss();
                        });
                        // Cancel: 20001 opens a chat with to_im_name, passing "1", but only when
                        // the name is non-empty. 20300 fetches the red bag status. Every other
                        // code just closes.
                        btnCancel.setOnClickListener(view -> {
                            switch (code) {
                                case 20001:
                                    if (data != null) {
                                        try {
                                            JSONObject jsonObject = JSONObject.parseObject(data);
                                            if (jsonObject != null) {
                                                String imName = jsonObject.getString("to_im_name");
                                                if (!TextUtils.isEmpty(imName)) {
                                                    mActivity.start(ChatFragment.newInstance(imName, "1"));
                                                }
                                            }
                                        } catch (Exception e) {
                                        }

                                    }
                                    break;
                                case 20300:
                                    getRedbagStatus();
                                    break;
                            }
                            dismiss();
                        });

                    return false;
                }
                    @Override
                    public void dismiss() {
                        super.dismiss();
                        mDialogShowed = false;

                    }
                };
                    break;
                case 10112:
                    break;
                // A second tip variant with outside touches disabled and an extra close icon. Both
                // buttons branch on the same code.
                case 20206:
                case 20207:
                case 20110:
                case 20111:
                case 20112:
                case 20113:
                case 20204:
                    new BaseDialogUtils(mActivity, R.layout.layout_tip) {
                        @Override
                        protected boolean convert(Holder holder) {
                            setCanceledOnTouchOutside(false);
                            TextView textView = holder.getView(R.id.tv_tip_content);
                            TextView tvLeft=holder.getView(R.id.tv_commit);
                            TextView tvRight=holder.getView(R.id.tv_cancel);
                            textView.setText(message);
                            // 20204, 20206 and 20207 relabel only the left button; the right one
                            // keeps its layout text.
                            switch (code) {
                                case 20110:
                                case 20111:
                                    tvLeft.setText("立即解锁");
                                    tvRight.setText("上传视频");
                                    break;
                                case 20112:
                                    tvLeft.setText("立即认证");
                                    tvRight.setText("继续等待");
                                    break;
                                case 20113:
                                    tvLeft.setText("充值VIP");
                                    tvRight.setText("继续等待");
                                    break;
                                case 20204:
                                    tvLeft.setText("放弃");
                                    break;
                                case 20206:
                                    tvLeft.setText("立即认证");
                                    break;
                                case 20207:
                                    tvLeft.setText("充值VIP");
                                    break;
                                default:
                                    break;

                            }
                            // 20112, 20110 and 20206 open the member page; 20111, 20113 and 20207
                            // open the price page. 20204 only closes.
                            holder.getView(R.id.tv_commit).setOnClickListener(view -> {
                                switch (code) {
                                    case 20112:
                                    case 20110:
                                    case 20206:
                                        LeftDelegate leftDelegate = SelectMemberDelegate.createVipOrMember(null);//无论是VIP或者是会员都是这个页面
                                        mActivity.start(leftDelegate);
                                        break;
                                    case 20111:
                                    case 20113:
                                    case 20207://充值vip
                                        mActivity.start(SelectVipPriceDelegate.newInstances(LeftPreference.getCustomAppProfile("handler_user_id")));
                                        break;
                                }
                                dismiss();
                            });
                            // Only 20112 and 20113 close without navigating. Every other code here
                            // opens VideoDynamicDelegate with "main" before closing.
                            holder.getView(R.id.tv_cancel).setOnClickListener(view -> {
                                switch (code) {
                                    case 20113:
                                    case 20112:
                                        break;
                                    default:
                                        mActivity.start(VideoDynamicDelegate.newInstance("main"));
                                }
                                dismiss();
                            });
                            holder.getView(R.id.iv_close).setOnClickListener(view -> {
                                dismiss();
                            });
                            return true;
                        }

                        @Override
                        public void dismiss() {
                            super.dismiss();
                            mDialogShowed = false;

                        }
                    };
                    break;
                case 20117:
                    // Video recommendation dialog. Tapping the background or cancel closes it, and
                    // the right button opens VideoDynamicDelegate with "auth".
                    new BaseDialogUtils(mActivity, R.layout.dialog_recommend_video) {
                        @Override
                        protected boolean convert(Holder holder) {
                            holder.getView(R.id.v_background).setOnClickListener((View v) -> {
                                dismiss();
                            });
                            holder.getView(R.id.tv_right).setOnClickListener(view -> {
                                mActivity.start(VideoDynamicDelegate.newInstance("auth"));
                                dismiss();
                            });
                            holder.getView(R.id.tv_cancel).setOnClickListener(view -> {
                                dismiss();
                            });
                            return true;
                        }

                        @Override
                        public void dismiss() {
                            super.dismiss();
                        }
                    };
                    break;

                // No dialog: after 200 ms the member page opens, and the guard is cleared inside
                // that task. Further dialog codes are therefore still dropped during the delay.
                case 20202:
                    Left.getHandler().postDelayed(() -> {
                        LeftDelegate leftDelegate = SelectMemberDelegate.createVipOrMember(null);//无论是VIP或者是会员都是这个页面
                        mActivity.start(leftDelegate);
                        mDialogShowed = false;
                    }, 200);

                    break;
                case 21001:
                    // A stored love_activity of "2" selects the detail page; any other value, null
                    // included, selects the list page.
                    if (TextUtils.equals(LeftPreference.getCustomAppProfile("love_activity"), "2")) mActivity.start(SmsActivityDetailDelegate.newInstance());
                    else mActivity.start(SmsActivityDelegate.newInstance());
                    break;
                case 20201:
                    // The unlock dialog is built 200 ms later on the app handler, carrying the
                    // server message.
                    Left.getHandler().postDelayed(() -> {
                        callVipDelegate(message);
                    },200);
                    break;
                case 30103:
                case 30201:
                case 30202:
                    // 30103 uses the greetings edit layout, while 30201 and 30202 use the upgrade
                    // layout. All three pass a 300 dp width converted to pixels and MATCH_PARENT.
                    // The single btn_next button routes by code.
                    new BaseDialogUtils(mActivity, code == 30103 ? R.layout.dialog_greetings_edit_tips : R.layout.dialog_greetings_upgrade_tips, Utils.dip2px(mActivity,300), ViewGroup.LayoutParams.MATCH_PARENT) {
                        @Override
                        protected boolean convert(Holder holder) {
                            holder.getView(R.id.btn_next).setOnClickListener((view -> {
                                switch (code) {
                                    case 30103://去编辑开场白
                                        mActivity.start(GreetingsEditDelegate.newInstance());
                                        break;
                                    case 30201:
                                        LeftDelegate leftDelegate = SelectMemberDelegate.createVipOrMember(null);//无论是VIP或者是会员都是这个页面
                                        mActivity.start(leftDelegate);
                                        break;
                                    case 30202://充值vip
                                        mActivity.start(SelectVipPriceDelegate.newInstances(LeftPreference.getCustomAppProfile("handler_user_id")));
                                        break;
                                }
                                dismiss();
                            }));
                            return true;
                        }

                        @Override
                        public void dismiss() {
                            super.dismiss();
                            mDialogShowed = false;

                        }
                    };
                    break;
                // Codes with no branch show nothing, so the guard is freed at once. For example,
                // 30301 reaches this point from the caller's dialog list.
                default:
                    mDialogShowed = false;
                    break;
            }
        }
    }

    /**
     * Posts to activity/get-status through a signed RestClient request. The red bag dialog is
     * built from the raw response and shown only when that response's code field is the string
     * "200". Request errors toast the returned message.
     */
    private void getRedbagStatus() {

        RestClient.builder().url("activity/get-status").success(responnse -> {
            String code = JSONObject.parseObject(responnse).getString("code");
            if (TextUtils.equals(code,"200")) {
                BaseDialogUtils dialogUtils = new RedBagUtils(mActivity,responnse).getDialogUtils();
                dialogUtils.show();
            }
        }).error((code, msg) -> {
            ToastUtils.show(msg);
        }).buildWithSig().post();
    }

    /**
     * Unlock prompt used for 20201. Confirm opens the VIP price page with an empty user id; cancel
     * only closes.
     */
    private void callVipDelegate(String message) {
        new BaseDialogUtils(mActivity,R.layout.layout_tip) {

            @Override
            protected boolean convert(Holder holder) {
                TextView btnOk = holder.getView(R.id.tv_commit);
                TextView btnCancel = holder.getView(R.id.tv_cancel);
                TextView content = holder.getView(R.id.tv_tip_content);
                content.setText(message);
                btnOk.setText("立即解锁");
                btnOk.setOnClickListener(v -> {
                    mActivity.start(SelectVipPriceDelegate.newInstances(""));
                    dismiss();
                });
                btnCancel.setText("取消");
                btnCancel.setOnClickListener(v -> {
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
    /**
     * Outcome of showPermissionNoteDialog: permissions already held or granted, or refused.
     * onCancel is left for implementers to map.
     */
    public interface PermissionIsAllowCallback{

        void onHasPermissionHandle();

        void onNoPermissionHandle();

        void onCancel();
    }
    /**
     * When every requested permission is already held, the callback runs at once and no note
     * dialog is built. Otherwise a note dialog with msg appears while the runtime request runs,
     * and it is dismissed before the grant or denial callback fires.
     */
    public void showPermissionNoteDialog(String msg, PermissionIsAllowCallback callback, String... permission) {
        if (AndPermission.hasPermissions(mActivity, permission)) {
            callback.onHasPermissionHandle();
            return;
        }
        BaseDialogUtils dialogUtils = new BaseDialogUtils(mActivity, R.layout.dialog_confirm_cancel_title_layout, R.style.anim_panel_up_from_top) {
            @Override
            protected boolean convert(Holder holder) {
                holder.setText(R.id.tv_content, msg);
                return false;
            }
        };
        // The request is asynchronous, so this method returns before the user answers; the result
        // arrives only through onGranted or onDenied.
        AndPermission.with(mActivity)
                .runtime()
                .permission(permission)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        dialogUtils.dismiss();
                        callback.onHasPermissionHandle();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        dialogUtils.dismiss();
                        callback.onNoPermissionHandle();
                    }
                })
                .start();

    }

}
