/*
 * Shows a pull-to-refresh list of recommended users for one sex value, loaded by posting to the
 * index/browse endpoint. newInstance puts the sex into the arguments and the click listener into a
 * static field. onBindView reads the sex, builds the adapter and starts the first load. loadData
 * parses the reply with Gson, keeps the list in a field for item clicks, hands it to the adapter
 * through setData and switches between the list and the no-network layout. Pull-to-refresh and the
 * retry button both call loadData again, and loading more is turned off.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrivik.common.widget.magicindicator.buildins.UIUtil;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.LinearSpacesItemDecoration;
import com.renrivik.rerurneeapp.adapter.RecommeAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RecommendEntity;
import com.renrivik.rerurneeapp.delegates.home.YoukeRecommendDetailsDelegate;
import com.renrivik.rerurneeapp.util.ListUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class YouKeRecommendDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_network_layout)
    View networkLayout;
    private RecommeAdapter adapter;
    /**
     * Defaults to 1 but is replaced by the argument in onBindView, then sent as the request's sex
     * parameter.
     */
    private int sex=1;
    /**
     * Last list received from the server. Item clicks index into it, so it has to match the rows
     * the adapter shows. It is null until the first successful load.
     */
    private List<RecommendEntity.DataBean.ListsBean> lists;

    public static YouKeRecommendDelegate newInstance(int sex, View.OnClickListener onClickListener) {
        // The listener goes into a static field rather than the arguments, so every instance uses
        // the listener from the most recent newInstance call.
        mOnClickListener = onClickListener;
        Bundle args = new Bundle();
        args.putInt("sex",sex);
        YouKeRecommendDelegate delegate = new YouKeRecommendDelegate();
        delegate.setArguments(args);
        return delegate;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_recommend_youke;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        // Relies on the Bundle that newInstance attaches to the delegate.
        sex = getArguments().getInt("sex");
        initAdapter();
        loadData();
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled, so the layout does not trigger onLoadMore.
        refreshLayout.setEnableLoadMore(false);
    }

    private void initAdapter() {
        // lists is still null at this point; the adapter gets real rows later through setNewData
        // in setData.
        adapter = new RecommeAdapter(R.layout.item_recommend, lists);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        int width = UIUtil.dip2px(getContext(), 10);
        recyclerView.addItemDecoration(new LinearSpacesItemDecoration(width));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the details page through the parent delegate, passing the user id as a
                // string, the IM name and 0.
                getParentDelegate().start(YoukeRecommendDetailsDelegate.newInstance(lists.get(position).getUserid()+"",
                    lists.get(position).getIm_name(),0));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks on child views inside a row go to the listener given to newInstance, if
                // one was given.
                if(mOnClickListener!=null){
                    mOnClickListener.onClick(view);
                }
            }
        });
    }
    /**
     * Retry button on the no-network layout; a successful reload switches back to the list.
     */
    @OnClick(R.id.refresh_layout_net)
    public void onViewClicked(View view) {
        loadData();
    }

    private static View.OnClickListener mOnClickListener;

    @Override
    public void onRefresh(RefreshLayout mrefreshLayout) {
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout mrefreshLayout) {

    }

    private void showListView() {
        networkLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void showNoNetWorkView() {
        networkLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }


    private void loadData() {
        RestClient.builder()
                .url("index/browse")
                .params("sex",sex+ "")
                .success(responnse -> {
                    try {
                        RecommendEntity bean = new Gson().fromJson(responnse, RecommendEntity.class);
                        // A reply without a data object throws here and lands in the catch below.
                        List<RecommendEntity.DataBean.ListsBean> lists = bean.getData().getLists();
                        // The local list shadows the field, so the qualified name is needed to
                        // store it for item clicks.
                        YouKeRecommendDelegate.this.lists=lists;
                        setData(true, lists);
                        // true marks the refresh as successful; the failure paths below pass
                        // false.
                        refreshLayout.finishRefresh(true);
                        showListView();
                    } catch (Exception e) {
                        // A parse error, or a response without data, is logged. The refresh
                        // ends as failed and the visible view does not change.
                        Log.e("json格式错误", e.toString());
                        refreshLayout.finishRefresh(false);
                    }

                })
                .failure(() -> {
                    // Only the failure path shows the no-network layout; the error path shows a
                    // toast and keeps the current view.
                    refreshLayout.finishRefresh(false);
                    showNoNetWorkView();
                })
                .error((code, msg) -> {
                    toast("网络错误");
                    refreshLayout.finishRefresh(false);
                })
                .buildWithSig()
                .post();
    }

    /**
     * With isRefresh true the data replaces the adapter's rows, even when it is null. Otherwise
     * non-empty data is filtered by ListUtils.filterList against the current rows, and the result
     * is appended.
     */
    private void setData(boolean isRefresh, List data) {
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                List result = ListUtils.filterList(adapter.getData(), data);
                adapter.addData(result);
            }
        }
        // Runs in both branches, so the footer stops loading whichever mode was used.
        refreshLayout.finishLoadMore(true);
    }

}
