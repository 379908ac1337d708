/*
 * Shows nearby user profiles as a swipeable card stack and turns swipes and button taps into
 * server requests, then routes on the response code to chat, membership screens or a VIP purchase
 * dialog. getDatas fetches one page and show() rebuilds the adapter; the slide listener from
 * initCardViews tracks the top card in curIndex, posts a like on right swipes and requests the
 * next page when the last card leaves. BuyVip binds the price views into fields, initData loads
 * the tiers into priceList, and the setRl methods record the chosen tier in selectIndex.
 * initDialog reads priceList at selectIndex - 1 to start a FastPay request, whose results come
 * back through the listener methods; onPayOrder stores the order fields that UMPayStastus later
 * reports.
 */
package com.renrivik.rerurneeapp.delegates.Toencounter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.jo3.core.util.callback.CallbackManager;
import com.renrivik.jo3.core.util.callback.CallbackType;
import com.renrivik.jo3.core.wechat.WXObserverListener;
import com.renrivik.jo3.core.weigt.SwipeCardsView;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.ToEncounterAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.ToEncounterBean;
import com.renrivik.rerurneeapp.bean.VipPriceDataBean;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.home.FilterDelelgate;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.VipRightsDelegate;
import com.renrivik.rerurneeapp.delegates.message.EaseChatFragment;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.EditMainDelegate;
import com.renrivik.rerurneeapp.event.MessageLogoutEvent;
import com.renrivik.rerurneeapp.pay.FastPay;
import com.renrivik.rerurneeapp.pay.IAlPayResultListener;
import com.renrivik.rerurneeapp.pay.PayPalHelper;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the payment result listener, the observer interface and PayPalHelper.DoResult so
 * payment outcomes are delivered back to this fragment; CustomAdapt lets it supply its own
 * screen-size adaptation settings.
 */
public class ToEncounterDelegate extends LeftDelegate implements CustomAdapt,IAlPayResultListener, WXObserverListener, PayPalHelper.DoResult {
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.swipe_card_views)
    SwipeCardsView swipCardsView;
    @BindView(R.id.btn_unlike)
    ImageView btnUnLike;
    @BindView(R.id.btn_heart)
    ImageView btnHeart;
    @BindView(R.id.btn_chat)
    ImageView btnChat;
    /**
     * Replaced by a new instance on every successful page load, so the card stack always restarts
     * at the first item of the newest page.
     */
    private ToEncounterAdapter adapter;
    /**
     * Index of the card now on top, set by onShow; card clicks and the chat button read it, so
     * both act on the card the user is looking at.
     */
    int curIndex;
    /**
     * Reset to true when the VIP dialog's close icon is tapped.
     */
    private boolean isClick = true;

    /**
     * Page number sent with the nearby request; it starts at 1, grows by one per non-empty page of
     * the same page type, and resets to 1 when the server reports a new page type.
     */
    int recommendPage = 1;
    private String recommendSortId = "";
    /**
     * Used as the request parameter name for the page number, so it decides which key
     * recommendPage is sent under; it is replaced by the page type the server returns.
     */
    private String pagetypes = "page";//分页规则
    /**
     * Holds only the current page: each successful response assigns the server's list here rather
     * than appending to it.
     */
    List<ToEncounterBean.DataBean.ListsBean> lists = new ArrayList<>();
    private int listsSize = 0;
    private String sortId = "";

    @Override
    public Object setLayout() {
        return R.layout.delegate_nearby;
    }

    /**
     * Only the first page request is posted here; cards appear once show() sets an adapter from
     * the success callback, and the slide listener attached next handles every card after that.
     */
    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        getDatas(true);
        initCardViews();
    }

    /**
     * Re-enables swiping whenever this fragment becomes visible again, which undoes the
     * enableSwipe(false) applied before the member selection screen is opened from a like
     * response.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        swipCardsView.enableSwipe(true);
    }

    /**
     * 初始化卡片
     */
    private void initCardViews() {
        // All swipe behaviour runs through this one listener: onShow tracks the top card,
        // onCardMove fades the overlays, onCardVanish sends likes and pages, and onItemClick opens
        // details.
        swipCardsView.setCardsSlideListener(new SwipeCardsView.CardsSlideListener() {
            @Override
            public void onShow(int index) {
                curIndex = index;
                // Clears the like and nope overlays on every child card so a fade left over from
                // the previous drag does not show on the new top card.
                int childCount = swipCardsView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = swipCardsView.getChildAt(i);
                    View like = view.findViewById(R.id.iv_like);
                    View nope = view.findViewById(R.id.iv_nope);
                    like.setAlpha(0);
                    nope.setAlpha(0);
                }
            }

            @Override
            public void onCardVanish(View view,final int index, SwipeCardsView.SlideType type) {
                // 卡片消失的时候回调
                switch (type) {
                    // A right slide, whether dragged or triggered by the heart button, posts a
                    // like for that card's user.
                    case RIGHT:// 往右边滑动
                        try {
                            ToEncounterBean.DataBean.ListsBean mydata = lists.get(index);
                            if (index < lists.size()){
                                String toid=  String.valueOf(mydata.getUserid());
                                if(!toid.isEmpty()){
                                    //喜欢
                                    RestClient.builder()
                                            .url("user/love")
                                            .params("to_userid",toid)
                                            .success(response -> {
                                                JSONObject jsonObject = JSONObject.parseObject(response);
                                                // Only three response codes are acted on: 20202
                                                // locks swiping and opens member selection, 20201
                                                // opens the VIP purchase dialog, and 20203 shows the
                                                // server message; any other code is ignored.
                                                if(jsonObject.getString("code").equals("20202")){
                                                    swipCardsView.enableSwipe(false);
                                                    //会员处理
                                                    getParentDelegate().start(SelectMemberDelegate.newInstances("1", ""));
                                                }else if(jsonObject.getString("code").equals("20201")){
                                                    //显示购买会员
                                                    BuyVip();
                                                } else if (jsonObject.getString("code").equals("20203")){
                                                    toast(jsonObject.get("msg"));
                                                }
                                            })
                                            .buildWithSig()
                                            .post();

                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                    // A left slide sends no request; the card is simply discarded.
                    case LEFT:// 往左边滑动
                        break;
                }
                // Loads the next page when the final card of the current page leaves, or when the
                // list is empty. Example: with 10 cards, the vanish of index 9 calls getDatas, and
                // the new page replaces the stack.
                if (lists.size() == 0 || (index == lists.size() - 1)) {
                    getDatas(false);
                }
            }

            // Opens details for the card at curIndex, not the position argument, with the user's
            // id and IM name, for the card that is on top.
            @Override
            public void onItemClick(View view, int position) {
                getParentDelegate().getSupportDelegate().start(RecommendDetailsDelegate.newInstance("" + lists.get(curIndex).getUserid(),lists.get(curIndex).getIm_name(),0));
            }

            @Override
            public void onCardMove(View view,int distanceX, int distanceY) {
                View like = view.findViewById(R.id.iv_like);
                View nope = view.findViewById(R.id.iv_nope);
                // Maps horizontal drag to overlay opacity: drags under 30 px count as zero and
                // anything past 200 px is full. Example: dx = -100 gives the nope overlay 100 /
                // 200 = 0.5; dx = 250 gives like 1.0; dx = 20 gives 0.
                int distance = Math.abs(distanceX);
                distance = distance < 30 ? 0 : distance;
                float alpha = Math.min(distance, 200) * 1.0f / 200;
                // Only one overlay is updated per move, chosen by drag direction; the other keeps
                // the value it already had.
                if (distanceX < 0) {
                    nope.setAlpha(alpha);
                } else {
                    like.setAlpha(alpha);
                }
            }
        });
    }

    /**
     * 获取数据
     *
     */
    final void getDatas(boolean isFlush) {
        // Posts the token and the current page number, then on a 200 code takes the returned list
        // as the new card stack and advances or resets the paging state.
        RestClentBuilder builder = RestClient.builder()
                .url("indexv2/nearby");
        builder.paramsNotNull("token", TOKEN);
        // The key is the current page type and the value is the page number; the first call sends
        // page = 1.
        builder.paramsNotNull(pagetypes, recommendPage);

        builder.success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                Log.e("邂逅附近:", response);
                ToEncounterBean demo = new Gson().fromJson(response, ToEncounterBean.class);
                if (demo != null) {
                    if (TextUtils.equals(demo.getCode(), "200")) {
                        if (demo.getData() != null) {
                            lists = demo.getData().getLists();
                            if (lists != null) {
                                listsSize = lists.size();
                                // Paging only advances on a non-empty page. Example: with
                                // pagetypes "page", two non-empty responses of type "page" move
                                // recommendPage from 1 to 2 to 3; a response with a different type
                                // makes that type the new key and resets the page to 1.
                                if (listsSize > 0) {
                                    String msg = demo.getData().getPageType();
                                    if (TextUtils.equals(msg, pagetypes)) {
                                        recommendPage = recommendPage + 1;
                                    } else {
                                        pagetypes = msg;
                                        recommendPage = 1;
                                    }
                                } else {
                                    // An empty list leaves the paging state unchanged and shows
                                    // the daily-limit message.
                                    toast("今日次数已用完，请明日再试");
                                }
                            }
                        }

                    } else {
                        toast(demo.getMsg());
                    }
                    // Runs for every parsed response, including non-200 codes, where lists still
                    // holds the previous page, so the adapter is rebuilt and the stack restarts
                    // from its first card.
                    show(lists);

                }
            }
        })
                .buildWithSig().post();
    }

    /**
     * Wraps the given list in a new adapter; setting it on the view replaces whatever cards were
     * shown before.
     */
    private void show(List<ToEncounterBean.DataBean.ListsBean> recommendbean) {
        adapter = new ToEncounterAdapter(recommendbean , getActivity());
        swipCardsView.setAdapter(adapter);
    }
    /**
     * The heart and unlike buttons slide the top card out in the same direction a swipe would;
     * chat and the title-bar icon open other screens.
     */
    @OnClick({R.id.btn_heart, R.id.btn_unlike,  R.id.btn_chat,  R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_unlike:
                swipCardsView.slideCardOut(SwipeCardsView.SlideType.LEFT);
                break;
            case R.id.btn_chat:
                // Guards the curIndex lookup: no cards loaded, or an index past the end of the
                // current list, makes the tap do nothing.
                if (lists == null || lists.isEmpty() || lists.size() <= curIndex) {
                    return;
                }
                checkChatNum(lists.get(curIndex).getIm_name());
                break;
            case R.id.btn_heart:
                swipCardsView.slideCardOut(SwipeCardsView.SlideType.RIGHT);
                break;
            case R.id.iv_right:
                getParentDelegate().start(new FilterDelelgate());
                break;
            default:

                break;
        }
    }

    /**
     * 检查是否可以聊天
     */
    private void checkChatNum(String im) {
        // Asks the server whether chatting with this IM name is allowed and routes on the returned
        // code; network failures show a toast and the error callback does nothing.
        RestClient.builder()
                .url("index/is-chat")
                .params("im_name",im)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        com.alibaba.fastjson.JSONObject jsonObject=com.alibaba.fastjson.JSONObject.parseObject(response);

                        // Codes 200 and 20200 both open the chat screen for the same IM name.
                        if(jsonObject.getString("code").equals("200") ||jsonObject.getString("code").equals("20200") ){
                            //跳转聊天页面
                            getParentDelegate().start(EaseChatFragment.newInstance( im));
                        }else if(jsonObject.getString("code").equals("20201")){
                            //显示购买会员
                            BuyVip();
                        }else if(jsonObject.getString("code").equals("10110")){
                            // Code 10110 logs the user out: the toast, closing this screen,
                            // clearing the stored profile, marking the account signed out and
                            // posting MessageLogoutEvent for other listeners.
                            toast("Token失效,请重新登录");
                            pop();
                            LeftPreference.clerCusttomAppProfile();
                            AccountManager.setSignState(false);
                            EventBus.getDefault().post(new MessageLogoutEvent());
                        }else if(jsonObject.getString("code").equals("20202")) {
                            //会员处理
                            getParentDelegate().start(SelectMemberDelegate.newInstances("1", ""));
                        }else if(jsonObject.getString("code").equals("10112")) {
                            // Code 10112 shows the server message in a warning dialog whose button
                            // opens profile editing and then dismisses the dialog.
                            new BaseDialogUtils(getProxyActivity(), R.layout.dialog_warning) {
                                @Override
                                protected boolean convert(Holder holder) {
                                    TextView queding = holder.getView(R.id.btn_ok);
                                    queding.setText("去上传头像");
                                    TextView contennt = holder.getView(R.id.tv_conter);
                                    contennt.setText(jsonObject.getString("msg"));
                                    queding.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getParentDelegate().start(new EditMainDelegate());
                                            dismiss();
                                        }
                                    });
                                    return false;
                                }
                            };
                        }else{
                            // Any other code shows the server message in the same warning layout,
                            // with a button that only dismisses it.
                            new BaseDialogUtils(getProxyActivity(), R.layout.dialog_warning) {
                                @Override
                                protected boolean convert(Holder holder) {
                                    TextView queding = holder.getView(R.id.btn_ok);
                                    queding.setText("我知道了");
                                    TextView contennt = holder.getView(R.id.tv_conter);
                                    contennt.setText(jsonObject.getString("msg"));
                                    queding.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismiss();
                                        }
                                    });
                                    return false;
                                }
                            };
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        toast("网络错误");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * These views belong to the VIP dialog and are assigned only inside BuyVip's convert;
     * setPriceData and the setRl methods write to them, so they rely on that dialog having been
     * built first.
     */
    private TextView tvMonthNum2;
    private TextView tvMonthFlag2;
    private TextView tvPrice2;
    private TextView tvYouhui2;
    private TextView tvMonthNum1;
    private TextView tvMonthFlag1;
    private TextView tvPrice1;
    private TextView tvYouhui1;
    private TextView tvMonthNum3;
    private TextView tvMonthFlag3;
    private TextView tvPrice3;
    private TextView tvYouhui3;
    private View layoutPrice2;
    private View layoutPrice1;
    private View layoutPrice3;
    private TextView yinsiXieyi;
    private TextView userXieyi;
    private Button btnNext;
    private Banner vipBanner;
    /**
     * The VIP tiers from the config request; setPriceData uses the first three entries and
     * initDialog reads the entry at selectIndex - 1.
     */
    private List<VipPriceDataBean.VipPriceBean> priceList;

    /**
     * 初始化vip数据
     */
    private void initData() {
        try {
            RestClient.builder()
                    .url("vip/config")
                    .success(s -> {
                        if (!isAdded())
                            return;
                        Log.e("vip价格", s);
                        VipPriceDataBean vipPriceDataBean = new Gson().fromJson(s, VipPriceDataBean.class);
                        // Only a 200 code stores the tiers; any other code keeps the previous
                        // priceList and shows the server message.
                        if (TextUtils.equals(vipPriceDataBean.code, "200")) {
                            priceList = vipPriceDataBean.data;
                            setPriceData();
                        } else {
                            toast(vipPriceDataBean.msg);
                        }
                    })
                    .failure(() -> {
                        toast("网络错误");
                        pop();
                    })
                    .error((code, msg) -> Log.e("onError: ", code + msg))
                    .buildWithSig()
                    .post();
        }catch (Exception e){
            toast("数据异常");
        }
    }
    /**
     * 购买会员弹框
     */
    final void BuyVip() {
         // Builds the VIP purchase dialog, assigns its views to the fields above, and wires each
         // tier slot, the link rows and the next button.
         new BaseDialogUtils(getActivity(), R.layout.dialog_select_vip_price) {
             @Override
             protected boolean convert(Holder holder) {
                 ImageView close = holder.getView(R.id.ic_cancle);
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
                 iccancle = holder.getView(R.id.ic_cancle);
                 vipBanner = holder.getView(R.id.vip_banner);
                 layoutPrice1 = holder.getView(R.id.layout_price1);
                 layoutPrice2 = holder.getView(R.id.layout_price2);
                 layoutPrice3 = holder.getView(R.id.layout_price3);
                 TextView tv_quanyi = holder.getView(R.id.tv_quanyi);
                 // Order matters: initData only posts the request, so setPriceData here fills
                 // slots from a priceList loaded earlier, if any, and setRl1 then selects slot 1.
                 // When the new response arrives, setPriceData runs again and its closing setRl3
                 // call moves the selection to slot 3.
                 initData();
                 initBanner();
                 setPriceData();
                 setRl1();//默认第一个
                 tv_quanyi.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         getParentDelegate().start(new VipRightsDelegate());
                         dismiss();
                     }
                 });
                 close.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                       // Closing from the icon also resets isClick before dismissing.
                       isClick = true;
                         dismiss();
                     }
                 });
                 layoutPrice1.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         setRl1();
                     }
                 });
                 layoutPrice2.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         setRl2();
                     }
                 });
                 layoutPrice3.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         setRl3();
                     }
                 });
                 userXieyi.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         getParentDelegate().start(WebDelegate.newInstance("用户协议","http://fe.app.example/html/#/agreement"));
                         dismiss();
                     }
                 });
                 yinsiXieyi.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         getParentDelegate().start(WebDelegate.newInstance("隐私协议","http://fe.app.example/html/#/privacy"));
                         dismiss();
                     }
                 });

                 // Opens the payment dialog for the selected tier, then closes this one.
                 btnNext.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         initDialog();
                         dismiss();
                     }
                 });
                 return false;
             }
         }.setCanceledOnTouchOutside(false);
    }

    /**
     * Needs at least three tiers and fills them in list order into slots 1 to 3. Example:
     * actual_aver "30" shows as ￥30/月; an empty discount hides that slot's badge instead of
     * showing blank text.
     */
    private void setPriceData() {
        if (priceList == null || priceList.size() < 3) {
            return;
        }
        VipPriceDataBean.VipPriceBean vipPriceBean1 = priceList.get(0);
        if (vipPriceBean1 != null) {
            tvMonthNum1.setText(vipPriceBean1.duration);
            tvPrice1.setText("￥" + vipPriceBean1.actual_aver + "/月");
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
        // Every call ends with the third tier selected.
        setRl3();
    }


    /**
     * Highlights slot 3 by scaling it to 1.05 with a black background and white text and resets
     * the other two to normal; it returns early if slot 3 is already selected. selectIndex is
     * 1-based to match initDialog's selectIndex - 1 lookup.
     */
    private void setRl3() {
        if (selectIndex == 3) {
            return;
        }
        selectIndex = 3;
        btnNext.setEnabled(true);
        layoutPrice3.setScaleX(1.05f);
        layoutPrice3.setBackground(getResources().getDrawable(R.drawable.round5_black_bg));
        tvMonthNum3.setTextColor(getResources().getColor(R.color.white));
        tvMonthFlag3.setTextColor(getResources().getColor(R.color.white));
        tvPrice3.setTextColor(getResources().getColor(R.color.white));

        layoutPrice2.setScaleX(1);
        layoutPrice2.setBackground(getResources().getDrawable(R.drawable.round5_white_gray_border_bg));
        tvMonthNum2.setTextColor(getResources().getColor(R.color.common_black_color));
        tvMonthFlag2.setTextColor(getResources().getColor(R.color.common_black_color));
        tvPrice2.setTextColor(getResources().getColor(R.color.common_black_color));

        layoutPrice1.setScaleX(1);
        layoutPrice1.setBackground(getResources().getDrawable(R.drawable.round5_white_gray_border_bg));
        tvMonthNum1.setTextColor(getResources().getColor(R.color.common_black_color));
        tvMonthFlag1.setTextColor(getResources().getColor(R.color.common_black_color));
        tvPrice1.setTextColor(getResources().getColor(R.color.common_black_color));
    }

    /**
     * Same highlight as setRl3, applied to slot 2 and clearing slots 1 and 3.
     */
    private void setRl2() {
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

        layoutPrice1.setScaleX(1);
        layoutPrice1.setBackground(getResources().getDrawable(R.drawable.round5_white_gray_border_bg));
        tvMonthNum1.setTextColor(getResources().getColor(R.color.common_black_color));
        tvMonthFlag1.setTextColor(getResources().getColor(R.color.common_black_color));
        tvPrice1.setTextColor(getResources().getColor(R.color.common_black_color));

        layoutPrice3.setScaleX(1);
        layoutPrice3.setBackground(getResources().getDrawable(R.drawable.round5_white_gray_border_bg));
        tvMonthNum3.setTextColor(getResources().getColor(R.color.common_black_color));
        tvMonthFlag3.setTextColor(getResources().getColor(R.color.common_black_color));
        tvPrice3.setTextColor(getResources().getColor(R.color.common_black_color));
    }

    /**
     * Same highlight as setRl3, applied to slot 1 and clearing slots 2 and 3.
     */
    private void setRl1() {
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

        layoutPrice2.setScaleX(1);
        layoutPrice2.setBackground(getResources().getDrawable(R.drawable.round5_white_gray_border_bg));
        tvMonthNum2.setTextColor(getResources().getColor(R.color.common_black_color));
        tvMonthFlag2.setTextColor(getResources().getColor(R.color.common_black_color));
        tvPrice2.setTextColor(getResources().getColor(R.color.common_black_color));

        layoutPrice3.setScaleX(1);
        layoutPrice3.setBackground(getResources().getDrawable(R.drawable.round5_white_gray_border_bg));
        tvMonthNum3.setTextColor(getResources().getColor(R.color.common_black_color));
        tvMonthFlag3.setTextColor(getResources().getColor(R.color.common_black_color));
        tvPrice3.setTextColor(getResources().getColor(R.color.common_black_color));
    }

    /**
     * Fills the dialog banner with six bundled images, shown in list order and auto-looping every
     * 5000 ms; start() comes after all other settings are made.
     */
    private void initBanner() {
        List<Integer> imagePaths = new ArrayList<>();
        imagePaths.add(R.mipmap.ic_lb6);
        imagePaths.add(R.mipmap.ic_lb1);
        imagePaths.add(R.mipmap.ic_lb2);
        imagePaths.add(R.mipmap.ic_lb3);
        imagePaths.add(R.mipmap.ic_lb4);
        imagePaths.add(R.mipmap.ic_lb5);
        //设置banner样式
        vipBanner
                .setAdapter(new BannerImageAdapter<Integer>(imagePaths) {
                    @Override
                    public void onBindView(BannerImageHolder holder, Integer path, int position, int size) {
                        holder.imageView.setImageResource(path);
                    }
                })
                //banner设置方法全部调用完毕时最后调用
                .isAutoLoop(true)
                .setLoopTime(5000)
                .start();
    }
    private ImageView iccancle;
    /**
     * 0 until a slot is chosen, then 1 to 3 for the selected tier.
     */
    private int selectIndex = 0;
    private String payType = "";   // vip支付方式
    private String dialogPrice;  //支付金额
    String payid = "";  //套餐id
    private String dialogName; //添加vip类型套餐

    /**
     * Builds the payment dialog from the chosen tier. Example: selectIndex 2 reads
     * priceList.get(1), takes its actual_sum as the price and product_id as the package id, and a
     * duration of "12" names the order "12个月vip".
     */
    private void initDialog() {
        // Cleared first so a pay type chosen in an earlier dialog is not reused; convert sets the
        // default again.
        payType = "";
        if (priceList==null||priceList.isEmpty()){
            return;
        }
        VipPriceDataBean.VipPriceBean vipPriceBean = priceList.get(selectIndex - 1);
        if (vipPriceBean == null) {
            return;
        }
        dialogPrice = vipPriceBean.actual_sum;
        payid = vipPriceBean.product_id;
        dialogName = vipPriceBean.duration + "个月vip";

        new BaseDialogUtils(getActivity(), R.layout.dialog_pay) {
            @Override
            protected boolean convert(Holder holder) {
                CheckBox checkBox1 = holder.getView(R.id.cheke_zhifubao);
                // The first option starts checked with payType "alipay", so submitting without
                // touching either box pays with that type.
                checkBox1.setChecked(true);
                 payType = "alipay";

                CheckBox checkBox2 = holder.getView(R.id.cheke_weichat);
                TextView textView=holder.getView(R.id.hejijinge);
                textView.setText("支付金额："+dialogPrice+"元");
                Button nexButton=holder.getView(R.id.commit_pay);
                ImageView closeImg=holder.getView(R.id.close_iv);

                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                //选择支付方式
                checkBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox2.setChecked(false);
                        payType = "alipay";
                    }
                });
                checkBox2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox1.setChecked(false);
                        payType = "weixin";
                    }
                });
                nexButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the payment with this fragment as the result listener, passing
                        // the order name, price, pay type and package id.
                        FastPay.create(ToEncounterDelegate.this)
                                .setPayResultListener(ToEncounterDelegate.this)
                                .PayRequest("", dialogName, dialogPrice, payType, payid, "1");
                        dismiss();
                    }
                });


                return false;

            }
        }
                .show();
    }

    /**
     * Reports a "__finish_payment" event to the Umeng analytics library with the user id and the
     * order fields saved by onPayOrder; those fields are empty strings if onPayOrder has not run.
     */
    private void UMPayStastus() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", USER_ID);
        params.put("orderid", orderId);
        params.put("item", item);
        params.put("amount", amount);
        MobclickAgent.onEvent(getContext(), "__finish_payment", params);
    }

    /**
     * On success: the toast, the analytics event, the ALPAY_SUCCESS callback with "1", then pop()
     * closes this screen.
     */
    @Override
    public void onPaySuccess() {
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
    /**
     * Order details saved by onPayOrder for the analytics event.
     */
    private String item="";
    private String orderId="";
    private String amount="";

    /*
    订单信息参数
     */
    @Override
    public void onPayOrder(String item, String orderId, String amount) {
        this.item = item;
        this.orderId = orderId;
        this.amount = amount;
    }

    /*
     微信支付完成后的回调
     */
    @Override
    public void observerUpData(String typeid) {

        if (typeid.equals("0")) {

            CallbackManager.getInstance().getCallback(CallbackType.WXPAY_SUCCESS).executeCallback("1");
            toast(R.string.zhifuchenggon);
            pop();
        } else if (typeid.equals("-1")) {
            toast(R.string.zhifushibai);
        } else if (typeid.equals("-2")) {
            toast(R.string.zhifuquxiao);
        }
    }

    /**
     * Only forwards to the superclass; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Shows a toast only; unlike onPaySuccess it neither fires a callback nor closes the screen.
     */
    @Override
    public void confirmSuccess(String s) {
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

    /**
     * Returning 0 leaves the design size to the library's global setting, and false selects
     * height-based rather than width-based adaptation.
     */
    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
