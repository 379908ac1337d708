/*
 * Rose purchase screen that requests the balance and the price list together on bind. The price
 * response fills six fixed tiles in order. Tapping tile n buys priceList item n-1 through a
 * pay-method dialog and FastPay, and this delegate receives the payment results. Only a successful
 * payment reloads the balance.
 */
package com.renrivik.rerurneeapp.delegates.video.rose;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.VipPriceDataBean;
import com.renrivik.rerurneeapp.pay.FastPay;
import com.renrivik.rerurneeapp.pay.IAlPayResultListener;

import java.util.List;

/**
 * 我的玫瑰：余额（my/user_index 的 rose_num）和六档玫瑰价格（vip/gift-price），点价格购买。
 */
public class MineRoseDelegate extends LeftDelegate implements IAlPayResultListener {

    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.topbar_btn)
    TextView tvRight;
    @BindView(R.id.tv_rose_num)
    TextView tvRoseNum;
    @BindView(R.id.tv_rose_price1)
    TextView tvPrice1;
    @BindView(R.id.tv_rose_price2)
    TextView tvPrice2;
    @BindView(R.id.tv_rose_price3)
    TextView tvPrice3;
    @BindView(R.id.tv_rose_price4)
    TextView tvPrice4;
    @BindView(R.id.tv_rose_price5)
    TextView tvPrice5;
    @BindView(R.id.tv_rose_price6)
    TextView tvPrice6;
    @BindView(R.id.tv_rose_num1)
    TextView tvNum1;
    @BindView(R.id.tv_rose_num2)
    TextView tvNum2;
    @BindView(R.id.tv_rose_num3)
    TextView tvNum3;
    @BindView(R.id.tv_rose_num4)
    TextView tvNum4;
    @BindView(R.id.tv_rose_num5)
    TextView tvNum5;
    @BindView(R.id.tv_rose_num6)
    TextView tvNum6;
    @BindView(R.id.tv_rose_discount_num4)
    TextView tvDiscountNum4;
    @BindView(R.id.tv_rose_discount_num5)
    TextView tvDiscountNum5;
    @BindView(R.id.tv_rose_discount_num6)
    TextView tvDiscountNum6;

    /**
     * Null until vip/gift-price succeeds; buyRose does nothing before then.
     */
    private List<VipPriceDataBean.VipPriceBean> priceList;
    /**
     * Set by the dialog's checkboxes and read when pay is pressed. It is reset to "alipay" each
     * time a dialog opens.
     */
    private String payType = "alipay";

    @Override
    public Object setLayout() {
        return R.layout.delegate_mine_rose;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        tvTitle.setText("我的玫瑰");
        tvRight.setText("账单");
        getRoseNum();
        getRosePrice();
    }

    private void getRoseNum() {
        RestClient.builder()
                .url("my/user_index")
                .success(responnse -> {
                    // Stops if the delegate is detached or its views are unbound by the time the
                    // response arrives.
                    if (isDetached() || tvRoseNum == null) return;
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if ("200".equals(jsonObject.getString("code"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // A 200 response without data shows 0; fastjson's getIntValue also gives 0
                        // when rose_num is absent.
                        tvRoseNum.setText(data == null ? "0" : String.valueOf(data.getIntValue("rose_num")));
                    }
                })
                .buildWithSig()
                .post();
    }

    private void getRosePrice() {
        RestClient.builder()
                .url("vip/gift-price")
                .success(responnse -> {
                    if (isDetached() || tvPrice1 == null) return;
                    VipPriceDataBean bean = new Gson().fromJson(responnse, VipPriceDataBean.class);
                    // Any response other than code "200" with data shows the server's msg as a
                    // toast. A transport failure shows a fixed network-error toast instead.
                    if (TextUtils.equals(bean.code, "200") && bean.data != null) {
                        priceList = bean.data;
                        showPrice();
                    } else {
                        toast(bean.msg);
                    }
                })
                .failure(() -> toast("网络错误"))
                .buildWithSig()
                .post();
    }

    private void showPrice() {
        TextView[] prices = {tvPrice1, tvPrice2, tvPrice3, tvPrice4, tvPrice5, tvPrice6};
        TextView[] nums = {tvNum1, tvNum2, tvNum3, tvNum4, tvNum5, tvNum6};
        // Only tiles 4 to 6 have a discount label, so the first three slots are null and skipped
        // below.
        TextView[] discounts = {null, null, null, tvDiscountNum4, tvDiscountNum5, tvDiscountNum6};
        for (int i = 0; i < prices.length; i++) {
            // Tiles map to list items by index. With 4 prices, tiles 1 to 4 are filled, while
            // tiles 5 and 6 are disabled with their layout text left in place. buyRose's size
            // check ignores them as well.
            if (i < priceList.size()) {
                VipPriceDataBean.VipPriceBean price = priceList.get(i);
                // The price shows actual_sum followed by the yuan text; duration is used as the
                // rose count.
                prices[i].setText(price.actual_sum + "元");
                nums[i].setText(price.duration + "朵玫瑰花");
                if (discounts[i] != null) {
                    discounts[i].setText(price.discount);
                }
            } else {
                prices[i].setEnabled(false);
            }
        }
    }

    @OnClick({R.id.topbar_back, R.id.topbar_btn, R.id.tv_rose_price1, R.id.tv_rose_price2, R.id.tv_rose_price3,
            R.id.tv_rose_price4, R.id.tv_rose_price5, R.id.tv_rose_price6})
    public void onClick(View view) {
        // Price tiles 1 to 6 map to indexes 0 to 5 in priceList.
        switch (view.getId()) {
            case R.id.topbar_back:
                pop();
                break;
            case R.id.topbar_btn:
                start(new RoseBillDelegate());
                break;
            case R.id.tv_rose_price1:
                buyRose(0);
                break;
            case R.id.tv_rose_price2:
                buyRose(1);
                break;
            case R.id.tv_rose_price3:
                buyRose(2);
                break;
            case R.id.tv_rose_price4:
                buyRose(3);
                break;
            case R.id.tv_rose_price5:
                buyRose(4);
                break;
            case R.id.tv_rose_price6:
                buyRose(5);
                break;
        }
    }

    /**
     * 选择支付方式后下单，order_type 4 = 玫瑰
     */
    private void buyRose(int index) {
        // Covers taps before the prices arrive and on tiles beyond the list; onClick never passes
        // a negative index.
        if (priceList == null || index >= priceList.size()) {
            return;
        }
        VipPriceDataBean.VipPriceBean product = priceList.get(index);
        // The product name handed to the payment, built as the rose count followed by the roses
        // text.
        String dialogName = product.duration + "朵玫瑰花";
        new BaseDialogUtils(_mActivity, R.layout.dialog_pay) {
            @Override
            protected boolean convert(Holder holder) {
                CheckBox zhifubao = holder.getView(R.id.cheke_zhifubao);
                CheckBox weichat = holder.getView(R.id.cheke_weichat);
                TextView hejijine = holder.getView(R.id.hejijinge);
                Button pay = holder.getView(R.id.commit_pay);
                ImageView close = holder.getView(R.id.close_iv);
                // Each dialog starts with the first option checked and payType matching it,
                // whatever was chosen last time.
                zhifubao.setChecked(true);
                payType = "alipay";
                hejijine.setText("支付金额：" + product.actual_sum + "元");
                close.setOnClickListener(v -> dismiss());
                // The two checkboxes act as a pair: checking one unchecks the other and sets
                // payType.
                zhifubao.setOnClickListener(v -> {
                    weichat.setChecked(false);
                    payType = "alipay";
                });
                weichat.setOnClickListener(v -> {
                    zhifubao.setChecked(false);
                    payType = "weixin";
                });
                pay.setOnClickListener(v -> {
                    // Passes the selected price's amount and product id with the chosen payType.
                    // Results come back through the IAlPayResultListener methods below.
                    FastPay.create(MineRoseDelegate.this).setPayResultListener(MineRoseDelegate.this)
                            .PayRequest("", dialogName, product.actual_sum, payType, product.product_id, "4");
                    dismiss();
                });
                return false;
            }
        };
    }

    @Override
    public void onPayConnectError() {
        toast(R.string.zhifulianjieshibai);
    }

    @Override
    public void onPayOrder(String name, String orderId, String amount) {
    }

    @Override
    public void onPaySuccess() {
        toast(R.string.zhifuchenggon);
        // Only success refreshes the balance from my/user_index; every other outcome just shows a
        // toast.
        getRoseNum();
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
    public void onPaying() {
        toast(R.string.zhifuing);
    }
}
