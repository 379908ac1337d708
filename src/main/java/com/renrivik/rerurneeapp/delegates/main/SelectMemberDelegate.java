/*
 * Shows a paid-membership purchase screen and runs its payment flow. On bind it reads the type and
 * user id from its arguments and fires two signed POST requests. One fills the price texts and
 * stores the product id; the other fills a member count. The next button, or the confirm choice in
 * the back-press dialog, opens a payment dialog that passes the user id, name, price, pay type and
 * product id to FastPay, with this class as the result listener. onPayOrder stores the order
 * details that onPaySuccess reports to analytics before it navigates according to type.
 */
package com.renrivik.rerurneeapp.delegates.main;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.PayEvent;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdCardVerifyDelegate;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.renrivik.rerurneeapp.pay.FastPay;
import com.renrivik.rerurneeapp.pay.IAlPayResultListener;
import com.renrivik.rerurneeapp.util.WechatUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectMemberDelegate extends LeftDelegate implements IAlPayResultListener {

    @BindView(R.id.topbar_title)
    TextView topbartitle;

    @BindView(R.id.topbar_btn)
    TextView topbarbtn;
    @BindView(R.id.tv_person_num)
    TextView tvPersonNum;
    @BindView(R.id.display_amount)
    TextView displayAmount;
    @BindView(R.id.actual_sum)
    TextView actualSum;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Read from the arguments; "1" hides the top-bar button and, after payment, marks the user as
     * a member instead of restarting the launcher.
     */
    private String type;
    private String mUserId;
    private String dialogPrice;
    @BindView(R.id.tv_wechat)
    TextView mTvWechat;
    private int mMyIndexCode;
    /**
     * Guards showTextDialog so repeated back presses cannot stack several confirm dialogs.
     */
    private boolean mDialogShowed;
    private String mHejijinge;
    private String mshifujinge;
    private String dialogName;
    @BindView(R.id.tv_rz)
    TextView tvrz;
    @BindView(R.id.user_xieyi)
    TextView userXieyi;
    @BindView(R.id.yinsi_xieyi)
    TextView yinsiXieyi;

    /**
     * Reset each time the payment dialog opens, then set to "alipay" or "weixin" by the dialog's
     * checkboxes.
     */
    private String payType = "";
    /**
     * Filled from product_id in the price response; it stays empty if that response never
     * succeeds.
     */
    String payid = "";
    private int selectIndex = 0;
    /**
     * item, amount and orderId start empty and are filled only by onPayOrder, so the analytics
     * event carries empty strings if it never ran.
     */
    private String item = "";
    private String amount = "";
    private String orderId = "";

    /**
     * Builds the delegate with its inputs in a Bundle, so onBindView can read them back through
     * getArguments.
     */
    public static SelectMemberDelegate newInstances(String Type, String userId) {
        Bundle args = new Bundle();
        args.putString("type", Type);
        args.putString("user_id", userId);
        SelectMemberDelegate fragment = new SelectMemberDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks the purchase screen from a flag. An empty argument falls back to the stored profile
     * value, then to "0". "0" gives this delegate with type "1" and an empty user id, "1" gives
     * SelectVipPriceDelegate, and any other value returns null. Example: an empty argument with a
     * stored "1" yields the VIP price screen.
     */
    public static LeftDelegate createVipOrMember(String is_buy_vip) {
        if (TextUtils.isEmpty(is_buy_vip)) {
            is_buy_vip = LeftPreference.getCustomAppProfile("is_buy_vip");
        }

        if (TextUtils.isEmpty(is_buy_vip)) {
            is_buy_vip = "0";
        }

        LeftDelegate leftDelegate = null;
        if ("0".equalsIgnoreCase(is_buy_vip)) {
            leftDelegate = newInstances("1", "");
        } else if ("1".equalsIgnoreCase(is_buy_vip)) {
            leftDelegate = SelectVipPriceDelegate.newInstances("1");
        }
        return leftDelegate;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_select_member;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        WechatUtils.getWechatId(weChatId -> mTvWechat.setText(getString(R.string.pay_help_wechat, weChatId)));
        // Relies on the arguments set by newInstances; a delegate built another way has no Bundle
        // here.
        type = getArguments().getString("type");
        mUserId = getArguments().getString("user_id");
        topbartitle.setText("初级会员");
        displayAmount.getPaint().setAntiAlias(true);
        // The listed price is drawn struck through, so it reads as the value next to the lower
        // actual price.
        displayAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if ("1".equals(type)) {
            topbarbtn.setVisibility(View.GONE);
        } else {
            topbarbtn.setVisibility(View.VISIBLE);
        }

        initdata();
    }

    /**
     * Two independent requests share one empty params map, and each success callback updates only
     * its own views.
     */
    private void initdata() {
        HashMap<String, Object> paramss = new HashMap<>();
        RestClient.builder()
                .url("vip/ren")
                .params(paramss)
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    // Only a "200" code fills the price fields; with any other code, dialogPrice,
                    // payid and dialogName keep their earlier values.
                    if (object.getString("code").equals("200")) {
                        // Example: an actual_sum of "98" becomes mshifujinge "¥98" for display,
                        // while dialogPrice keeps the bare "98" for the pay request.
                        mshifujinge = "¥" + object.getJSONObject("data").getString("actual_sum");
                        actualSum.setText("限时优惠价：" + mshifujinge  + "元/1年");
                        mHejijinge = "¥" + object.getJSONObject("data").getString("display_amount");
                        displayAmount.setText("会员认证价值：" + mHejijinge);
                        dialogPrice = object.getJSONObject("data").getString("actual_sum");
                        payid = object.getJSONObject("data").getString("product_id");
                        dialogName ="开通初级会员";
                    }
                })
                .buildWithSig()
                .post();

        RestClient.builder()
                .url("app/love-count")
                .params(paramss)
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        tvPersonNum.setText(object.getString("data") + "位");
                    }
                })
                .buildWithSig()
                .post();

    }

    @OnClick({R.id.topbar_back, R.id.topbar_btn, R.id.tv_rz, R.id.user_xieyi, R.id.yinsi_xieyi,R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                initDialog();
                break;
            case R.id.topbar_back:
                showTextDialog();
                break;
            case R.id.topbar_btn:
                LauncherActivity.reStart(_mActivity);
                break;
            case R.id.tv_rz:
                showTextDialogs();
                break;
            case R.id.user_xieyi:
                start(WebDelegate.newInstance("用户协议", "http://fe.app.example/html2/#/agreement"));
                break;
            case R.id.yinsi_xieyi:
                start(WebDelegate.newInstance("隐私协议", "http://fe.app.example/html2/#/privacy"));
                break;
        }
    }

    /**
     * Shows a full-width popup above the tv_rz text. The focusable flag in the constructor lets it
     * take touches, and outside taps close it. Its top edge is placed 400 pixels above tv_rz's
     * on-screen y, at tv_rz's x.
     */
    private void showTextDialogs() {
        View inflate = LayoutInflater.from(_mActivity).inflate(R.layout.charat, null);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setContentView(inflate);
        int[] location = new int[2];
        tvrz.getLocationOnScreen(location);
        popupWindow.showAtLocation(tvrz,
                Gravity.NO_GRAVITY,
                location[0],
                location[1] - 400);
    }

    private void showTextDialog() {
        // The flag is set before the dialog is built and cleared in the dismiss override, so both
        // the cancel and confirm buttons release it.
        if (!mDialogShowed) {
            mDialogShowed = true;
            new BaseDialogUtils(_mActivity, R.layout.layout_video_tip) {
                @Override
                protected boolean convert(Holder holder) {
                    // Tapping outside cannot close this dialog, so the user must pick cancel or
                    // confirm.
                    setCanceledOnTouchOutside(false);
                    TextView confirm = (TextView) holder.getView(R.id.tv_confirm);
                    TextView cancel = ((TextView) holder.getView(R.id.tv_cancel));
                    cancel.setOnClickListener(view -> {
                        dismiss();
                        // Cancel leaves the screen by popping this delegate; confirm instead opens
                        // the payment dialog.
                        SelectMemberDelegate.this.pop();
                    });
                    confirm.setOnClickListener(view -> {
                        dismiss();
                        SelectMemberDelegate.this.initDialog();
                    });
                    return true;
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    mDialogShowed = false;
                }
            };
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        showTextDialog();
        return true;
    }

    private void initDialog() {
        payType = "";
        new BaseDialogUtils(_mActivity,R.layout.dialog_pay) {
            @Override
            protected boolean convert(BaseDialogUtils.Holder holder) {
                // Alipay starts checked, matching the payType default set just after. Each
                // checkbox's listener unchecks the other, so at most one stays checked.
                CheckBox zhifubao = (CheckBox) holder.getView(R.id.cheke_zhifubao);
                zhifubao.setChecked(true);
                payType = "alipay";
                CheckBox weichat = (CheckBox) holder.getView(R.id.cheke_weichat);
                TextView hejijine = (TextView) holder.getView(R.id.hejijinge);
                hejijine.setText("支付金额：" + dialogPrice + "元");
                Button pay = (Button) holder.getView(R.id.commit_pay);
                ImageView close = (ImageView) holder.getView(R.id.close_iv);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                zhifubao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weichat.setChecked(false);
                        payType = "alipay";
                    }
                });
                weichat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhifubao.setChecked(false);
                        payType = "weixin";
                    }
                });
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the values loaded by initdata together with the chosen payType;
                        // this delegate receives the result callbacks below.
                        FastPay.create(SelectMemberDelegate.this)
                                .setPayResultListener(SelectMemberDelegate.this)
                                .PayRequest(mUserId, dialogName, dialogPrice, payType, payid, "0");
                        dismiss();
                    }
                });
                return false;
            }
        };
    }

    /**
     * Sends a "__finish_payment" analytics event built from USER_ID and the order details saved by
     * onPayOrder.
     */
    private void UMPayStastus() {
        Map<String, String> successPayMap = new HashMap<>();
        successPayMap.put("userid", USER_ID);
        successPayMap.put("orderid", orderId);
        successPayMap.put("item", item);//支付的商品名称
        successPayMap.put("amount", amount);
        MobclickAgent.onEvent(_mActivity, "__finish_payment", successPayMap);
    }

    @Override
    public void onPaySuccess() {
        // The chat event and the analytics report go out immediately; the toast and navigation run
        // only in the callback given to getCanShowFanZha.
        EventBus.getDefault().post(new ChatFragment.Event());
        UMPayStastus();
        getCanShowFanZha(() -> {
            toast(R.string.zhifuchenggon);
            // For type "1", the user is stored as a member. Index code 10211 then replaces this
            // screen with ID-card verification; any other code posts a PayEvent and pops. Any
            // other type restarts the launcher activity.
            if (type.equals("1")) {
                LeftPreference.addCustomAppProfile("is_member","1");
                if (mMyIndexCode == 10211) {
                    startWithPop(SetIdCardVerifyDelegate.newInstance(""));
                } else {
                    EventBus.getDefault().post(new PayEvent());
                    pop();
                }

            } else {
                LauncherActivity.reStart(_mActivity);
            }
        });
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

    @Override
    public void onPayOrder(String item, String orderId, String amount) {
        this.item = item;
        this.orderId = orderId;
        this.amount = amount;
    }
}
