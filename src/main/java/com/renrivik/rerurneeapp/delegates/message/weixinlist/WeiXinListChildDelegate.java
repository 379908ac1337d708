/*
 * Shows one of two lists of chat-code records in a pull-to-refresh RecyclerView and opens a detail
 * page when an item is tapped. The type argument set by newInstance picks the endpoint in
 * onBindView and also decides how taps behave. The automatic refresh on bind and each pull-down
 * post to that endpoint, and setData swaps the adapter contents and switches between the list and
 * the empty view. Each time the page becomes visible, notifyUserStatu reloads is_member, which
 * both the adapter and the tap handler read.
 */
package com.renrivik.rerurneeapp.delegates.message.weixinlist;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.WeiXinListChildAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.WeiXinDataBean;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class WeiXinListChildDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    View emptyView;


    WeiXinListChildAdapter adapter;

    /**
     * Data from the last successful refresh; it is still null when initAdapter passes it to the
     * adapter.
     */
    private List<WeiXinDataBean.WeiXinItemData> lists;
    int page = 0;
    /**
     * Stays 1 unless the arguments say otherwise; 1 uses chatcode/lists and opens details on any
     * tap, while any other value uses chatcode/tolists and gates taps on is_member.
     */
    private int type = 1;
    /**
     * Written only by notifyUserStatu, so it is null until the first successful status response.
     */
    private String is_member ;
    private String url = "chatcode/lists";


    @Override
    public Object setLayout() {
        return R.layout.delegate_your_heart;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Member status is fetched again on every return to this page, so the tap rules and the
        // adapter follow the latest value.
        notifyUserStatu();
    }

    @Override
    public void onBindView(@Nullable Bundle bundle, @NonNull View view) {

        try {
            // getArguments() is null when the fragment was built without newInstance; the empty
            // catch then leaves type at 1.
            type = getArguments().getInt("type", 1);
        } catch (Exception e) {
        }
         url = type==1?"chatcode/lists":"chatcode/tolists";
        // The adapter must exist before autoRefresh, because a successful refresh ends in setData,
        // which calls adapter directly.
        initAdapter();
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        // Load-more is turned off here, so only full refreshes fill the list.
        refreshLayout.setEnableLoadMore(false);

    }

    private void initAdapter() {


        // The adapter also gets type; is_member reaches it later through updateMember.
        adapter = new WeiXinListChildAdapter(R.layout.item_heartlist_child, lists, type);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // For type 1 the detail page opens without checking is_member.
                if (type == 1) {
                    WeiXinDataBean.WeiXinItemData data = (WeiXinDataBean.WeiXinItemData) adapter.getData().get(position);
                    getParentDelegate().start(RecommendDetailsDelegate.newInstance(data.basic.userid, data.basic.im_name, 0));
                } else {

                    // Example: is_member "2" opens the detail page, "0" opens SelectMemberDelegate
                    // with "1", and any other value, including null before notifyUserStatu has
                    // answered, shows the VIP dialog.
                    if (TextUtils.equals(is_member, "2")) {
                        WeiXinDataBean.WeiXinItemData data = (WeiXinDataBean.WeiXinItemData) adapter.getData().get(position);
                        // The tap is ignored when the item or its basic part is null, since userid
                        // and im_name come from basic.
                        if (data != null && data.basic!=null) {
                            getParentDelegate().start(RecommendDetailsDelegate.newInstance(data.basic.userid, data.basic.im_name, 0));
                        }
                    }else if(TextUtils.equals(is_member, "0")){
                        WeiXinDataBean.WeiXinItemData data = (WeiXinDataBean.WeiXinItemData) adapter.getData().get(position);
                        if (data != null && data.basic!=null) {
                            getParentDelegate().start(SelectMemberDelegate.newInstances("1", "") );
                        }
                    } else {
                        showBuyVipDialog("您还不是VIP用户，VIP用户才可以访问用户详情");
                    }

                }
            }
        });
    }

    /**
     * Builds a two-button dialog around content: the left button only closes it, and the right
     * button leads to SelectVipPriceDelegate.
     */
    private void showBuyVipDialog(String content){
        new BaseDialogUtils(getActivity(), R.layout.dialog_common_view) {
            @Override
            protected boolean convert(BaseDialogUtils.Holder holder) {

                ((TextView)holder.getView(R.id.tv_content)).setText(content);

                TextView btnLeft = (TextView)holder.getView(R.id.btn_cancel);
                TextView btnRight = (TextView)holder.getView(R.id.btn_ok);

                btnRight.setText("立即解锁");

                btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });

                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigation goes through the parent delegate, which hosts this page, and
                        // the dialog is closed after starting it.
                        getParentDelegate().start(SelectVipPriceDelegate.newInstances(""));
                        dismiss();
                    }
                });

                return false;
            }
        };
    }

    /**
     * Posts to index/notify and, on code "200", stores data.is_member and forwards it to the
     * adapter; any other code leaves is_member as it was.
     */
    protected void notifyUserStatu() {

        RestClient.builder().url("index/notify")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSONObject.parseObject(response);
                        Log.e("获取INDEX_NOTIFY状态", response);
                        if (object.getString("code").equals("200")) {
                            is_member = object.getJSONObject("data").getString("is_member");
                            updateMember();
                        }

                    }
                }).buildWithSig().post();


    }

    /**
     * The null check covers a status response that arrives before initAdapter has created the
     * adapter.
     */
    private void updateMember() {
        if (adapter != null) {
            adapter.updateMember(is_member);
        }
    }

    /**
     * Reloads the whole list from url with the current page value; a "200" reply replaces the
     * adapter data and ends the refresh as successful.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        RestClient.builder().url(url).params("page", page)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {

                        Log.e("谁对我心动", response);
                        WeiXinDataBean bean = new Gson().fromJson(response, WeiXinDataBean.class);
                        if (TextUtils.equals(bean.code, "200")) {
                            lists = bean.data;
                            setData(true, lists);
                            WeiXinListChildDelegate.this.refreshLayout.finishRefresh(true);
                        }else{
                            WeiXinListChildDelegate.this.refreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                toast("网络错误");
                WeiXinListChildDelegate.this.refreshLayout.finishRefresh(false);

            }
        }).buildWithSig().post();
    }

    /**
     * With refresh true the data replaces the adapter contents; otherwise it is appended, but only
     * when it has items (null counts as size 0).
     */
    private void setData(boolean refresh, List data) {
        final int size = data == null ? 0 : data.size();
        if (refresh) {

            adapter.setNewData(data);


        } else {

            if (size > 0) {
                adapter.addData(data);
            }

        }
        // Visibility follows what the adapter holds after the update, not the incoming data: e.g.
        // a refresh returning an empty list shows the empty view, while an empty append leaves
        // existing rows visible.
        if(adapter.getData().isEmpty()){
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    /**
     * Stores type in the arguments so onBindView can read it; WeiXinListDelegate uses 2 and 1.
     */
    public static WeiXinListChildDelegate newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        WeiXinListChildDelegate fragment = new WeiXinListChildDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
