/*
 * Shows the membership purchase screen: it loads the user's profile, the price tiers and the
 * benefit tags from three posted requests, lets the user pick a tier and a payment channel, and
 * hands the order to FastPay. The price adapter built by refreshPriceList must exist before
 * initDialog can start a payment, because the selected tier is read from it. FastPay reports back
 * through the IAlPayResultListener callbacks: onPayOrder stores the order fields that onPaySuccess
 * later sends to MobclickAgent. Leaving the screen by back press or the top-bar back button goes
 * through a retention dialog instead of closing at once.
 */
package com.renrivik.rerurneeapp.delegates.main;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.AutoRenewActivity;
import com.renrivik.rerurneeapp.adapter.VipPriceAdapter;
import com.renrivik.rerurneeapp.adapter.VipTagAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.MineBean;
import com.renrivik.rerurneeapp.bean.PayEvent;
import com.renrivik.rerurneeapp.bean.VipPriceDataResponse;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.renrivik.rerurneeapp.pay.FastPay;
import com.renrivik.rerurneeapp.pay.IAlPayResultListener;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.renrivik.rerurneeapp.util.WechatUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 开通/续费会员界面
 */
public class SelectVipPriceDelegate extends LeftDelegate implements IAlPayResultListener {

    @BindView(R.id.rv_list_tag)
    RecyclerView rv_list_tag;

    @BindView(R.id.rv_vip_price_list)
    RecyclerView rv_vip_price_list;
    private CircleImageView iv_head;
    private TextView tv_name;
    private TextView tv_time;
    /**
     * Only set when the price list request succeeds; until then initDialog returns without doing
     * anything.
     */
    private VipPriceAdapter vipPriceAdapter;
    /**
     * Holds "alipay" or "weixin" at payment time; initDialog clears it to "" on each call, and the
     * pay dialog then sets it to "alipay".
     */
    private String payType = "";
    /**
     * Guard that keeps showTextDialog from stacking a second dialog; the dialog's dismiss override
     * clears it.
     */
    private boolean mDialogShowed;
    private String mUserId;

    @BindView(R.id.iv_center)
    ImageView iv_center;
    @BindView(R.id.iv_top)
    ImageView iv_top;
    /**
     * Product id of the selected tier; the value "15" makes initDialog skip the channel dialog.
     */
    String payid = "";

    /**
     * Filled by onPayOrder and read by UMPayStastus; they stay empty strings if no order callback
     * arrived first.
     */
    private String item = "";
    private String amount = "";
    private String orderId = "";
    private MineBean mineBean;

    @BindView(R.id.iv_more)
    ImageView iv_more;

    @Override
    public Object setLayout() {
        return R.layout.delegate_select_vip_price;
    }

    /**
     * Stores the user id under "user_id", which onBindView reads back with getArguments();
     * creating the fragment any other way leaves the arguments null.
     */
    public static SelectVipPriceDelegate newInstances(String userId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        SelectVipPriceDelegate fragment = new SelectVipPriceDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.tv_wechat)
    TextView mTvWechat;
    @BindView(R.id.tv_jianbian_title)
    TextView tv_jianbian_title;

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        GlideApp.with(this).load(Integer.valueOf(R.mipmap.vip_center_bg)).into(iv_center);
        GlideApp.with(this).load(Integer.valueOf(R.mipmap.img_vip_top1)).into(iv_top);
        iv_head = (CircleImageView) rootView.findViewById(R.id.iv_head);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);

        // The help text is filled in whenever WechatUtils returns an id, separately from the other
        // requests.
        WechatUtils.getWechatId(weChatId -> mTvWechat.setText(getString(R.string.help_wechat, weChatId)));

        mUserId = getArguments().getString("user_id");
        // Tags use a 4-column grid and prices a 3-column grid; both layout managers are set before
        // the requests start, so the adapters attached later in the callbacks can lay out.
        rv_list_tag.setLayoutManager(new GridLayoutManager(getContext(), 4));
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 3);

        rv_vip_price_list.setLayoutManager(linearLayoutManager);
        initData();
        requestData();

    }

    private void requestData() {

        // Posts to my/user_index to fill the header with avatar, name and expiry date.
        RestClient.builder()
                .url("my/user_index")
                .loader(_mActivity)
                .success(responnse -> {
                    // The response may arrive after the activity is gone; touching the views then
                    // would fail.
                    if (_mActivity == null || _mActivity.isDestroyed()) return;
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        JSONObject data = object.getJSONObject("data");
                        Gson gson = new Gson();
                        mineBean = gson.fromJson(data.toString(), MineBean.class);
                        GlideApp.with(SelectVipPriceDelegate.this).load(mineBean.face).into(iv_head);
                        tv_name.setText(mineBean.username);
                        // is_member goes through String.valueOf, so a numeric 2 and the text "2"
                        // both match; for any other value tv_time keeps its layout text.
                        String is_member = String.valueOf(mineBean.is_member);
                        if (TextUtils.equals(is_member, "2")) {
                            tv_time.setText(mineBean.edit_time + " 到期");
                        }

                    }
                })
                .buildWithSig()
                .post();

    }

    /**
     * iv_more, the entry to AutoRenewActivity, is shown only when alipay/sign/list answers code
     * "200". Any other code hides it, and the error callback leaves it as it is.
     */
    private void getAuto_renew() {
        RestClient.builder()
                .url("alipay/sign/list")
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (jsonObject.getString("code").equals("200")) {
                        iv_more.setVisibility(View.VISIBLE);
                    } else {
                        iv_more.setVisibility(View.GONE);
                    }
                }).error((code, msg) -> {
            
        }).buildWithSig().post();
    }


    private void initData() {
        // Runs the auto-renew check before the price request; the two requests do not depend on
        // each other.
        getAuto_renew();

        try {
            RestClient.builder()
                    .url("alipay/member-price/list")
                    .success(responnse -> {
                        // Skips the update when the fragment has no context or is detached, so
                        // views of a closed screen are not touched.
                        if (getContext() == null || isDetached()) return;
                        VipPriceDataResponse vipPriceDataResponse = new Gson().fromJson(responnse, VipPriceDataResponse.class);
                        if (TextUtils.equals(vipPriceDataResponse.code, "200")) {
                            refreshPriceList(vipPriceDataResponse.data.vip_price_list);
                            refreshVipTagList(vipPriceDataResponse.data.vip_desc_list);
                        } else {
                            toast(vipPriceDataResponse.msg);
                        }
                    }).failure(
                    () -> {
                        // A network failure closes the screen with pop(). The error callback below
                        // only logs and leaves the screen open with empty lists.
                        toast("网络错误");
                        pop();
                    }
            ).error((code, msg) -> {
                Log.e("onError: ", code + msg);
            })
                    .buildWithSig()
                    .post();
        } catch (Exception e) {
            toast("数据异常");
        }
    }



    /**
     * Builds a new adapter on every call, so any earlier selection is lost. When an item is
     * checked, the list scrolls it into view 200 ms later, posted on the RecyclerView.
     */
    private void refreshPriceList(List<VipPriceDataResponse.VipPriceItem> vip_price_list) {
        vipPriceAdapter = new VipPriceAdapter(vip_price_list);
        vipPriceAdapter.setOnItemChecked(new VipPriceAdapter.OnItemChecked() {
            @Override
            public void onItemChecked(final int position) {
                rv_vip_price_list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rv_vip_price_list.smoothScrollToPosition(position);
                    }
                }, 200);
            }
        });
        rv_vip_price_list.setAdapter(vipPriceAdapter);
    }

    private void refreshVipTagList(List<VipPriceDataResponse.VipDescItem> vip_desc_list) {
        VipTagAdapter adapter = new VipTagAdapter(vip_desc_list);
        rv_list_tag.setAdapter(adapter);
    }



    /**
     * btn_next and the top-bar back button both end in initDialog: btn_next directly, the back
     * button through the confirm button of showTextDialog.
     */
    @OnClick({R.id.btn_next, R.id.user_xieyi, R.id.yinsi_xieyi, R.id.topbar_back, R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                initDialog();
                break;
            case R.id.user_xieyi:
                start(WebDelegate.newInstance("用户协议", "http://fe.vipapp.example/html2/#/agreement"));
                break;
            case R.id.yinsi_xieyi:
                start(WebDelegate.newInstance("隐私政策", "http://fe.vipapp.example/html2/#/privacy"));
                break;
            case R.id.topbar_back:
                showTextDialog();
                break;
            case R.id.iv_more:
                startActivity(new Intent(getContext(), AutoRenewActivity.class));
                break;
        }
    }

    private String dialogPrice;
    private String dialogName;

    /**
     * Always returns true, so the system back press is consumed. The screen closes only through
     * the dialogs' cancel or close buttons, which call pop(). The profile value "order_buy_vip"
     * equal to "1" (any case) selects the image dialog; otherwise the text dialog is used.
     */
    @Override
    public boolean onBackPressedSupport() {
        if ("1".equalsIgnoreCase(LeftPreference.getCustomAppProfile("order_buy_vip"))) {
            FiveTwoZeroDiaglog("https://files.vipapp.example/images/h5/love.png");
        } else {
            showTextDialog();
        }
        return true;
    }

    /**
     * The image is loaded only for a non-empty URL. Tapping it opens a browser on a URL built from
     * the stored "userid_" profile value and closes the dialog. Only iv_close also pops the
     * screen. Touch-outside and back cancel are turned off, so one of these two views must be
     * tapped.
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

                        String id = LeftPreference.getCustomAppProfile("userid_");
                        Uri uri = Uri.parse("https://api.vipapp.example/api/mobile/prompt/22520?userid="+id);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        dismiss();
                    }
                });

                holder.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        pop();
                    }
                });
                return false;
            }
        };
        mDialogUtils.setCanceledOnTouchOutside(false);
        mDialogUtils.setCancelable(false);
    }

    /**
     * Cancel closes both the dialog and the screen. Confirm closes the dialog and starts the
     * payment flow through initDialog.
     */
    private void showTextDialog() {
        if (!mDialogShowed) {
            mDialogShowed = true;
            new BaseDialogUtils(_mActivity, R.layout.layout_video_tip2) {
                @Override
                protected boolean convert(Holder holder) {
                    setCanceledOnTouchOutside(false);
                    setCanceledOnTouchOutside(false);
                    TextView confirm = (TextView) holder.getView(R.id.tv_confirm);
                    TextView cancel = (TextView) holder.getView(R.id.tv_cancel);
                    cancel.setOnClickListener(view -> {
                        dismiss();
                        pop();
                    });
                    confirm.setOnClickListener((view) -> {
                        dismiss();
                        initDialog();
                    });
                    return true;
                }

                // Clearing the flag here, on every dismiss path, lets the dialog be shown again
                // after either button is used.
                @Override
                public void dismiss() {
                    super.dismiss();
                    mDialogShowed = false;
                }
            };
        }
    }


    /**
     * Reads the tier now checked in the adapter. The name sent to FastPay is the tier's
     * price_title with "vip" appended, and the amount is its present_price string unchanged; for
     * example a title "Monthly" gives "Monthlyvip". When there is no adapter or no selected item,
     * it returns before any request is made.
     */
    private void initDialog() {
        payType = "";
        VipPriceAdapter vipPriceAdapter = this.vipPriceAdapter;
        if (vipPriceAdapter == null) return;
        VipPriceDataResponse.VipPriceItem vipPriceItem = vipPriceAdapter.getSelectVipPriceItem();
        if (vipPriceItem == null) return;
        dialogPrice = vipPriceItem.present_price;
        payid = vipPriceItem.product_id;
        dialogName = vipPriceItem.price_title + "vip";

        // Product "15" pays straight through "alipay" with no channel dialog; every other product
        // opens dialog_pay first.
        if ("15".equalsIgnoreCase(payid)) {
            payType = "alipay";
            FastPay.create(this)
                    .setPayResultListener(this)
                    .PayRequest(mUserId, dialogName, dialogPrice, payType, payid, "1");
        } else {
            BaseDialogUtils baseDialogUtils = new BaseDialogUtils(_mActivity, R.layout.dialog_pay) {
                @Override
                protected boolean convert(Holder holder) {

                    // Alipay starts checked and payType is set to match, so pressing pay without
                    // touching either box sends "alipay".
                    CheckBox zhifubao = (CheckBox) holder.getView(R.id.cheke_zhifubao);
                    zhifubao.setChecked(true);
                    SelectVipPriceDelegate.this.payType = "alipay";
                    CheckBox weichat = (CheckBox) holder.getView(R.id.cheke_weichat);
                    TextView hejijine = (TextView) holder.getView(R.id.hejijinge);
                    String temp = "支付金额：" + dialogPrice + "元";
                    hejijine.setText(temp);
                    Button pay = (Button) holder.getView(R.id.commit_pay);
                    ImageView close = (ImageView) holder.getView(R.id.close_iv);
                    close.setOnClickListener(v -> {
                        dismiss();
                    });

                    // Each box unchecks the other when clicked, and payType follows the last box
                    // clicked.
                    zhifubao.setOnClickListener(v -> {
                        weichat.setChecked(false);
                        SelectVipPriceDelegate.this.payType = "alipay";
                    });
                    weichat.setOnClickListener(v -> {
                        zhifubao.setChecked(false);
                        SelectVipPriceDelegate.this.payType = "weixin";
                    });

                    // The request uses the fields captured above together with payType as it
                    // stands when pay is pressed; the dialog closes right after the request is
                    // made.
                    pay.setOnClickListener(v -> {
                        FastPay.create(SelectVipPriceDelegate.this)
                                .setPayResultListener(SelectVipPriceDelegate.this)
                                .PayRequest(mUserId, dialogName, dialogPrice, payType, payid, "1");

                        dismiss();
                    });
                    return false;
                }
            };
            baseDialogUtils.show();


        }


    }


    /**
     * Sends the "__finish_payment" event with the inherited USER_ID, not mUserId, plus the order
     * fields that onPayOrder last stored.
     */
    private void UMPayStastus() {
        Map<String, String> successPayMap = new HashMap<>();
        successPayMap.put("userid", USER_ID);
        successPayMap.put("orderid", orderId);
        successPayMap.put("item", item);
        successPayMap.put("amount", amount);
        MobclickAgent.onEvent(_mActivity, "__finish_payment", successPayMap);
    }

    /**
     * Statistics go first, then two EventBus events tell other screens about the payment, and the
     * local "is_member" flag becomes "2", the value requestData treats as a member. The success
     * toast and pop() are handed to getCanShowFanZha as a callback instead of running here
     * directly.
     */
    @Override
    public void onPaySuccess() {
        UMPayStastus();

        EventBus.getDefault().post(new ChatFragment.Event());
        LeftPreference.addCustomAppProfile("is_member", "2");
        EventBus.getDefault().post(new PayEvent());
        getCanShowFanZha(()->{
            toast(R.string.zhifuchenggon);
            pop();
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

    /**
     * Called by the payment flow with the order details; the values are kept in fields only for
     * UMPayStastus.
     */
    @Override
    public void onPayOrder(String item, String orderId, String amount) {
        this.item = item;
        this.orderId = orderId;
        this.amount = amount;
    }

    /**
     * Paints the text with a horizontal gradient as wide as the measured text; CLAMP repeats the
     * end colours beyond it, and invalidate() makes the view redraw with the new shader.
     */
    private void setTextViewStyles(TextView textView) {
        float width = textView.getPaint().measureText(textView.getText().toString());
        Shader shader = new LinearGradient(0, 0, width, 0,
                0xFFBD9D6F, 0xFFF2EBC8,
                Shader.TileMode.CLAMP);
        textView.getPaint().setShader(shader);
        textView.invalidate();

    }


}
