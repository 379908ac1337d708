/*
 * Shows a paged, pull-to-refresh list of recommended users and turns server codes from liking,
 * chatting and list loading into navigation, a logout, warning dialogs or a membership purchase
 * flow. Page data flows from loadVipList into setData and the adapter, with recommendPage tracking
 * the next page to ask for. BuyVip builds a price dialog, binds its views into this object's
 * fields, and fetches the price list through initData, after which setPriceData and setRl1, setRl2
 * and setRl3 fill and highlight the three price cards and record the choice in selectIndex. The
 * next button hands that choice to initDialog, which starts a FastPay request with this object as
 * listener, so payment outcomes come back through the IAlPayResultListener, WXObserverListener and
 * PayPalHelper.DoResult callbacks.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.jo3.core.util.callback.CallbackManager;
import com.renrivik.jo3.core.util.callback.CallbackType;
import com.renrivik.jo3.core.wechat.WXObserverListener;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.LinearSpacesItemDecoration;
import com.renrivik.rerurneeapp.adapter.RecommeAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RecommendEntity;
import com.renrivik.rerurneeapp.bean.VipPriceDataBean;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.VipRightsDelegate;
import com.renrivik.rerurneeapp.delegates.message.EaseChatFragment;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.EditMainDelegate;
import com.renrivik.rerurneeapp.event.MessageLogoutEvent;
import com.renrivik.rerurneeapp.pay.FastPay;
import com.renrivik.rerurneeapp.pay.IAlPayResultListener;
import com.renrivik.rerurneeapp.pay.PayPalHelper;
import com.renrivik.rerurneeapp.util.ListUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own refresh and load-more listener and as the receiver of every payment result, so
 * the pay callbacks below run against the same field state that the dialogs set up.
 */
public class VipDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener, IAlPayResultListener, WXObserverListener, PayPalHelper.DoResult {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_network_layout)
    View networkLayout;
    Button btnNext;
    TextView yinsiXieyi;
    TextView userXieyi;
    Banner vipBanner;
    TextView tvYouhui1, tvYouhui2, tvYouhui3;
    TextView tvPrice1, tvPrice2, tvPrice3;
    TextView tvMonthFlag1, tvMonthFlag2, tvMonthFlag3;
    TextView tvMonthNum1, tvMonthNum2, tvMonthNum3;
    View layoutPrice1, layoutPrice2, layoutPrice3;
    private RecommeAdapter adapter;
    /**
     * Holds only the most recently loaded page, not the adapter's full contents; it is still null
     * when initAdapter passes it to the adapter.
     */
    private List<RecommendEntity.DataBean.ListsBean> lists;
    /**
     * Next page to request: set to 1 on a refresh and raised by one after a successful non-empty
     * page, so two loads in a row ask for pages 1 and then 2.
     */
    int recommendPage = 1;
    /**
     * Filled from the vip/config response; setPriceData needs at least three entries, and
     * initDialog reads the entry at selectIndex - 1.
     */
    List<VipPriceDataBean.VipPriceBean> priceList;
    /**
     * Set to "alipay" when the pay dialog opens and to "weixin" when the other box is clicked; it
     * is passed unchanged to the pay request.
     */
    String payType = "";
    String dialogPrice, dialogName;
    String payid = "";
    /**
     * One-based number of the highlighted price card, 0 until a card is chosen; for example, 3
     * makes initDialog read priceList.get(2).
     */
    private int selectIndex = 0;
    /**
     * item, orderId and amount are written only by onPayOrder and read only by UMPayStastus.
     */
    private String item = "";
    private String amount = "";
    private String orderId = "";


    @Override
    public Object setLayout() {
        return R.layout.delegate_vip;
    }


    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // The adapter must exist before the first load returns, because the success path ends in
        // setData, which calls adapter methods.
        initAdapter();
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initAdapter() {
        // The adapter starts with whatever lists holds at this point, which is null on first bind;
        // later pages arrive through setData.
        adapter = new RecommeAdapter(R.layout.item_recommend, lists);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Item spacing is given as 10 dp and converted to pixels for the decoration.
        int space = DisplayUtil.dip2px(getContext(), 10);
        recyclerView.addItemDecoration(new LinearSpacesItemDecoration(space));

        adapter.setOnItemClickListener((adapter, view, position) -> {
            RecommendEntity.DataBean.ListsBean item = (RecommendEntity.DataBean.ListsBean) adapter.getData().get(position);//获取该条目对应的数据对象;
            //下一个页面需要的参数
            int userId = item.getUserid();

            // Screens are started on the grandparent delegate, so the detail page opens in that
            // container; the user id goes as a string and the trailing 0 is passed as it stands.
            VipDelegate.this.getParentDelegate().getParentDelegate().start(RecommendDetailsDelegate.newInstance(userId + "", item.getIm_name(), 0));
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecommendEntity.DataBean.ListsBean item = (RecommendEntity.DataBean.ListsBean) adapter.getData().get(position);//获取该条目对应的数据对象;
            // The like and chat checks are separate ifs, so each tap is handled by at most one of
            // them, chosen by the child view's id.
            if (view.getId() == R.id.iv_xindong) {
                //使用RestClient完成网络请求
                RestClient.builder()
                        .url("user/love")
                        .params("to_userid", String.valueOf(item.getUserid()))
                        .success(s -> {
                            // Code 200 marks the like as done; 20202 and 20201 send the user to
                            // member selection or to the purchase dialog; 20203 and any other code
                            // only show the server message.
                            JSONObject dateTime = JSONObject.parseObject(s);
                            if (dateTime.getString("code").equals("200")) {
                                // view is the tapped child, and View.findViewById returns the view
                                // itself when its own id matches, so this changes the icon that
                                // was tapped.
                                ImageView imageView = view.findViewById(R.id.iv_xindong);
                                imageView.setImageResource(R.drawable.ic_hongxing);
                                toast(dateTime.getString("msg"));
                            } else if (dateTime.getString("code").equals("20202")) {
                                VipDelegate.this.getParentDelegate().getParentDelegate().start(SelectMemberDelegate.newInstances("1", ""));
                            } else if (dateTime.getString("code").equals("20201")) {
                                BuyVip();
                            } else if (dateTime.getString("code").equals("20203")) {
                                toast(dateTime.getString("msg"));
                            } else {
                                toast(dateTime.getString("msg"));
                            }
                        })
                        .buildWithSig()
                        .post();

            }
            String im_name = item.getIm_name();
            if (view.getId() == R.id.iv_chat) {
                checkChatNum(im_name);
            }

        });

    }


    /**
     * Asks the server whether a chat with this user is allowed and acts on the code: 200 or 20200
     * opens the chat, 20201 opens the purchase dialog, 20202 opens member selection, 10110 logs
     * out, 10112 asks for an avatar upload, and anything else shows the message in a dialog.
     */
    private void checkChatNum(String im_name) {
        //使用RestClient完成网络请求
        RestClient.builder()
                .url("index/is-chat")
                .params("im_name", im_name)
                .success(s -> {
                    JSONObject dateTime = JSONObject.parseObject(s);
                    if (dateTime.getString("code").equals("200") || dateTime.getString("code").equals("20200")) {
                        //去留言页面
                        VipDelegate.this.getParentDelegate().getParentDelegate().start(EaseChatFragment.newInstance(im_name));
                    } else if (dateTime.getString("code").equals("20201")) {
                        //需要购买VIP 打开购买VIP页面
                        BuyVip();
                    } else if (dateTime.getString("code").equals("10110")) {
                        // On 10110 the screen is popped, the stored profile is cleared, the
                        // signed-in flag is turned off, and a MessageLogoutEvent is posted on
                        // EventBus for other screens to react to.
                        toast("Token失效,请重新登录");
                        pop();
                        LeftPreference.clerCusttomAppProfile();
                        AccountManager.setSignState(false);
                        EventBus.getDefault().post(new MessageLogoutEvent());
                    } else if (dateTime.getString("code").equals("20202")) {
                        //打开选择会员页面
                        VipDelegate.this.getParentDelegate().getParentDelegate().start(SelectMemberDelegate.newInstances("1", ""));
                    } else if (dateTime.getString("code").equals("10112")) {
                        //去上传头像
                        new BaseDialogUtils(VipDelegate.this.getProxyActivity(), R.layout.dialog_warning) {
                            @Override
                            protected boolean convert(Holder holder) {
                                TextView btn_ok = holder.getView(R.id.btn_ok);
                                btn_ok.setText("去上传头像");
                                TextView tv_conter = holder.getView(R.id.tv_conter);
                                tv_conter.setText(dateTime.getString("msg"));

                                btn_ok.setOnClickListener(v -> {
                                    // The avatar button opens the profile editor on the
                                    // grandparent delegate and then closes this dialog.
                                    VipDelegate.this.getParentDelegate().getParentDelegate().start(new EditMainDelegate());
                                    dismiss();
                                });
                                return false;
                            }
                        };

                    } else {
                        // Any other code shows the server message in the same warning layout, with
                        // a button that only closes the dialog.
                        new BaseDialogUtils(VipDelegate.this.getProxyActivity(), R.layout.dialog_warning) {
                            @Override
                            protected boolean convert(Holder holder) {
                                TextView btn_ok = holder.getView(R.id.btn_ok);
                                btn_ok.setText("我知道了");
                                TextView tv_conter = holder.getView(R.id.tv_conter);
                                tv_conter.setText(dateTime.getString("msg"));

                                btn_ok.setOnClickListener(v -> {
                                    dismiss();
                                });
                                return false;
                            }
                        };
                    }
                })
                .failure(() -> {
                    // A failed request only shows a toast; no screen changes.
                    toast("网络错误");
                })

                .buildWithSig()
                .post();
    }

    /**
     * showListView and showNoNetWorkView swap between the list and the no-network layout, so only
     * one of the two is visible at a time.
     */
    private void showListView() {
        networkLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void showNoNetWorkView() {
        networkLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.no_network_ll_refresh)
    public void onViewClicked(View view) {
        // The retry button calls the load directly as a refresh, so it starts again from page 1
        // without going through the refresh layout's own animation.
        loadVipList(true);
    }

    /**
     * Loads one page of recommendations; isRefresh chooses between replacing the list from page 1
     * and appending the page in recommendPage.
     */
    private void loadVipList(boolean isRefresh) {
        if (isRefresh) {
            recommendPage = 1;
        }

        // The request sends TOKEN and the current page number.
        final RestClentBuilder builder = RestClient.builder().url("indexv2/recommendV2");
        builder.paramsNotNull("token", TOKEN);
        builder.paramsNotNull("page", recommendPage);

        builder.success(response -> {
            Log.e("推荐列表数据", response);
            RecommendEntity recommendEntity;
            // Gson maps the raw response onto RecommendEntity; the code is compared with
            // TextUtils.equals, so a missing code falls through to the final else branch.
            recommendEntity = new Gson().fromJson(response, RecommendEntity.class);
            if (TextUtils.equals(recommendEntity.getCode(), "200")) {
                // If getData() is null, the exception is caught and logged here, so lists keeps
                // the value from the previous successful page.
                try {
                    //实体类赋值
                    lists = recommendEntity.getData().getLists();
                    if (lists != null && lists.size() > 0) {
                        // The page counter moves on only when the page is non-empty and its last
                        // entry is not null; an empty page leaves recommendPage unchanged.
                        RecommendEntity.DataBean.ListsBean team = lists.get(lists.size() - 1);
                        if (team != null) {
                            recommendPage++;
                        } else {
                            toast(recommendEntity.getMsg());
                        }
                    }

                } catch (Exception e) {
                    Log.e("json格式错误", e.toString());
                }

            } else if (TextUtils.equals(recommendEntity.getCode(), "20202")) {
                //打开选择会员页面
                VipDelegate.this.getParentDelegate().getParentDelegate().start(SelectMemberDelegate.newInstances("1", ""));
            } else if (TextUtils.equals(recommendEntity.getCode(), "20201")) {
                //需要购买VIP 打开购买VIP页面
                BuyVip();
            } else {
                toast(recommendEntity.getMsg());
            }
            //赋值和上拉加载
            setData(isRefresh, lists);
            refreshLayout.finishRefresh(true);
            showListView();

        })
                .failure(() -> {
                    // Only a failed refresh swaps in the no-network view. A failed load-more
                    // leaves the list as it is and stops its footer.
                    if (isRefresh) {
                        showNoNetWorkView();
                        // Load-more is switched back on in both the failure and error paths.
                        refreshLayout.setEnableLoadMore(true);//开启上拉加载功能
                        refreshLayout.finishRefresh(true);
                    }
                    refreshLayout.finishLoadMore(false);
                })
                .error((int code, String msg) -> {
                    // The error path toasts and stops the refresh and load-more without hiding
                    // the list.
                    toast("网络错误");
                    refreshLayout.setEnableLoadMore(true);//开启上拉加载功能
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadMore(false);
                }).buildWithSig()
                .post();
    }


    /**
     * 会员价格
     */
    final void initData() {
        // Fetches the price tiers for the purchase dialog; the catch shows a toast for exceptions
        // thrown inside this block.
        try {
            RestClient.builder()
                    .url("vip/config")
                    .success(response -> {
                        // The response may arrive after the screen is detached; returning here
                        // keeps it from touching views or showing a toast then.
                        if (!isAdded()) {
                            return;
                        }
                        Log.e("vip价格", response);
                        VipPriceDataBean dataBean = new Gson().fromJson(response, VipPriceDataBean.class);
                        if (TextUtils.equals(dataBean.code, "200")) {
                            // Storing the list before setPriceData lets a later BuyVip call fill
                            // its cards from this cached list before its own request returns.
                            priceList = dataBean.data;
                            setPriceData();
                        } else {
                            toast(dataBean.msg);
                        }

                    })
                    .failure(() -> {
                        toast("网络错误");
                        // A failed price request closes this whole screen, not just the dialog.
                        pop();
                    })
                    .error((code, msg) -> {
                        Log.e("onError: ", code + msg);
                    })
                    .buildWithSig()
                    .post();
        } catch (Exception e) {
            toast("数据异常");
        }
    }

    //选择充值
    private void BuyVip() {
        // Builds the purchase dialog and points the shared view fields at its views, so each new
        // dialog replaces the views the previous one left behind.
        new BaseDialogUtils(getActivity(), R.layout.dialog_select_vip_price) {
            @Override
            protected boolean convert(Holder holder) {
                ImageView ic_cancle = holder.getView(R.id.ic_cancle);
                yinsiXieyi = holder.getView(R.id.yinsi_xieyi);
                userXieyi = holder.getView(R.id.user_xieyi);
                btnNext = holder.getView(R.id.btn_next);
                tvYouhui3 = holder.getView(R.id.tv_youhui3);
                tvPrice3 = holder.getView(R.id.tv_price3);
                tvMonthFlag3 = holder.getView(R.id.tv_month_flag3);
                tvMonthNum3 = holder.getView(R.id.tv_month_num3);
                tvYouhui2 = holder.getView(R.id.tv_youhui2);
                tvPrice2 = holder.getView(R.id.tv_price2);
                tvMonthFlag2 = holder.getView(R.id.tv_month_flag2);
                tvMonthNum2 = holder.getView(R.id.tv_month_num2);
                tvYouhui1 = holder.getView(R.id.tv_youhui1);
                tvPrice1 = holder.getView(R.id.tv_price1);
                tvMonthFlag1 = holder.getView(R.id.tv_month_flag1);
                tvMonthNum1 = holder.getView(R.id.tv_month_num1);
                vipBanner = holder.getView(R.id.vip_banner);
                layoutPrice1 = holder.getView(R.id.layout_price1);
                layoutPrice2 = holder.getView(R.id.layout_price2);
                layoutPrice3 = holder.getView(R.id.layout_price3);
                TextView tv_quanyi = holder.getView(R.id.tv_quanyi);

                // Order matters: initData starts the fetch, setPriceData fills from any cached
                // prices and selects card 3, then setRl1 selects card 1. On a first open priceList
                // is null, so card 1 ends selected until the response runs setPriceData again and
                // selects card 3.
                initData();
                initBanner();
                setPriceData();
                setRl1();
                tv_quanyi.setOnClickListener(v -> {
                    VipDelegate.this.getParentDelegate().getParentDelegate().start(new VipRightsDelegate());
                    dismiss();
                });
                ic_cancle.setOnClickListener(v -> {
                    dismiss();
                });
                // Each card tap goes through its setRl method, which does nothing if that card is
                // already the selected one.
                layoutPrice1.setOnClickListener(v -> {
                    setRl1();
                });
                layoutPrice2.setOnClickListener(v -> {
                    setRl2();
                });
                layoutPrice3.setOnClickListener(v -> {
                    setRl3();
                });
                userXieyi.setOnClickListener(v -> {
                    getParentDelegate().getParentDelegate().start(WebDelegate.newInstance("用户协议", "http://web.example/html/#/agreement"));
                    dismiss();
                });
                yinsiXieyi.setOnClickListener(v -> {
                    getParentDelegate().getParentDelegate().start(WebDelegate.newInstance("隐私协议", "http://web.example/html/#/privacy"));
                    dismiss();
                });
                // The pay dialog is built from the current selectIndex before this dialog closes.
                btnNext.setOnClickListener(v -> {
                    initDialog();
                    dismiss();
                });
                return false;
            }
        }.setCanceledOnTouchOutside(false);

    }

    /**
     * Fills the three price cards from the first three entries of priceList and returns at once if
     * fewer than three exist; null entries leave their card as it was.
     */
    final void setPriceData() {
        if (priceList == null || priceList.size() < 3) {
            return;
        }
        VipPriceDataBean.VipPriceBean vipPriceBean1 = priceList.get(0);
        if (vipPriceBean1 != null) {
            tvMonthNum1.setText(vipPriceBean1.duration);
            // The card shows the per-month price; with actual_aver "30" it reads "￥30/月".
            tvPrice1.setText("￥" + vipPriceBean1.actual_aver + "/月");
            // The discount label is shown only when discount is non-empty, otherwise it is removed
            // from layout.
            if (!TextUtils.isEmpty(vipPriceBean1.discount)) {
                tvYouhui1.setText(vipPriceBean1.discount);
                tvYouhui1.setVisibility(View.VISIBLE);
            } else {
                tvYouhui1.setVisibility(View.GONE);
            }
        }
        VipPriceDataBean.VipPriceBean vipPriceBean2 = priceList.get(1);
        if (vipPriceBean2 != null) {
            tvMonthNum2.setText(vipPriceBean2.duration);
            tvPrice2.setText("￥" + vipPriceBean2.actual_aver + "/月");
            if (!TextUtils.isEmpty(vipPriceBean2.discount)) {
                tvYouhui2.setText(vipPriceBean2.discount);
                tvYouhui2.setVisibility(View.VISIBLE);
            } else {
                tvYouhui2.setVisibility(View.GONE);
            }
        }
        VipPriceDataBean.VipPriceBean vipPriceBean3 = priceList.get(2);
        if (vipPriceBean3 != null) {
            tvMonthNum3.setText(vipPriceBean3.duration);
            tvPrice3.setText("￥" + vipPriceBean3.actual_aver + "/月");
            if (!TextUtils.isEmpty(vipPriceBean3.discount)) {
                tvYouhui3.setText(vipPriceBean3.discount);
                tvYouhui3.setVisibility(View.VISIBLE);
            } else {
                tvYouhui3.setVisibility(View.GONE);
            }
        }
        // Filling the cards always ends with card 3 selected, unless it already was.
        setRl3();
    }


    /**
     * Selects card 3: it is widened to 1.05 times, given the dark background and white text, while
     * cards 1 and 2 go back to normal width, the bordered background and black text. setRl2 and
     * setRl1 do the same for their own card.
     */
    final void setRl3() {
        // The early return means the styling runs only when the selection changes, so a call for
        // the card already selected restyles nothing.
        if (selectIndex == 3) {
            return;
        }
        selectIndex = 3;
        // Any selection enables the next button.
        btnNext.setEnabled(true);
        layoutPrice3.setScaleX(1.05f);
        layoutPrice3.setBackground(getResources().getDrawable(R.drawable.round5_black_bg));
        tvMonthNum3.setTextColor(getResources().getColor(R.color.white));
        tvMonthFlag3.setTextColor(getResources().getColor(R.color.white));
        tvPrice3.setTextColor(getResources().getColor(R.color.white));

        layoutPrice2.setScaleX(1.0f);
        layoutPrice2.setBackground(getResources().getDrawable(R.drawable.round5_white_gray_border_bg));
        tvMonthNum2.setTextColor(getResources().getColor(R.color.common_black_color));
        tvMonthFlag2.setTextColor(getResources().getColor(R.color.common_black_color));
        tvPrice2.setTextColor(getResources().getColor(R.color.common_black_color));

        layoutPrice1.setScaleX(1.0f);
        layoutPrice1.setBackground(getResources().getDrawable(R.drawable.round5_white_gray_border_bg));
        tvMonthNum1.setTextColor(getResources().getColor(R.color.common_black_color));
        tvMonthFlag1.setTextColor(getResources().getColor(R.color.common_black_color));
        tvPrice1.setTextColor(getResources().getColor(R.color.common_black_color));
    }

    final void setRl2() {
        if (selectIndex == 2) {
            return;
        }
        selectIndex = 2;
        btnNext.setEnabled(true);
        layoutPrice2.setScaleX(1.05f);
        layoutPrice2.setBackground(getResources().getDrawable(R.drawable.round5_black_bg));
        tvMonthNum2.setTextColor(getResources().getColor(R.color.white));
        tvMonthFlag2.setTextColor(getResources().getColor(R.color.white));
        tvPrice2.setTextColor(getResources().getColor(R.color.white));

        layoutPrice1.setScaleX(1.0f);
        layoutPrice1.setBackground(getResources().getDrawable(R.drawable.round5_white_gray_border_bg));
        tvMonthNum1.setTextColor(getResources().getColor(R.color.common_black_color));
        tvMonthFlag1.setTextColor(getResources().getColor(R.color.common_black_color));
        tvPrice1.setTextColor(getResources().getColor(R.color.common_black_color));

        layoutPrice3.setScaleX(1.0f);
        layoutPrice3.setBackground(getResources().getDrawable(R.drawable.round5_white_gray_border_bg));
        tvMonthNum3.setTextColor(getResources().getColor(R.color.common_black_color));
        tvMonthFlag3.setTextColor(getResources().getColor(R.color.common_black_color));
        tvPrice3.setTextColor(getResources().getColor(R.color.common_black_color));
    }

    final void setRl1() {
        if (selectIndex == 1) {
            return;
        }
        selectIndex = 1;
        layoutPrice1.setScaleX(1.05f);
        btnNext.setEnabled(true);
        layoutPrice1.setBackground(getResources().getDrawable(R.drawable.round5_black_bg));
        tvMonthNum1.setTextColor(getResources().getColor(R.color.white));
        tvMonthFlag1.setTextColor(getResources().getColor(R.color.white));
        tvPrice1.setTextColor(getResources().getColor(R.color.white));

        layoutPrice2.setScaleX(1.0f);
        layoutPrice2.setBackground(getResources().getDrawable(R.drawable.round5_white_gray_border_bg));
        tvMonthNum2.setTextColor(getResources().getColor(R.color.common_black_color));
        tvMonthFlag2.setTextColor(getResources().getColor(R.color.common_black_color));
        tvPrice2.setTextColor(getResources().getColor(R.color.common_black_color));

        layoutPrice3.setScaleX(1.0f);
        layoutPrice3.setBackground(getResources().getDrawable(R.drawable.round5_white_gray_border_bg));
        tvMonthNum3.setTextColor(getResources().getColor(R.color.common_black_color));
        tvMonthFlag3.setTextColor(getResources().getColor(R.color.common_black_color));
        tvPrice3.setTextColor(getResources().getColor(R.color.common_black_color));
    }


    final void initBanner() {
        // The banner holds six local image resources, ic_lb6 first; onBindView casts each entry to
        // Integer, so this list must hold only resource ids.
        final ArrayList<Object> images = new ArrayList<>();
        images.add(R.mipmap.ic_lb6);
        images.add(R.mipmap.ic_lb1);
        images.add(R.mipmap.ic_lb2);
        images.add(R.mipmap.ic_lb3);
        images.add(R.mipmap.ic_lb4);
        images.add(R.mipmap.ic_lb5);


        vipBanner.setAdapter(new BannerImageAdapter<Object>(images) {
                    @Override
                    public void onBindView(BannerImageHolder holder, Object path, int position, int size) {
                        holder.imageView.setImageResource((Integer) path);
                    }
                })
                .isAutoLoop(true)
                .setLoopTime(5000)
                .start();
    }

    /**
     * Opens the payment dialog for the selected price tier and does nothing when no prices are
     * loaded or the selected entry is null.
     */
    final void initDialog() {
        payType = "";
        if (priceList == null || priceList.isEmpty()) {
            return;
        }
        // selectIndex is one-based, so selectIndex 2 reads the second tier.
        VipPriceDataBean.VipPriceBean vipPriceBean = priceList.get(selectIndex - 1);
        if (vipPriceBean == null) {
            return;
        }
        // The amount to charge is the tier's total actual_sum, not the per-month actual_aver shown
        // on the cards.
        dialogPrice = vipPriceBean.actual_sum;
        payid = vipPriceBean.product_id;
        // The order name is built from the duration; a duration of "3" gives "3个月vip".
        dialogName = vipPriceBean.duration + "个月vip";

        new BaseDialogUtils(getActivity(), R.layout.dialog_pay) {
            @Override
            protected boolean convert(Holder holder) {
                CheckBox cheke_weichat;
                CheckBox cheke_zhifubao;
                Button commit_pay;
                cheke_zhifubao = holder.getView(R.id.cheke_zhifubao);
                // The pay dialog opens with the "alipay" box checked, and payType is set to match
                // so it agrees with the boxes.
                cheke_zhifubao.setChecked(true);
                payType = "alipay";
                cheke_weichat = holder.getView(R.id.cheke_weichat);
                TextView hejijinge = holder.getView(R.id.hejijinge);
                hejijinge.setText("支付金额：" + dialogPrice + "元");
                commit_pay = holder.getView(R.id.commit_pay);
                ImageView close_iv = holder.getView(R.id.close_iv);

                close_iv.setOnClickListener(v -> dismiss());
                // Clicking either box unchecks the other and sets payType, so the value sent
                // follows the box clicked last.
                cheke_zhifubao.setOnClickListener(v -> {
                    cheke_weichat.setChecked(false);
                    payType = "alipay";
                });
                cheke_weichat.setOnClickListener(v -> {
                    cheke_zhifubao.setChecked(false);
                    payType = "weixin";
                });
                commit_pay.setOnClickListener(v -> {
                    // FastPay reports back to this object, so the pay callbacks below handle the
                    // result.
                    FastPay.create(VipDelegate.this)
                            .setPayResultListener(VipDelegate.this)
                            .PayRequest("", dialogName, dialogPrice, payType, payid, "1");
                    dismiss();
                });
                return false;
            }
        }.show();
    }

    /**
     * item, orderId and amount stay empty strings unless onPayOrder ran before this. USER_ID is
     * sent as userid.
     */
    private void UMPayStastus() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", USER_ID);
        map.put("orderid", orderId);
        map.put("item", item);
        map.put("amount", amount);

        // The payment analytics event is sent under the name "__finish_payment" with the order map
        // built above.
        MobclickAgent.onEvent(getContext(), "__finish_payment", map);
    }

    @Override
    public void onPaySuccess() {
        // A successful pay result shows a toast, records the analytics event, fires the
        // ALPAY_SUCCESS callback with "1", and closes this screen.
        toast(R.string.zhifuchenggon);
        UMPayStastus();
        CallbackManager.getInstance().getCallback(CallbackType.ALPAY_SUCCESS).executeCallback("1");
        pop();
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

    //获取穿过来的订单信息
    @Override
    public void onPayOrder(String item, String orderId, String amount) {
        // Keeps the order details from the pay flow so that a later onPaySuccess can report them
        // in the analytics event.
        this.item = item;
        this.orderId = orderId;
        this.amount = amount;
    }

    @Override
    public void observerUpData(String parrms) {
        // A result string of "0" fires the WXPAY_SUCCESS callback and closes the screen, "-1" and
        // "-2" only show a toast, and any other value is ignored; this path sends no analytics
        // event.
        if (parrms.equals("0")) {
            //微信回调 成功
            CallbackManager.getInstance().getCallback(CallbackType.WXPAY_SUCCESS).executeCallback("1");
            toast(R.string.zhifuchenggon);
            pop();
        } else if (parrms.equals("-1")) {
            toast(R.string.zhifushibai);
        } else if (parrms.equals("-2")) {
            toast(R.string.zhifuquxiao);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void confirmSuccess(String message) {
        // A confirmed payment here only shows a toast and leaves the screen open, unlike
        // onPaySuccess.
        toast("支付成功");
    }

    @Override
    public void confirmNetWorkError() {
        toast("网络错误");
    }

    @Override
    public void confirmFuturePayment() {
        toast("支付失败");
    }

    @Override
    public void customerCanceled() {

    }

    @Override
    public void invalidPaymentConfiguration() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads from page 1.
        loadVipList(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more asks for the page held in recommendPage.
        loadVipList(false);
    }


    /**
     * Puts one page into the adapter and then ends the load-more state; a null page counts as size
     * 0.
     */
    private void setData(boolean isRefresh, List data) {
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces everything the adapter holds with this page.
            adapter.setNewData(data);//刷新数据
        } else {
            if (size > 0) {
                // Load-more appends what ListUtils.filterList returns for the adapter's current
                // data and the new page, and appends nothing when the page is empty.
                List dd = ListUtils.filterList(adapter.getData(), data);
                adapter.addData(dd);
            }
        }


        // For a page of fewer than 5 items, load-more is reported as successful only on a refresh:
        // a 3-item load-more page passes false, a 3-item refresh passes true, and any page of 5 or
        // more passes true.
        if (size < 5) {
            refreshLayout.finishLoadMore(isRefresh);
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }
}
