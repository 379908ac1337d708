/*
 * Shows a paged list of received roses from the coin/get-giftlist endpoint, with pull-to-refresh
 * and load-more, and opens a user's detail screen when a row is tapped. onRefresh resets page to 1
 * and replaces the adapter's data. onLoadMore advances page first and rolls it back when the
 * request fails. Both handlers read the response code with fastjson and the body with Gson, then
 * pass the list to setData, which also closes the load-more indicator.
 */
package com.renrivik.rerurneeapp.delegates.video.rose;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.RoseAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.ReceiveRoseBean;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * The class acts as its own refresh and load-more listener; both callbacks share page and lists
 * with setData.
 */
public class ReceiveRoseDelegate extends LeftDelegate implements  OnRefreshListener, OnLoadMoreListener{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.topbar_title)
    TextView topbarTitle;

    @BindView(R.id.empty_view)
    View emptyView;

    RoseAdapter adapter;
    List<ReceiveRoseBean.DataBean.ListsBean> lists;
    /**
     * Page index sent with every request, starting at 1. onRefresh resets it and onLoadMore
     * advances it before posting.
     */
    int page = 1;

    @Override
    public Object setLayout() {
        return R.layout.delegate_receiver_rose;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        topbarTitle.setText("收到的玫瑰");
        // lists is still null here; the first refresh supplies the rows through setData.
        initAdapter();
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initAdapter() {
        adapter = new RoseAdapter(R.layout.item_rose,lists);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The lambda's adapter parameter shadows the field. getData() is indexed by the clicked
        // position, so the item is the one currently shown in that row, and only taps on its
        // rl_content child open the detail screen.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId() == R.id.rl_content){
                ReceiveRoseBean.DataBean.ListsBean rose = (ReceiveRoseBean.DataBean.ListsBean) adapter.getData().get(position);
                start(RecommendDetailsDelegate.newInstance(String.valueOf(rose.getUserid()), "",0));
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        page = 1;
        RestClient.builder()
                .url("coin/get-giftlist")
                .params("page",page+"")
                .success(responnse -> {
                    String code = JSON.parseObject(responnse).getString("code");
                    // A non-200 code hides the whole refresh layout and shows the empty view
                    // instead of clearing the list; finishRefresh(true) below runs on both
                    // branches.
                    if(code.equals("200")){
                        ReceiveRoseBean roseBean = new Gson().fromJson(responnse,ReceiveRoseBean.class);
                        lists = roseBean.getData().getLists();
                        setData(true,lists);
                    }else {
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh(true);

                })
                .error((code, msg) -> {
                    // On a network error the spinner stops as failed and load-more is enabled,
                    // while the old rows stay on screen.
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishRefresh(false);
                })
                .buildWithSig().post();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request so the params carry the next page. For example, after a
        // refresh page goes from 1 to 2, and a failure below sets it back to 1.
        page++;
        RestClient.builder()
                .url("coin/get-giftlist")
                .params("page",page+"")
                .success(responnse -> {
                    String code = JSON.parseObject(responnse).getString("code");
                    if(code.equals("200")){
                        ReceiveRoseBean roseBean = new Gson().fromJson(responnse,ReceiveRoseBean.class);
                        if(roseBean.getCode().equals("200")){
                            lists = roseBean.getData().getLists();
                            // After a refresh, page is at least 2 here because of the increment
                            // above, so the batch is appended rather than replacing the list.
                            setData(page==1?true:false, lists);
                        }
                    }else {
                        page--;
                        refreshLayout.finishLoadMore(true);
                    }
                })
                .error((code, msg) -> {
                    page--;
                    refreshLayout.finishLoadMore(false);
                })
                .buildWithSig().post();
    }

    /**
     * Serves both paths. Refresh replaces the adapter data, while load-more appends only a
     * non-empty batch, so an empty or null page leaves the list untouched. finishLoadMore(true)
     * runs in every case, including calls from onRefresh.
     */
    private void setData(boolean isRefresh, List data) {
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        refreshLayout.finishLoadMore(true);
    }

    @OnClick(R.id.topbar_back)
    void onBack(){
        pop();
    }
}
