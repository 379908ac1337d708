/*
 * Shows a paged list of entries from the "coin/friend-lists" endpoint in a RecyclerView, with
 * pull-to-refresh and load-more. onRefresh resets the page counter to 1 and replaces the adapter
 * data through setData(true, ...), while onLoadMore requests the current counter value and appends
 * through setData(false, ...). The shared field page is advanced by every response whose code is
 * "200", so each load-more asks for the page after the last one received. A header showing a count
 * is inflated and added once, from the first refresh response whose data is present. Tapping a row
 * opens RecommendDetailsDelegate for that row's userid and im_name.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.UnlockAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.FanKeBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class UnlockDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.topbar_title)
    TextView tvTitle;
    /**
     * Holds only the list from the latest successful response, not the full displayed list, which
     * lives in the adapter; it is still null when the adapter is built.
     */
    private List<FanKeBean.DataBean.ListsBean> lists;

    UnlockAdapter adapter;
    /**
     * Next page number to request: onRefresh sets it to 1, and each "200" response adds one, so
     * after a refresh loads page 1 it is 2 and the next load-more asks for page 2.
     */
    int page=1;
    /**
     * Makes sure the header is inflated and added only once, on the first refresh response with data, and
     * not again on later pulls.
     */
    private boolean isAdd=false;
    /**
     * Header count label, assigned only when the header is inflated on the first refresh with
     * data.
     */
    private TextView tv_count;
    @Override
    public Object setLayout() {
        return R.layout.delegate_friend;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        tvTitle.setText("玫瑰专区");
        initAdapter();
        // Starts the initial pull-to-refresh so the first page loads without user action.
        mSmartRefreshLayout.autoRefresh();
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
    }

    private void initAdapter() {
        // Built with lists, which is still null here; rows arrive later through setData.
        adapter = new UnlockAdapter(R.layout.item_unlock,lists);
        recyclerView.setAdapter(adapter);
        /*---------生成布局----------*/
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reads the bean from the adapter's current data at the tapped position and opens its
        // detail screen with the bean's userid and im_name, plus 0.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            FanKeBean.DataBean.ListsBean bean = (FanKeBean.DataBean.ListsBean) adapter.getData().get(position);
            start(RecommendDetailsDelegate.newInstance(bean.userid,bean.im_name,0));
        });

    }

    /**
     * Three ids are bound, but the switch has a case only for topbar_back, so clicks on the other
     * two do nothing.
     */
    @OnClick({R.id.topbar_back, 2131297340, 2131297342})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        RestClient.builder()
                .url("coin/friend-lists")
                .params("page",page=1)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        // The refresh animation is ended first, before the body is parsed or
                        // checked.
                        refreshLayout.finishRefresh(true);
                        FanKeBean bean = new Gson().fromJson(responnse, FanKeBean.class);
                        // The code is compared as the string "200"; any other code shows the empty
                        // view and leaves the adapter's current rows untouched.
                        if (bean.getCode().equals("200")){
                            emptyView.setVisibility(View.GONE);
                            // After a refresh this makes page 2, ready for the first load-more.
                            page=page+1;
                            lists = bean.getData().getLists();
                            setData(true,lists);
                        }else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // The header count comes from the rose_num of the first response with data only.
                        // Later refreshes do not update it.
                        if (!isAdd && bean.getData() != null){
                            View headView = LayoutInflater.from(_mActivity).inflate(R.layout.item_rose_top, null);
                            tv_count = headView.findViewById(R.id.tv_count);
                            tv_count.setText(bean.getData().getRose_num());
                            // Attached to the adapter as a header, so it sits above the list rows
                            // and stays there across later refreshes.
                            adapter.addHeaderView(headView);
                            isAdd=true;
                        }
                    }
                })
                .failure(() -> refreshLayout.finishRefresh(false))
                .error((code, msg) -> refreshLayout.finishRefresh(false))
                .buildWithSig()
                .post();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        RestClient.builder()
                .url("coin/friend-lists")
                .params("page",page)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        mSmartRefreshLayout.finishRefresh(true);
                        FanKeBean bean = new Gson().fromJson(responnse, FanKeBean.class);
                        if (bean.getCode().equals("200")){
                            // Advanced only on a "200" response, so a failed page is requested
                            // again on the next pull.
                            page=page+1;
                            lists = bean.getData().getLists();
                            setData(false,lists);
                        }else {
                            mSmartRefreshLayout.finishLoadMore(true);
                            }
                        }

                })
                .failure(() -> mSmartRefreshLayout.finishLoadMore(false))
                .error((code, msg) -> mSmartRefreshLayout.finishLoadMore(false))
                .buildWithSig()
                .post();

    }

    /**
     * On refresh, replaces the adapter data outright, even with null or an empty list. On
     * load-more, appends only when the page has rows, so an empty page leaves the list as it is;
     * for example, 10 rows on page 2 are appended after the page-1 rows. Both paths end the
     * load-more state with success.
     */
    private void setData(boolean isRefresh, List data) {
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        mSmartRefreshLayout.finishLoadMore(true);
    }


}
