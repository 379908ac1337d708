/*
 * Shows a two-column paged grid of users from hi/love-me-list, with pull-to-refresh and load-more,
 * and decides what taps do from membership values fetched from index/notify. Binding starts an
 * automatic refresh. Each time the fragment becomes visible, notifyUserStastu re-reads is_member
 * and is_buy_vip and refetches the list when is_member turns "2" or no list has been loaded yet.
 * onRefresh and onLoadMore share the isLoading flag and the page counter and pass their pages to
 * setData, which blurs items unless is_member is "2". Payment callbacks show toasts, and a success
 * sends the fields saved by onPayOrder to MobclickAgent.
 */
package com.renrivik.rerurneeapp.delegates.heartbet;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.app.Left;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.YourHeartAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.HeartEntity;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.EditMainFragment;
import com.renrivik.rerurneeapp.pay.IAlPayResultListener;
import com.renrivik.rerurneeapp.views.GridItemDecoration;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeartbeatYourDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener, IAlPayResultListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_buy_vip)
    LinearLayout layoutBuy;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.btn_empty_buy)
    Button btnVip;

    private boolean isInit;
    /**
     * Set before each list request and cleared in every callback; a refresh or load-more that
     * starts while a request is pending is dropped.
     */
    private boolean isLoading;
    /**
     * Last page requested: onRefresh resets it to 1 and onLoadMore increments it before sending.
     */
    private int page = 1;
    /**
     * Holds only the most recent page received, not the adapter's full data. It stays null until a
     * list response arrives, which notifyUserStastu checks.
     */
    private List<HeartEntity.DataBean.ListsBean> lists;
    private YourHeartAdapter adapter;

    private String payType = "alipay";

    /**
     * Filled from index/notify and null until then. "2" enables item taps, chat and unblurred
     * items, while "0" and "1" choose which purchase screen opens.
     */
    private String is_member;
    private String is_buy_vip;

    /**
     * Taken from each refresh response. The value 2 changes the empty-view texts and sends buy
     * taps to EditMainFragment.
     */
    private int is_vip = 0;
    /**
     * Set by onPayOrder and read by UMPayStastus; they stay empty strings if no order is reported.
     */
    private String item = "";
    private String amount = "";
    private String orderId = "";


    @Override
    public Object setLayout() {
        return R.layout.delegate_heartbeat_your;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        initAdapter();
        // Both listeners must be set before autoRefresh, because autoRefresh runs its work through
        // onRefresh.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.autoRefresh();

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        notifyUserStastu();
    }

    private void notifyUserStastu() {
        RestClient.builder()
                .url("index/notify")
                .params("__uuid", GenderUtils.getUniqueID())
                .success(responnse->{
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if((jsonObject.getString("code").equals("200"))){
                        // The old value is kept so that a change to "2" can be told apart from a
                        // repeat "2", which triggers no extra refresh.
                        String wasMember = is_member;
                        is_member = jsonObject.getJSONObject("data").getString("is_member");
                        is_buy_vip = jsonObject.getJSONObject("data").getString("is_buy_vip");
                        if(is_member.equals("2")){
                            refreshLayout.setVisibility(View.VISIBLE);
                            layoutBuy.setVisibility(View.GONE);
                            if(!"2".equals(wasMember)){
                                onRefresh(refreshLayout);
                            }
                        }else if(null == lists){
                            onRefresh(refreshLayout);
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    private void initAdapter() {
        // Items arrive later through setNewData and addData in setData.
        adapter = new YourHeartAdapter(R.layout.item_heart, lists);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridItemDecoration(_mActivity,16));
        adapter.setOnItemClickListener((a, view, i) -> {
            // For an is_member other than "2", item taps do nothing.
            if(TextUtils.equals(is_member,"2")){
                HeartEntity.DataBean.ListsBean listsBean = (HeartEntity.DataBean.ListsBean) a.getData().get(i);

                // The detail screen is started on the grandparent delegate when there is one, else
                // on the parent; every navigation below makes the same choice.
                if(getParentDelegate().getParentDelegate() == null){
                    getParentDelegate().start(RecommendDetailsDelegate.newInstance(String.valueOf(listsBean.getUserid()),listsBean.getIm_name(),0));
                }else{
                    getParentDelegate().getParentDelegate().start(RecommendDetailsDelegate.newInstance(String.valueOf(listsBean.getUserid()),listsBean.getIm_name(),0));
                }
            }

        });
        adapter.setOnItemChildClickListener((a, view, i) -> {
            HeartEntity.DataBean.ListsBean listsBean = (HeartEntity.DataBean.ListsBean) a.getData().get(i);
            int clickType = view.getId();
            switch (clickType) {
                case R.id.iv_chat:
                    if(TextUtils.equals(is_member,"2")){
                        String receiveImName = listsBean.getIm_name();
                        checkChatNum(receiveImName);
                    }
                    break;
            }
        });

        // This adapter callback opens a purchase screen: "0" goes to SelectMemberDelegate with
        // is_buy_vip, "1" goes to SelectVipPriceDelegate, and any other value, including "2" or
        // null, does nothing.
        adapter.setListener(i->{
            if(TextUtils.equals(is_member,"0")){
                LeftDelegate leftDelegate = SelectMemberDelegate.createVipOrMember(is_buy_vip);
                if(getParentDelegate().getParentDelegate() == null){
                    getParentDelegate().start(leftDelegate);
                }else{
                    getParentDelegate().getParentDelegate().start(leftDelegate);
                }
            }else if(TextUtils.equals(is_member,"1")){
                if(getParentDelegate().getParentDelegate() == null){
                    getParentDelegate().start(SelectVipPriceDelegate.newInstances(""));
                }else{
                    getParentDelegate().getParentDelegate().start(SelectVipPriceDelegate.newInstances(""));
                }
            }
        });
    }

    /**
     * Asks the server whether this chat may start. Codes "200" and "20200" open it, and is_chated
     * "0" is passed on as true. Other codes do nothing; a network failure or server error shows a toast.
     */
    private void checkChatNum(String receiveImName) {
        RestClient.builder()
                .url("chat/judge")
                .params("im_name",receiveImName)
                .params("type","1")
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if(jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("20200")) {
                        String is_chated = jsonObject.getJSONObject("data").getString("is_chated");

                        if(getParentDelegate().getParentDelegate() == null){
                            getParentDelegate().start(ChatFragment.newInstance(receiveImName,TextUtils.equals(is_chated,"0")));
                        }else{
                            getParentDelegate().getParentDelegate().start(ChatFragment.newInstance(receiveImName,TextUtils.equals(is_chated,"0")));
                        }
                    }
                })
                .failure(()->{
                    toast("网络错误");
                })
                .error((code, msg)->{
                    toast("网络错误");
                })
                .buildWithSig()
                .post();


    }




    @OnClick({R.id.btn_empty_buy, R.id.tv_like_num})
    public void onViewClicked(View view) {
        // Only "0" goes to the member screen. Any other value, null included, is routed by is_vip:
        // 2 opens EditMainFragment and anything else opens the VIP price screen.
        if(TextUtils.equals(is_member,"0")){
            LeftDelegate leftDelegate = SelectMemberDelegate.createVipOrMember(is_buy_vip);
            if(getParentDelegate().getParentDelegate() == null){
                getParentDelegate().start(leftDelegate);
            }else{
                getParentDelegate().getParentDelegate().start(leftDelegate);
            }
        }else{
            if (is_vip == 2) {
                if(getParentDelegate().getParentDelegate() == null){
                    getParentDelegate().start(new EditMainFragment());
                }else{
                    getParentDelegate().getParentDelegate().start(new EditMainFragment());
                }
            } else {
                if(getParentDelegate().getParentDelegate() == null){
                    getParentDelegate().start(SelectVipPriceDelegate.newInstances(""));
                }else{
                    getParentDelegate().getParentDelegate().start(SelectVipPriceDelegate.newInstances(""));
                }
            }
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh requested while any list request is pending is dropped.
        if (isLoading) {
            return;
        }
        isLoading = true;
        RestClient.builder()
                .url("hi/love-me-list")
                .params("page", page = 1)
                .success(responnse -> {
                    // The flag is cleared and the spinner stopped before the code is checked, so a
                    // reply with any code still ends the refresh.
                    isLoading = false;
                    refreshLayout.finishRefresh();
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if("200".equalsIgnoreCase(jsonObject.getString("code"))) {
                        HeartEntity bean = new Gson().fromJson(responnse,HeartEntity.class);
                        lists = bean.getData().getLists();
                        is_vip = bean.getData().getIs_vip();

                        if(lists != null && lists.size() > 0){
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            // For is_member other than "2", the buy bar is shown and the grid
                            // hidden here, but setData makes the grid visible again when data is
                            // present. The net result is blurred items shown together with
                            // layoutBuy.
                            if(!"2".equalsIgnoreCase(is_member)){
                                layoutBuy.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.INVISIBLE);
                                if(bean.getData() != null){
                                    tvLikeNum.setText(""+bean.getData().getLoveNum());

                                    // setFlags replaces every paint flag with underline alone, so
                                    // anti-aliasing has to be switched back on on the next line.
                                    tvLikeNum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                    tvLikeNum.getPaint().setAntiAlias(true);
                                }
                            }
                            setData(true,bean.getData());
                        }else{
                            // If is_vip is not 2, the empty view keeps its existing texts.
                            if(is_vip == 2){
                                //已经开通活跃会员
                                tvDesc.setText(R.string.heart_desc);
                                btnVip.setText(R.string.heart_more_detail);
                            }
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                })
                .failure(()->{
                    isLoading = false;
                    toast("网络错误");
                    refreshLayout.finishRefresh(true);
                })
                .error((code, msg)->{
                    isLoading = false;
                    toast("网络错误");
                    refreshLayout.finishRefresh(true);
                })
                .buildWithSig()
                .post();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        if (isLoading) {
            // The load-more indicator is closed at once so it does not spin while the pending
            // request finishes.
            refreshLayout.finishLoadMore();
            return;
        }
        isLoading = true;

        RestClient.builder()
                .url("hi/love-me-list")
                .params("page", ++page)
                .success(responnse -> {
                    refreshLayout.finishLoadMore();
                    isLoading = false;
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if("200".equalsIgnoreCase(jsonObject.getString("code"))) {
                        // Only is_member "2" appends rows. For other values, and for an empty
                        // page, the indicator closes at the top of this callback with no "no more
                        // data" toast.
                        if("2".equalsIgnoreCase(is_member)){
                            HeartEntity bean = new Gson().fromJson(responnse,HeartEntity.class);
                            lists = bean.getData().getLists();
                            if(lists != null && lists.size() != 0){
                                setData(false,bean.getData());
                            }
                        }
                    }
                })
                .failure(()->{
                    isLoading = false;
                    toast("网络错误");
                    refreshLayout.finishLoadMore();
                })
                .error((code, msg)->{
                    isLoading = false;
                    toast("网络错误");
                    refreshLayout.finishLoadMore();
                })
                .buildWithSig()
                .post();
    }

    private void setData(boolean isRefresh, HeartEntity.DataBean data) {

        // Non-"2" members get blurred items on both refresh and load-more.
        if("2".equalsIgnoreCase(is_member)){
            adapter.setBlurView(false);
        }else {
            adapter.setBlurView(true);
        }

        if (isRefresh) {
            if("2".equalsIgnoreCase(is_member)){
                // The old rows are cleared before the fresh page 1 replaces them.
                adapter.clearData();
                adapter.setNewData(data.getLists());
                refreshLayout.finishRefresh();
                Left.getHandler().postDelayed(()->{
                },2000);
            }else{
                if(data != null){
                    adapter.setNewData(data.getLists());
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            adapter.addData(data.getLists());
            // Worked case: with limit 20 and total 45, page 2 gives 40 < 45, so more can load;
            // page 3 gives 60 >= 45, so the toast is shown.
            if (page * data.getLimit() < data.getTotal()) {
                refreshLayout.finishLoadMore();
            } else {
                finishLoadMoreAndToast();
            }
        }
    }

    private void finishLoadMoreAndToast() {
        refreshLayout.finishLoadMore();
        toast("没有更多数据了");
    }

    /**
     * 第三方支付成功回调
     */
    @Override
    public void onPaySuccess() {
        // The analytics event is sent before the success toast, using the last order reported to
        // onPayOrder.
        UMPayStastus();
        ToastUtils.show(R.string.zhifuchenggon);
    }
    @Override
    public void onPaying() {
        ToastUtils.show(R.string.zhifuing);
    }
    @Override
    public void onPayFail() {
        ToastUtils.show(R.string.zhifushibai);
    }
    @Override
    public void onPayCancel() {
        ToastUtils.show(R.string.zhifuquxiao);
    }
    @Override
    public void onPayConnectError() {
        ToastUtils.show(R.string.zhifulianjieshibai);
    }
    /**
     * 统计
     */
    @Override
    public void onPayOrder(String item, String orderId, String amount) {
        this.item = item;
        this.orderId = orderId;
        this.amount = amount;
    }

    private void UMPayStastus() {
        // If onPayOrder never ran, the orderid, item and amount values sent are empty strings.
        Map<String, String> successPayMap = new HashMap<>();
        // The userid field is filled from the stored "userid" profile value.
        successPayMap.put("userid",LeftPreference.getCustomAppProfile("userid"));
        successPayMap.put("orderid",orderId);
        successPayMap.put("item", item);
        successPayMap.put("amount", amount);

        MobclickAgent.onEvent(_mActivity, "__finish_payment", successPayMap);
    }
}
