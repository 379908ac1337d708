/*
 * A screen that loads three price tiers for a city service from the server, lets the user pick
 * one, and starts a payment for the chosen tier. onBindView sets the title and the WeChat id text,
 * then calls initData, whose response fills the three tier fields and price labels. Tapping a tier
 * copies its product id, price and label into fields that the pay dialog reads later. The dialog
 * records a payment type and hands the selection to FastPay, with this delegate as the result
 * listener. The listener callbacks show toasts and store order details from onPayOrder; on success
 * they send an analytics event before leaving the screen.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.VipPriceDataBean;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.pay.FastPay;
import com.renrivik.rerurneeapp.pay.IAlPayResultListener;
import com.renrivik.rerurneeapp.util.WechatUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 开通本地城市
 */
public class LocalCityPaymentDelegate extends LeftDelegate implements IAlPayResultListener {
    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.cb_type1)
    CheckBox cbType1;
    @BindView(R.id.cb_type2)
    CheckBox cbType2;
    @BindView(R.id.cb_type3)
    CheckBox cbType3;
    @BindView(R.id.tv_price1)
    TextView tvPrice1;
    @BindView(R.id.tv_price2)
    TextView tvPrice2;
    @BindView(R.id.tv_price3)
    TextView tvPrice3;
    @BindView(R.id.sv_content)
    NestedScrollView svContent;
    @BindView(R.id.tv_wechat)
    TextView mTvWechat;

    /**
     * Filled from the first three entries of the price response. They stay null until that
     * response arrives, and the tier click handler reads them.
     */
    private VipPriceDataBean.VipPriceBean vipPriceBean1, vipPriceBean2, vipPriceBean3;
    /**
     * Price string of the chosen tier, shown in the pay dialog and sent with the payment request;
     * initData sets it to the third tier's price.
     */
    private String selectPrice;
    /**
     * Product id sent with the payment request; tapping a tier replaces it with that tier's
     * product_id.
     */
    private String productId = "7" ;
    private String payType = "alipay";//支付方式
    /**
     * item, orderId and amount start as empty strings and are set only by onPayOrder; UMPayStastus
     * sends whatever they hold at that moment.
     */
    private String item="" ;
    private String amount="";//支付金额
    private String orderId = ""; //订单id
    /**
     * Text of the tapped tier's checkbox, passed as the payment's display name; it stays null
     * until a tier row is tapped.
     */
    private String dialogName;//支付项名称

    @Override
    public Object setLayout() {
        return R.layout.delegate_local_payment;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        tvTitle.setText("申请推荐服务");
        // 44dp converted to pixels. Once the content scrolls past this height the title is hidden,
        // and it is shown again when scrolled back above it.
        int titleHeight = DensityUtil.dp2px(44f);
        // WechatUtils delivers the id through a callback, which writes it into the text view.
        WechatUtils.getWechatId(weChatId -> mTvWechat.setText(weChatId));
        //隐藏标题栏
        svContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                tvTitle.setVisibility(v.getScrollY() > titleHeight ? View.GONE : View.VISIBLE);
            }
        });

        initData();
    }

    private void initData() {
        // Posts a signed request built by buildWithSig; the response JSON is parsed with Gson into
        // VipPriceDataBean.
        RestClient.builder().url("vip/city-price").success(new ISuccess() {
            @Override
            public void onSuccess(String responnse) {
                // Skips the update if the fragment has been detached by the time the reply comes
                // back.
                if(isDetached()){
                    return ;
                }
                VipPriceDataBean vipPriceDataBean = new Gson().fromJson(responnse, VipPriceDataBean.class);
                // Only the code "200" counts as success; any other code shows the server's msg as
                // a toast.
                if (TextUtils.equals(vipPriceDataBean.code, "200")) {
                    if (vipPriceDataBean.data != null) {
                        // Entries are taken by position 0, 1 and 2, so the list must hold at least
                        // three; they map to the first, second and third tier rows.
                        vipPriceBean1 = vipPriceDataBean.data.get(0);
                        vipPriceBean2 = vipPriceDataBean.data.get(1);
                        vipPriceBean3 = vipPriceDataBean.data.get(2);

                        //设置价格
                        tvPrice1.setText(vipPriceBean1.actual_sum + "元");
                        tvPrice2.setText(vipPriceBean2.actual_sum + "元");
                        tvPrice3.setText(vipPriceBean3.actual_sum + "元");
                        //默认选中第三项的价格
                        selectPrice = vipPriceBean3.actual_sum;
                    }
                } else {
                    toast(vipPriceDataBean.msg);
                }
            }
        }).buildWithSig().post();

    }

    /**
     * One handler serves the three tier rows, the back button and the license link. The tier cases
     * make the three checkboxes act as a single choice and copy that tier's product id, price and
     * label into the fields used by the pay dialog.
     */
    @OnClick(value = {R.id.layout_type1, R.id.layout_type2, R.id.layout_type3, R.id.topbar_back, R.id.tv_license})
    public void onCheckedChanged(View view) {
        switch (view.getId()) {
            case R.id.layout_type1:
                cbType1.setChecked(true);
                cbType2.setChecked(false);
                cbType3.setChecked(false);
                // Relies on the price response having arrived, since vipPriceBean1 is only set in
                // initData.
                productId = vipPriceBean1.product_id;
                selectPrice = vipPriceBean1.actual_sum;
                dialogName = cbType1.getText().toString();
                break;
            case R.id.layout_type2:
                cbType1.setChecked(false);
                cbType2.setChecked(true);
                cbType3.setChecked(false);
                productId = vipPriceBean2.product_id;
                selectPrice = vipPriceBean2.actual_sum;
                dialogName = cbType2.getText().toString();
                break;
            case R.id.layout_type3:
                cbType1.setChecked(false);
                cbType2.setChecked(false);
                cbType3.setChecked(true);
                productId = vipPriceBean3.product_id;
                selectPrice = vipPriceBean3.actual_sum;
                dialogName = cbType3.getText().toString();
                break;
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.tv_license:
                // Opens the service agreement page inside WebDelegate.
                start(WebDelegate.newInstance("示例交友申请推荐服务协议", "http://fe.app.example/html/#/usertop"));
                break;
        }
    }

    /**
     * 支付dialog
     */
    private void initDialog() {
        // Cleared first, then set again when the dialog view is built in convert.
        payType = "";
        BaseDialogUtils baseDialogUtils = new BaseDialogUtils(_mActivity, R.layout.dialog_pay) {

            // Runs when the dialog view is built. It preselects the first payment option, shows
            // the selected price, and wires the close, option and pay controls.
            @Override
            protected boolean convert(BaseDialogUtils.Holder holder) {
                CheckBox zhifubao = (CheckBox) holder.getView(R.id.cheke_zhifubao);
                //设置默认选中支付
                zhifubao.setChecked(true);
                payType = "alipay";
                final CheckBox weichat = (CheckBox) holder.getView(R.id.cheke_weichat);
                TextView hejijine = (TextView) holder.getView(R.id.hejijinge);
                hejijine.setText("支付金额：" + selectPrice + "元");
                Button pay = (Button) holder.getView(R.id.commit_pay);
                final ImageView close = (ImageView) holder.getView(R.id.close_iv);
                close.setOnClickListener(v -> dismiss());
                // The two option clicks uncheck each other and record "alipay" or "weixin" in
                // payType, so payType follows the last option tapped.
                zhifubao.setOnClickListener(v -> {
                    weichat.setChecked(false);
                    payType = "alipay";

                });
                weichat.setOnClickListener(v -> {
                    zhifubao.setChecked(false);
                    payType = "weixin";

                });
                pay.setOnClickListener(v -> {
                    // Passes an empty first argument, the tier label, the price, the payment type,
                    // the product id and a fixed "3" to PayRequest; results return through this
                    // delegate's listener methods.
                    FastPay.create(LocalCityPaymentDelegate.this)
                            .setPayResultListener(LocalCityPaymentDelegate.this)
                            .PayRequest("", dialogName, selectPrice, payType, productId, "3");

                    // The dialog closes as soon as PayRequest returns.
                    dismiss();
                });
                return false;
            }
        };
        baseDialogUtils.show();
    }

    /*
     * 是去支付
     * */
    @OnClick(R.id.btn_payment)
    void onPayment() {
        //是去支付
        initDialog();
    }

    /**
     * Must run after onPayOrder for the order fields to be non-empty. USER_ID is sent as the user
     * id.
     */
    private void UMPayStastus() {
        // 支付结束后
        Map<String, String> successPayMap = new HashMap<>();
        successPayMap.put("userid", USER_ID);
        successPayMap.put("orderid", orderId);
        successPayMap.put("item", item);
        successPayMap.put("amount", amount);
        // Logs the analytics event "__finish_payment" with the order fields recorded by
        // onPayOrder; if onPayOrder never ran, they are sent as empty strings.
        MobclickAgent.onEvent(_mActivity, "__finish_payment", successPayMap);
    }

    @Override
    public void onPaySuccess() {
        // The analytics event is sent first; the callback passed to getCanShowFanZha then shows
        // the success toast and pops this screen.
        UMPayStastus();

        getCanShowFanZha(() -> {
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

    @Override
    public void onPayOrder(String item, String orderId, String amount) {
        // Keeps the order details so UMPayStastus can report them when the payment succeeds.
        this.item = item;
        this.orderId = orderId;
        this.amount = amount;
    }
}
