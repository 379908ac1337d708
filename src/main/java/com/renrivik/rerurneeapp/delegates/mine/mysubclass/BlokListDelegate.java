/*
 * Shows a paged block list from blocks/blocks-lists inside a pull-to-refresh layout and switches
 * to an empty view when nothing comes back. Pull-to-refresh and load-more both go through
 * requestData, which moves mPage and then replaces or appends the adapter data. Tapping a row
 * either deletes that entry through blocks/blocks-del or opens the blocked user's detail screen.
 * mLists holds only the latest page received, and showNoneData reads it to decide whether the
 * empty view may appear.
 */
package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.BlokAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.BlokBean;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

public class BlokListDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRvBlackList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSrlBlackList;
    @BindView(R.id.layout_none)
    LinearLayout mLayoutNone;

    BlokAdapter mAdapter;
    /**
     * Holds the latest page only, not the whole list, and stays null until a response with a data
     * block arrives.
     */
    List<BlokBean.DataBean.ListsBean> mLists;
    /**
     * 1-based page number sent with each list request: refresh resets it to 1 and each load-more
     * adds one.
     */
    int mPage = 1;

    @Override
    public Object setLayout() {
        return R.layout.delegate_blok;
    }

    @OnClick(R.id.topbar_back)
    void back() {
        _mActivity.onBackPressed();
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        topbarTitle.setText("黑名单");
        initAdapter();
        mSrlBlackList.autoRefresh();
        mSrlBlackList.setOnRefreshListener(this);
        mSrlBlackList.setOnLoadMoreListener(this);
    }

    private void initAdapter() {
        mAdapter = new BlokAdapter(R.layout.item_blacklist, mLists);
        mRvBlackList.setAdapter(mAdapter);
        mRvBlackList.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.btn_del) {
                // The entry is read when the row is tapped; only a code of 200 removes the row at
                // that position and shows the server's msg, and any other code leaves the list
                // unchanged.
                BlokBean.DataBean.ListsBean listsBean = (BlokBean.DataBean.ListsBean) adapter.getData().get(position);
                String Blackid = String.valueOf(listsBean.getBlackid());
                RestClient.builder().url("blocks/blocks-del")
                        .loader(getContext())
                        .params("blackid", Blackid)
                        .success(response -> {
                            JSONObject object = JSONObject.parseObject(response);

                            if (object.getString("code").equals("200")) {
                                toast(object.getString("msg"));
                                adapter.remove(position);
                            }
                        })
                        .buildWithSig()
                        .post();
            }

            if (view.getId() == R.id.rl_content) {
                BlokBean.DataBean.ListsBean listsBean = (BlokBean.DataBean.ListsBean) adapter.getData().get(position);
                start(RecommendDetailsDelegate.newInstance(String.valueOf(listsBean.getUserid()), listsBean.getIm_name(), 0));
            }
        });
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
     * Example: after a refresh mPage is 1, and two load-mores send 2 and then 3. A network failure
     * on the second load-more steps it back to 2, so the next load-more asks for 3 again. A server
     * error or a non-200 code leaves the number as it is.
     */
    private void requestData(boolean isrefresh) {
        if (isrefresh) {
            mPage = 1;
        } else {
            mPage++;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("page", mPage);

        RestClient.builder()
                .url("blocks/blocks-lists")
                .params(params)
                .success(response -> {
                    BlokBean bean = new Gson().fromJson(response, BlokBean.class);

                    // A code of 200 with a data block updates the list; a 200 with no data block
                    // only ends the refresh or load-more indicator.
                    if (bean.getCode().equals("200")) {
                        if (bean.getData() != null) {
                            mLists = bean.getData().getLists();
                            if (isrefresh) {
                                mSrlBlackList.finishRefresh(true);
                                if (mLists != null && mLists.size() > 0) {
                                    mAdapter.setNewData(mLists);
                                } else {
                                    // On refresh, an empty or null page is still handed to the
                                    // adapter, and the list is swapped for the empty view.
                                    mAdapter.setNewData(mLists);
                                    mLayoutNone.setVisibility(View.VISIBLE);
                                    mSrlBlackList.setVisibility(View.GONE);
                                }
                            } else {
                                mSrlBlackList.finishLoadMore(true);
                                // Load-more appends only non-empty pages; an empty page just ends
                                // the loading indicator and does not set the no-more-data state.
                                if (mLists != null && mLists.size() > 0) {
                                    mAdapter.addData(mLists);
                                }
                            }
                        } else if (isrefresh) {
                            mSrlBlackList.finishRefresh(true);
                        } else {
                            mSrlBlackList.finishLoadMore(true);
                        }
                    } else {
                        // A non-200 code on load-more marks the list as having no more data; on
                        // refresh it fails the refresh and may show the empty view.
                        if (!isrefresh) {
                            mSrlBlackList.finishLoadMoreWithNoMoreData();
                        } else {
                            mSrlBlackList.finishRefresh(false);
                            showNoneData(true);
                        }
                    }
                })
                .error((code, msg) -> {
                    // The empty view appears only if no page has been stored yet, because
                    // showNoneData checks mLists for null.
                    showNoneData(true);
                    if (isrefresh) {
                        mSrlBlackList.finishRefresh(false);
                    } else {
                        mSrlBlackList.finishLoadMoreWithNoMoreData();
                    }
                }).failure(() -> {
            showNoneData(true);
            if (isrefresh) {
                mSrlBlackList.finishRefresh(false);
            } else {
                mPage--;
                mSrlBlackList.finishLoadMore(false);
            }
        }).buildWithSig().post();
    }

    /**
     * With true it shows the empty view only while mLists is null, so a page already loaded stays
     * visible and a non-null empty page changes nothing; false shows the list and hides the empty
     * view.
     */
    private void showNoneData(boolean show) {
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
