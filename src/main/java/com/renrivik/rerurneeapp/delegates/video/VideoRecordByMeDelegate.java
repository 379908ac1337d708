/*
 * Lists video calls the current user placed, loading them page by page from
 * video-chat/my-call-video with pull-to-refresh and load-more. The page field carries paging
 * state: onRefresh resets it to 1 and replaces the rows, and onLoadMore increments it and appends,
 * rolling back on failure. setData chooses between replacing and appending and ends the load-more
 * state. A non-200 refresh swaps the list for the empty view.
 */
package com.renrivik.rerurneeapp.delegates.video;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.VideoRecordAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.VideoRecordDataBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 介绍：我打的视频通话
 */
public class VideoRecordByMeDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener{
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private VideoRecordAdapter adapter;
    /**
     * 1-based number of the page last requested.
     */
    int page=1;
    /**
     * Holds only the most recent page received; rows build up inside the adapter through addData.
     */
    List<VideoRecordDataBean.ListsBean> lists;

    @Override
    public Object setLayout() {
        return R.layout.delegate_video_record_by_me;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        // The adapter starts with lists still null, so the list is empty until the first refresh
        // returns.
        initAdapter();
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initAdapter(){
        adapter = new VideoRecordAdapter(R.layout.item_video_record,lists);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // For example, after pages 1 to 3 are loaded, a refresh goes back to 1 and setData(true,
        // ...) replaces all rows.
        page = 1;
        RestClient.builder().url("video-chat/my-call-video").params("page",page+"")
                .success(responnse -> {
                    // The code is checked twice: on the raw JSON via fastjson, then on the Gson
                    // bean. A non-200 hides the refresh layout and shows emptyView, and nothing in
                    // this class shows the list again.
                    if(JSONObject.parseObject(responnse).getString("code").equals("200")) {
                        VideoRecordDataBean bean = new Gson().fromJson(responnse, VideoRecordDataBean.class);
                        if(bean.getCode().equals("200")){
                            lists = bean.getData().getLists();
                            setData(true,lists);
                        }
                    }else {
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Ends the refresh animation in both branches.
                    refreshLayout.finishRefresh(true);
                }).error((code, msg) -> {
                    // A request error re-enables load-more and ends the refresh as failed; page
                    // stays at 1.
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishRefresh(false);
        }).buildWithSig().post();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Increments before the request. For example, page 2 becomes 3 and "3" is sent; a failure
        // returns it to 2, so the next load retries page 3.
        page++;
        RestClient.builder().url("video-chat/my-call-video").params("page",page+"")
                .success(responnse -> {
                    if(JSONObject.parseObject(responnse).getString("code").equals("200")) {
                        VideoRecordDataBean bean = new Gson().fromJson(responnse, VideoRecordDataBean.class);
                        if(bean.getCode().equals("200")){
                            lists = bean.getData().getLists();
                            // Appends, unless onRefresh reset page to 1 meanwhile, in which case
                            // the rows replace the list.
                            setData(page==1,lists);
                        }
                    }else {
                        // A non-200 page rolls page back, ends the loading state and leaves the list as it is.
                        page--;
                        refreshLayout.finishLoadMore(true);
                    }

        }).error((code, msg) -> {
                    page--;
                    refreshLayout.finishLoadMore(false);
        }).buildWithSig().post();
    }

    private void setData(boolean isRefresh,List data){
        // A null page counts as size 0.
        int size = data==null?0:data.size();
        if (isRefresh) {
            // A refresh replaces the rows even when data is null or empty, which clears the list.
            adapter.setNewData(data);
        }else {
            // An empty later page appends nothing.
            if (size > 0) {
                adapter.addData(data);
            }
        }
        // Called after refreshes too, so the load-more state ends on every successful load.
        refreshLayout.finishLoadMore(true);
    }
}
