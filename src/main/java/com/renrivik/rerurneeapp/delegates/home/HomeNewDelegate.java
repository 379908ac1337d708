/*
 * Hosts the home screen's two swipeable tabs, active and nearby, and runs a VIP upsell and payment
 * flow and a red-bag activity dialog around them. initFragment builds the pager and keeps the
 * radio tabs, the VIP tab icon and the pager in step. Selecting the second page as a non-member
 * loads prices and builds the VIP dialog, whose buy button leads to showPayTypeDialog and then
 * FastPay, which reports back through the IAlPayResultListener callbacks. Each time the screen
 * becomes visible it refreshes the user profile, membership flags and red-bag state from the
 * server. Fields such as is_member, priceList, resumeDialog and the order details are shared
 * between these network callbacks, dialogs and pay callbacks.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.ExamplePagerAdapter;
import com.renrivik.rerurneeapp.adapter.VipPriceAdapter;
import com.renrivik.rerurneeapp.adapter.VipPriceAdapterInDialog;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.MineBean;
import com.renrivik.rerurneeapp.bean.VipPriceDataResponse;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.pay.FastPay;
import com.renrivik.rerurneeapp.pay.IAlPayResultListener;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.renrivik.rerurneeapp.util.WechatUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own pay result listener, so every FastPay request started here reports its result
 * and order details back to this instance.
 */
public class HomeNewDelegate extends LeftDelegate implements IAlPayResultListener {
    private static final String TAG = "HomeNewDelegate";
    @BindView(R.id.rb_active)
    RadioButton rb_active;
    @BindView(R.id.rb_nearby)
    RadioButton rb_nearby;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.rg_tab)
    RadioGroup rg_tab;
    @BindView(R.id.iv_vip_top_tab)
    ImageView iv_vip_top_tab;


    /**
     * Pager pages and their titles are kept index-aligned: index 0 is the active list and index 1
     * the nearby list, matching the rb_active and rb_nearby tabs.
     */
    private ArrayList<LeftDelegate> mDelegates;
    private ArrayList<String> mTitleDataList;
    private ExamplePagerAdapter examplePagerAdapter;
    /**
     * The VIP dialog currently built; it is set to null on dismiss, and the deferred grid setup in
     * showVipDialog checks it before attaching the adapter.
     */
    BaseDialogUtils baseDialogUtils;
    /**
     * Banner image resource ids, filled on the first showVipDialog call and reused by every later
     * dialog.
     */
    private List<Integer> bannerList = new ArrayList<>();
    /**
     * Set when the VIP dialog is closed to open the agreement or privacy page, so onSupportVisible
     * reopens the dialog on return.
     */
    private boolean resumeDialog;
    /**
     * Once non-empty, this cached list lets requestVipConfig show the dialog without another
     * request.
     */
    private List<VipPriceDataResponse.VipPriceItem> priceList;
    /**
     * The chosen pay method string, reset on every showPayTypeDialog call and passed to FastPay
     * together with payid.
     */
    private String payType = "";
    private String payid = "";
    MineBean mineBean;
    /**
     * Order details captured by onPayOrder and sent in the analytics event after a successful
     * payment.
     */
    private String item = "";
    private String orderId = "";
    private String amount = "";
    /**
     * Membership flags from index/notify; an is_member value of "2" stops the VIP flow when the
     * nearby page is selected.
     */
    private String is_member;
    private String is_buy_vip;
    /**
     * The red-bag dialog and the cached response it is built from; isRefresh marks that a newer
     * response arrived, so initRedbag rebuilds the dialog instead of reshowing it.
     */
    private BaseDialogUtils dialogUtils;
    private boolean isRefresh;
    private String responnse;

    @Override
    public Object setLayout() {
        return R.layout.delegate_home_new;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {


        // Registers for the string events handled in onMessageEvent; the registration lasts until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initFragment();
        getRedBagStatus();
    }

    /**
     * Posts the device's unique id as a signed request and, on code "200", stores is_member and
     * is_buy_vip; other codes keep the previous values, and no error handler is set.
     */
    private void notifyUserStastu() {
        RestClient.builder()
                .url("index/notify")
                .params("__uuid", GenderUtils.getUniqueID())
                .success(response -> {
                    JSONObject object = JSONObject.parseObject(response);
                    if (object.getString("code").equals("200")) {
                        JSONObject data = object.getJSONObject("data");
                        is_member = data.getString("is_member");
                        is_buy_vip = data.getString("is_buy_vip");


                    }

                })
                .buildWithSig()
                .post();
    }


    /**
     * Creates both pages and the adapter and wires a three-way sync: tapping a radio button moves
     * the pager through onclick, paging checks the matching radio button, and each check change
     * toggles the VIP tab icon.
     */
    private void initFragment() {
        mDelegates = new ArrayList<>();
        mTitleDataList = new ArrayList<>();
        mTitleDataList.add("活跃");
        mTitleDataList.add("附近");
        mDelegates.add(new ActiveDelegate());
        mDelegates.add(new NearbyDelegate());
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The VIP tab image is selected exactly while the nearby tab is checked.
                iv_vip_top_tab.setSelected(checkedId == R.id.rb_nearby);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving to page 1 while is_member is anything but "2", including null before
                // notifyUserStastu answers, starts the VIP price flow; calling equalsIgnoreCase on
                // the literal tolerates the null.
                if (position == 1 && !"2".equalsIgnoreCase(is_member)) {
                    requestVipConfig();
                }
                // Keeps the radio group in step with swipes; with two pages, any position other
                // than 0 maps to rb_nearby.
                rg_tab.check(position == 0 ? R.id.rb_active : R.id.rb_nearby);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        examplePagerAdapter = new ExamplePagerAdapter(
                getChildFragmentManager(),
                mTitleDataList,
                mDelegates);
        mViewPager.setAdapter(examplePagerAdapter);
        // The radio buttons go through the same onclick method as the filter icon, whose switch
        // maps each id to a page.
        rb_active.setOnClickListener(this::onclick);
        rb_nearby.setOnClickListener(this::onclick);


        // Starts on the active tab; this fires the check listener, which leaves the VIP tab icon
        // deselected.
        rg_tab.check(R.id.rb_active);

    }

    /**
     * Fetches the activity status and, on code "200", caches the response and flags it as new so
     * initRedbag builds a fresh dialog from it; errors are shown as a toast.
     */
    private void showRedBag() {
        RestClient.builder()
                .url("activity/get-status")

                .success((String response) -> {
                    final JSONObject jsonObject = JSONObject.parseObject(response);
                    final String code = jsonObject.getString("code");

                    if (TextUtils.equals(code, "200")) {
                        isRefresh = true;
                        responnse = response;
                        initRedbag();
                    }
                })
                .error((code, msg) -> {
                    toast(msg);
                })
                .buildWithSig().post();


    }

    /**
     * Chooses between building and reshowing the red-bag dialog: with no dialog it builds one from
     * responnse, with isRefresh set it rebuilds and then clears the flag, and otherwise it shows
     * the existing dialog if hidden. For example, after a new response with no dialog, the first
     * call builds, a second call rebuilds because isRefresh is still set, and a third only
     * reshows.
     */
    private void initRedbag() {
        if (dialogUtils == null) {
            dialogUtils = new RedBagUtils(HomeNewDelegate.this, responnse).getDialogUtils();
        } else {
            if (isRefresh) {
                dialogUtils = new RedBagUtils(HomeNewDelegate.this, responnse).getDialogUtils();
                isRefresh = false;
            } else {
                if (!dialogUtils.isShowing()) {
                    dialogUtils.show();
                }
            }


        }

    }

    /**
     * Queries the status only when the stored join_redbag flag is set and the stored activity
     * profile is "1". Any "200" reply replaces the cached response and sets isRefresh, but the
     * dialog opens only for status "4" with auth_status "1".
     */
    private void refreshRedbag() {


        final String redbag = LeftPreference.getCustomAppProfile("activity");
        boolean join_redbag = LeftPreference.getAppFlag("join_redbag");

        if (join_redbag) {
            if (TextUtils.equals(redbag, "1")) {

                RestClient.builder()
                        .url("activity/get-status")

                        .success((String response) -> {
                            final JSONObject jsonObject = JSONObject.parseObject(response);
                            final String code = jsonObject.getString("code");

                            if (TextUtils.equals(code, "200")) {

                                isRefresh = true;
                                responnse = response;

                                final JSONObject data = jsonObject.getJSONObject("data");
                                String status = data.getString("status");
                                String auth_status = data.getString("auth_status");
                                if (TextUtils.equals(status, "4") && TextUtils.equals(auth_status, "1")) {

                                    initRedbag();
                                }

                            }
                        })
                        .error((code, msg) -> {
                            toast(msg);
                        })
                        .buildWithSig().post();
            }
        }





    }

    /**
     * Only iv_shaixuan is bound by the annotation; the two tab cases are reached through the
     * listeners set in initFragment.
     */
    @OnClick({R.id.iv_shaixuan})
    public void onclick(View view) {
        switch (view.getId()) {

            case R.id.iv_shaixuan:
                getParentDelegate().start(new FilterDelegate());
                break;
            case R.id.rb_active:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_nearby:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private void getRedBagStatus() {
    }

    /**
     * Posts one key and value as an activity record while a loader is shown over the activity; a
     * "200" reply triggers nothing further, and errors are toasted.
     */
    private void clickUpload(String key, String value) {
        RestClentBuilder builder = RestClient.builder()
                .url("activity/add-record")
                .loader(_mActivity);
        builder.params(key, value);
        builder.success((String response) -> {
            final JSONObject jsonObject = JSONObject.parseObject(response);
            final String code = jsonObject.getString("code");
            if (TextUtils.equals(code, "200")) {


            }
        }).error((code, msg) -> {
            toast(msg);
        }).buildWithSig().post();
    }

    /**
     * Fetches prices only while no non-empty list is cached. The reply is parsed only while the
     * fragment still has a context and is attached, so a late response does not build a dialog; a
     * non-"200" code shows the server message, and a network failure shows a fixed message.
     */
    private void requestVipConfig() {
        if (priceList != null && priceList.size() > 0) {
            showVipDialog();
            return;
        }
        RestClient.builder()
                .url("alipay/member-price/list")
                .success(response -> {
                    if (getContext() != null && !isDetached()) {
                        final VipPriceDataResponse vipPriceDataResponse = new Gson().fromJson(response, VipPriceDataResponse.class);
                        if (TextUtils.equals(vipPriceDataResponse.code, "200")) {
                            priceList = vipPriceDataResponse.data.vip_price_list;
                            showVipDialog();
                        } else {
                            toast(vipPriceDataResponse.msg);
                        }
                    }
                })
                .failure(() -> toast("网络错误"))
                .buildWithSig()
                .post();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (resumeDialog) {
            resumeDialog = false;
            showVipDialog();
        }
        // Refreshes the profile, red-bag state and membership flags on every visit.
        requestData();
        getRedBagStatus();
        refreshRedbag();
        notifyUserStastu();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handlers can touch dialogs and views; "red_bag"
     * re-checks and may open the red-bag dialog, while "open_redbag" only reaches getRedBagStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {

        if (TextUtils.equals("red_bag", message)) {

            refreshRedbag();
            getRedBagStatus();
        } else if (TextUtils.equals("open_redbag", message)) {

            getRedBagStatus();
        }
    }

    /**
     * Builds the VIP price dialog from bannerList and priceList. It returns before building
     * anything when fewer than three prices are cached, so with two prices the pager stays on page
     * 1 with no dialog.
     */
    private void showVipDialog() {
        if (bannerList.size() == 0) {
            bannerList.add(R.mipmap.ic_tc_tc);
            bannerList.add(R.mipmap.ic_tc_bs);
            bannerList.add(R.mipmap.ic_tc_lt);
            bannerList.add(R.mipmap.ic_tc_lv);
            bannerList.add(R.mipmap.ic_tc_zjl);
            bannerList.add(R.mipmap.ic_tx_jzs);
            bannerList.add(R.mipmap.ic_tc_yx);
            bannerList.add(R.mipmap.ic_tc_gd);
            bannerList.add(R.mipmap.ic_tc_hn);
        }
        // The dialog lays out prices in a three-column grid
        if (priceList == null || priceList.size() < 3) {
            return;
        }
        baseDialogUtils = new BaseDialogUtils(_mActivity, R.layout.dialog_vip_price) {
            VipPriceAdapterInDialog vipPriceAdapter;

            @Override
            protected boolean convert(Holder holder) {
                final Banner banner_vip = (Banner) holder.getView(R.id.banner_vip);
                banner_vip.setIndicator(new CircleIndicator(getContext()));
                // The banner cycles through the resource ids every 5000 ms, loading each through
                // Glide with the image stretched to fill the item.
                banner_vip.setAdapter(new BannerImageAdapter<Integer>(bannerList) {
                    @Override
                    public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        GlideApp.with(_mActivity)
                                .load(data)
                                .into(holder.imageView)
                        ;
                    }
                })
                        .isAutoLoop(true)
                        .setLoopTime(5000)
                        .start();
                final RecyclerView rv_vip_price_list = (RecyclerView) holder.getView(R.id.rv_vip_price_list);
                rv_vip_price_list.setLayoutManager(new GridLayoutManager(_mActivity, 3));
                // Wait for layout so the adapter can size items from the list width
                rv_vip_price_list.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may be dismissed before this runs, which nulls
                        // baseDialogUtils; then no adapter is attached.
                        if (baseDialogUtils != null) {
                            vipPriceAdapter = new VipPriceAdapterInDialog(priceList, rv_vip_price_list.getWidth());
                            rv_vip_price_list.setAdapter(vipPriceAdapter);
                        }
                    }
                });
                holder.getView(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands over the in-dialog adapter, which this call accepts as a
                        // VipPriceAdapter, so showPayTypeDialog can read the selected price.
                        showPayTypeDialog(vipPriceAdapter);
                    }
                });
                holder.getView(R.id.tv_user).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismiss listener sends the pager back to page 0, and resumeDialog
                        // makes onSupportVisible reopen the dialog once the web page closes.
                        dismiss();
                        resumeDialog = true;
                        getProxyActivity().start(WebDelegate.newInstance("用户协议", "http://h5.example/html2/#/agreement"));
                    }
                });
                holder.getView(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        resumeDialog = true;
                        getProxyActivity().start(WebDelegate.newInstance("隐私政策", "http://h5.example/html2/#/privacy"));
                    }
                });
                // Fills the support line through the callback once the id is delivered.
                WechatUtils.getWechatId(wechatId -> holder.setText(R.id.tv_kefu, "客服微信号：" + wechatId));
                holder.getView(R.id.rv_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                return false;
            }
        };
        // Every dismissal, including the two link taps, returns the pager to the active page and
        // clears the reference checked by the posted grid setup.
        baseDialogUtils.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mViewPager.setCurrentItem(0);
                baseDialogUtils = null;
            }
        });


    }


    /**
     * Resets payType, then reads the item selected in the adapter; with no cached prices or no
     * selection it returns without opening a dialog. The title is the item's price_title followed
     * by "vip", and the same price and product id feed both the direct path and the dialog path.
     */
    private void showPayTypeDialog(VipPriceAdapter vipPriceAdapter) {

        payType = "";
        if (priceList == null || priceList.isEmpty()) {
            return;
        }
        final VipPriceDataResponse.VipPriceItem vipPriceBean = vipPriceAdapter.getSelectVipPriceItem();
        if (vipPriceBean == null) {
            return;
        }

        final String dialogPrice = vipPriceBean.present_price;
        payid = vipPriceBean.product_id;
        final String dialogName = vipPriceBean.price_title + "vip";
        // Product 15 is paid with Alipay directly, without the pay type dialog
        if ("15".equalsIgnoreCase(payid)) {
            payType = "alipay";
            FastPay.create(this).setPayResultListener(this).PayRequest("", dialogName, dialogPrice, payType, payid, "1");
            return;
        }
        // The dialog defaults to the "alipay" checkbox and payType. Each checkbox click unchecks
        // the other one and sets payType, so the pay button sends the method tapped last. Tapping
        // an already checked box unchecks it but leaves payType unchanged.
        new BaseDialogUtils(_mActivity, R.layout.dialog_pay) {
            @Override
            protected boolean convert(Holder holder) {
                CheckBox zhifubao = (CheckBox) holder.getView(R.id.cheke_zhifubao);
                zhifubao.setChecked(true);
                payType = "alipay";
                CheckBox weichat = (CheckBox) holder.getView(R.id.cheke_weichat);
                TextView hejijine = (TextView) holder.getView(R.id.hejijinge);
                final String temp = "支付金额：" + dialogPrice + "元";
                hejijine.setText(temp);
                Button pay = (Button) holder.getView(R.id.commit_pay);

                ImageView close = (ImageView) holder.getView(R.id.close_iv);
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
                pay.setOnClickListener(v -> {

                    // Starts the payment and closes the dialog; the result arrives later through
                    // the listener callbacks.
                    FastPay.create(HomeNewDelegate.this).setPayResultListener(HomeNewDelegate.this).PayRequest("", dialogName, dialogPrice, payType, payid, "1");
                    dismiss();
                });

                return false;
            }

        }.show();

    }

    /**
     * Sends the finish-payment analytics event with the user id and the item, order id and amount
     * stored by onPayOrder; these stay empty strings if no order callback came first.
     */
    private void UMPayStastus() {

        Map<String, String> successPayMap = new HashMap<>();
        successPayMap.put("userid", USER_ID);
        successPayMap.put("orderid", orderId);
        successPayMap.put("item", item);
        successPayMap.put("amount", amount);
        MobclickAgent.onEvent(_mActivity,"__finish_payment",successPayMap);
    }


    @Override
    public void onPaySuccess() {
        UMPayStastus();
        toast(R.string.zhifuchenggon);
        LeftPreference.addCustomAppProfile("is_member", "2");
        getCanShowFanZha(null);

    }

    @Override
    public void onPaying() {
        toast(R.string.zhifuing);

    }

    @Override
    public void onPayFail() {
        toast(R.string.zhifushibai);
        // Both fail and cancel post the "home_pay_success" event for other subscribers.
        EventBus.getDefault().post("home_pay_success");

    }

    @Override
    public void onPayCancel() {
        toast(R.string.zhifuquxiao);
        EventBus.getDefault().post("home_pay_success");
    }

    @Override
    public void onPayConnectError() {
        toast(R.string.zhifulianjieshibai);
    }

    @Override
    public void onPayOrder(String item, String orderid, String amount) {
        this.item =   item;
        this.orderId =  orderid;
        this.amount =  amount;
    }

    /**
     * Loads the user profile with a loader shown, and ignores the reply once the activity is
     * destroyed. A "200" reply replaces mineBean, and an im_status of 0 posts "im_re_login" for
     * other subscribers.
     */
    private void requestData() {
        RestClient.builder()
                .url("my/user_index")
                .loader(_mActivity)
                .success((String response) -> {
                    if (_mActivity != null && !_mActivity.isDestroyed()) {
                        final JSONObject object = JSONObject.parseObject(response);
                        if (object.getString("code").equals("200")) {
                            JSONObject data = object.getJSONObject("data");
                            mineBean = new Gson().fromJson(data.toString(), MineBean.class);
                            if (mineBean.im_status == 0) {
                                EventBus.getDefault().post("im_re_login");
                            }


                        }
                    }

                })
                .buildWithSig()
                .post();
    }
}
