/*
 * Shows a paged list of violation records fetched from the server, with pull-to-refresh and
 * load-more. onBindView attaches this class as both listeners and starts the first refresh.
 * onRefresh and onLoadMore both go through requestData, which keeps mPage in step with the page
 * last asked for and either replaces or appends the adapter rows. A header row appears only once a
 * non-empty first page arrives, and an empty view replaces the list when nothing has loaded.
 */
package com.renrivik.rerurneeapp.delegates.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.ViolationAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.BlacklistBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

/**
 * 违规列表
 */
public class ViolationListDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.topbar_title)
    TextView mTvTitle;
    @BindView(R.id.srl_blacklist)
    SmartRefreshLayout mSrlBlackList;
    @BindView(R.id.rv_blacklist)
    RecyclerView mRvBlackList;
    @BindView(R.id.layout_none)
    LinearLayout mLayoutNone;
    /**
     * Page number sent to the server: it starts at 1, is reset by refresh, is raised by load-more,
     * and is stepped back on some failures so the same page is asked for again.
     */
    private int mPage = 1;
    /**
     * Holds only the most recent page's list, not the whole list; the adapter keeps the
     * accumulated rows, and showNoneData reads this field to tell whether anything has arrived.
     */
    private List<BlacklistBean.DataBean.ListsBean> mLists;
    private ViolationAdapter mAdapter;
    /**
     * Header view, hidden until a first page with rows arrives.
     */
    private View mLayoutHead;

    public static ViolationListDelegate newInstance() {
        Bundle args = new Bundle();
        ViolationListDelegate fragment = new ViolationListDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_violation_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        mTvTitle.setText(R.string.violation_list);
        mSrlBlackList.setOnRefreshListener(this);
        mSrlBlackList.setOnLoadMoreListener(this);
        // The listeners are set first so the refresh started here reaches onRefresh and loads page
        // 1.
        mSrlBlackList.autoRefresh();
        mAdapter = new ViolationAdapter(mLists);
        mRvBlackList.setAdapter(mAdapter);
        // Inflated without a parent and added as an adapter header, so it sits above the rows.
        mLayoutHead = getLayoutInflater().inflate(R.layout.layout_violation_head, null);
        mLayoutHead.setVisibility(View.GONE);
        mAdapter.addHeaderView(mLayoutHead);
        mRvBlackList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @OnClick({R.id.topbar_back})
    void onBack() {
        _mActivity.onBackPressed();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestData(false);
    }

    /**
     * Example: after page 1 loads, two load-mores ask for pages 2 and 3; a refresh then sends page
     * 1 again.
     */
    private void requestData(boolean refresh) {
        if (refresh) {
            mPage = 1;
        } else {
            mPage++;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", mPage);
        RestClient.builder().url("blocks/system-list").params(params).success(response -> {
            BlacklistBean bean = new Gson().fromJson(response, BlacklistBean.class);
            // Code "200" with data is the normal path: a refresh replaces the rows and a load-more
            // appends them.
            if (bean.getCode().equals("200")) {
                if (bean.getData() != null) {
                    mLists = bean.getData().getLists();
                    if (refresh){
                        mSrlBlackList.finishRefresh(true);
                        if (mLists != null && mLists.size() > 0) {
                            mLayoutHead.setVisibility(View.VISIBLE);
                            mAdapter.setNewData(mLists);
                        } else {
                            // An empty first page clears the list and shows the empty view.
                            mLayoutHead.setVisibility(View.GONE);
                            mAdapter.setNewData(mLists);
                            mLayoutNone.setVisibility(View.VISIBLE);
                            mSrlBlackList.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page on load-more leaves the rows as they are and still
                        // finishes the load as successful.
                        mSrlBlackList.finishLoadMore(true);
                        if (mLists != null && mLists.size() > 0) {
                            mAdapter.addData(mLists);
                        }
                    }
                } else if (refresh) {
                    mSrlBlackList.finishRefresh(false);
                } else {
                    // A load-more with no data steps the page back, so 3 becomes 2 and the next
                    // load-more asks for page 3 again.
                    mPage--;
                    mSrlBlackList.finishLoadMore(false);
                }
            } else {
                // Other result codes end paging on load-more; on refresh they fail the refresh and
                // show the empty view if nothing has ever loaded.
                if (!refresh){
                    mSrlBlackList.finishLoadMoreWithNoMoreData();
                } else {
                    mSrlBlackList.finishRefresh(false);
                    showNoneData(true);
                }
            }
        }).error((code, msg) -> {
            // Error responses end the refresh or the paging the same way, without changing mPage.
            showNoneData(true);
            if (refresh){
                mSrlBlackList.finishRefresh(false);
            } else {
                mSrlBlackList.finishLoadMoreWithNoMoreData();
            }
        }).failure(() -> {
            // Network failure: for load-more the page counter is stepped back as above, so a retry
            // asks for the same page.
            showNoneData(true);
            if (refresh){
                mSrlBlackList.finishRefresh(false);
            } else {
                mPage--;
                mSrlBlackList.finishLoadMore(false);
            }
        }).buildWithSig().post();
    }

    /**
     * Switches to the empty view only while mLists is null, so a failure after a successful load
     * keeps the existing rows visible; false restores the list.
     */
    private void showNoneData(boolean show){
        if (show) {
            if (mLists == null) {
                mLayoutNone.setVisibility(View.VISIBLE);
                mSrlBlackList.setVisibility(View.GONE);
            }
        } else {
            mLayoutNone.setVisibility(View.GONE);
            mSrlBlackList.setVisibility(View.VISIBLE);
        }
    }
}
