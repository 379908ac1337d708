/*
 * Shows a pull-to-refresh, paged member list loaded from indexV2/memberListv2 using the vip row
 * layout. Tapping a row opens the member's details, the heart posts a like, and the chat button
 * checks chat/judge before opening a chat. Paging keeps a sortId cursor: a refresh resets it to
 * empty, and each parsed page sets it to its last item's sortId before setData replaces or extends
 * the adapter. The isClick flag is shared by the chat tap, the chat/judge callbacks and
 * onSupportVisible, so only one chat check runs at a time. A filter button opens FilterDelegate
 * through the parent delegate.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.jo3.core.weigt.Utils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.HomeVipAdapter;
import com.renrivik.rerurneeapp.adapter.LinearSpacesItemDecoration;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RecommendEntity;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.renrivik.rerurneeapp.util.ListUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * @description: 首页会员页面（废弃）
 */
@Deprecated
public class HomeVipNewDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.layout_input)
    CardView layoutInput;
    @BindView(R.id.tv_mean_title)
    TextView tvMeanTitle;
    @BindView(R.id.tv_mean_content)
    TextView tvMeanContent;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_network_layout)
    View networkLayout;
    private HomeVipAdapter adapter;
    /**
     * Most recently parsed page. It is null at first, so the adapter starts without rows.
     */
    private List<RecommendEntity.DataBean.ListsBean> lists;
    /**
     * False while a chat/judge request is pending; extra chat taps are dropped until a callback or
     * onSupportVisible resets it.
     */
    private boolean isClick = true;
    /**
     * Cursor for the next page; an empty string requests the first page.
     */
    private String sortId = "";

    @Override
    public Object setLayout() {
        return R.layout.delegate_recommend_vip;
    }

    /**
     * Only re-enables chat taps; unlike a reload, returning to the page keeps the current rows.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isClick = true;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        initAdapter();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // autoRefresh goes through the refresh listener set just above, so the first page loads
        // via onRefresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sets up the adapter, layout manager and spacing, and the click handlers, before the first
     * refresh runs.
     */
    private void initAdapter() {
        adapter = new HomeVipAdapter(lists, R.layout.item_recommend_vip);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Converts 10dp to pixels for the row gap.
        int expandLengthInDp = Utils.dip2px(getContext(), 10.0F);
        recyclerView.addItemDecoration(new LinearSpacesItemDecoration(expandLengthInDp));

        adapter.setOnItemClickListener((adapter, view, position) -> {
            RecommendEntity.DataBean.ListsBean item = (RecommendEntity.DataBean.ListsBean) adapter.getData().get(position);
            getProxyActivity().start(RecommendDetailsDelegate.newInstance("" + item.getUserid(),item.getIm_name(),0));

        });
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            //防止快速点击
            if (ClickUtil.check(view.getId())) {
                return;
            }
            RecommendEntity.DataBean.ListsBean bean = (RecommendEntity.DataBean.ListsBean) adapter1.getData().get(position);
            // Before posting to user/love, the member id is saved under handler_user_id. A
            // code-200 reply swaps in the filled heart and toasts the message; other replies leave
            // the row unchanged.
            if (view.getId() == R.id.iv_xindong) {
                LeftPreference.addCustomAppProfile("handler_user_id", String.valueOf(bean.getUserid()));
                RestClient.builder()
                        .url("user/love")
                        .params("to_userid", "" + bean.getUserid())
                        .success(new ISuccess() {
                            @Override
                            public void onSuccess(String responnse) {
                                JSONObject object = JSONObject.parseObject(responnse);
                                switch (object.getInteger("code")) {
                                    case 200:
                                        ((ImageView) (view.findViewById(R.id.iv_xindong))).setImageResource(R.mipmap.ic_hongxing);
                                        toast(object.getString("msg"));
                                        break;
                                }
                            }
                        })
                        .buildWithSig()
                        .post();
            }
            // isClick is cleared before the request goes out, so double taps on chat start a
            // single check.
            if (isClick) {
                if (view.getId() == R.id.iv_chat) {
                    isClick = false;
                    checkChatNum(bean.getIm_name(), bean.getUserid());
                }
            }
        });
    }

    /**
     * Saves userid under handler_user_id, then posts im_name with type 1. Success, failure and
     * error each restore isClick. Codes 200 and 20200 open ChatFragment, whose flag is true only
     * when data.is_chated is "0".
     */
    private void checkChatNum(String imName, int userid) {
        LeftPreference.addCustomAppProfile("handler_user_id", String.valueOf(userid));
        RestClient.builder()
                .url("chat/judge")
                .params("im_name", imName)
                .params("type", "1")
                .success(responnse -> {
                    isClick = true;
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200") || object.getString("code").equals("20200")) {
                        String is_chated = object.getJSONObject("data").getString("is_chated");
                        getProxyActivity().start(ChatFragment.newInstance(imName, TextUtils.equals(is_chated, "0")));
                    }
                })
                .failure(() -> {
                    isClick = true;
                    toast("网络错误");
                })
                .error((code, msg) -> {
                    isClick = true;
                })
                .buildWithSig()
                .post();
    }

    private void showListView() {
        networkLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void showNoNetWorkView() {
        networkLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * iv_shaixuan opens FilterDelegate on the parent delegate; btn_close hides the input card;
     * refresh_btn reloads the first page.
     */
    @OnClick({R.id.btn_close, R.id.refresh_btn,R.id.btn_hoepandfuturerel,R.id.iv_shaixuan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                layoutInput.setVisibility(View.GONE);
                break;
            case R.id.iv_shaixuan:
                getParentDelegate().start(new FilterDelegate());
                break;
            case R.id.refresh_btn:
                // 重新刷新列表
                loadRecommendList(true);
                break;
            default:
                break;
        }
    }

    /**
     * 加载会员列表，刷新时从头分页（sortId 取上一页最后一项）
     */
    private void loadRecommendList(boolean isRefresh) {
        // Example: if a page returns 15 rows, the 15th row's sortId becomes the cursor for the
        // next load more. A refresh clears it so paging starts again.
        if (isRefresh) {
            this.sortId = "";
        }
        RestClentBuilder builder = RestClient.builder()
                .url("indexV2/memberListv2");
        builder.params("sortId", sortId);
        builder.success(responnse -> {
            try {
                RecommendEntity bean = new Gson().fromJson(responnse, RecommendEntity.class);
                lists = bean.getData().getLists();
                // A null or empty page leaves the cursor as it was.
                if (lists != null && lists.size() > 0) {
                    RecommendEntity.DataBean.ListsBean listsBean = lists.get(lists.size() - 1);
                    if (null != listsBean){
                        sortId = listsBean.sortId;
                    }
                }
                // For a load more, setData finishes the footer; finishRefresh is called either
                // way.
                setData(isRefresh,lists);
                refreshLayout.finishRefresh(true);
                showListView();
            } catch (Exception e) { // json格式错误
                // A response that fails to parse is logged and the pending refresh or load more is finished.
                Log.e("json格式错误", e.toString());
                if (isRefresh) {
                    showNoNetWorkView();
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        })
                .failure(() -> {
                    // On refresh, a network failure shows the no-network view, re-enables load
                    // more and closes the header. On load more, only the footer is marked failed.
                    if (isRefresh){
                        showNoNetWorkView();
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.finishRefresh(true);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                })
                .error((code, msg) -> {
                    // Server errors always close the header; the footer is closed as failed only
                    // for a load more.
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishRefresh(true);
                    if (!isRefresh) {
                        refreshLayout.finishLoadMore(false);
                    }
                })
                .buildWithSig()
                .post();
    }


    @Override
    public void onRefresh(RefreshLayout mrefreshLayout) {
        loadRecommendList(true);
    }

    /**
     * Requests the page after the stored sortId.
     */
    @Override
    public void onLoadMore(RefreshLayout mrefreshLayout) {
        loadRecommendList(false);
    }

    /**
     * A refresh swaps in data as the adapter's whole list, even if it is null or empty. A load
     * more appends the ListUtils.filterList result of the current and new rows when the page is
     * non-empty, then always calls finishLoadMore(true).
     */
    @SuppressWarnings("unchecked")
    private void setData(boolean isRefresh, List data) {
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                List resultList = ListUtils.filterList(adapter.getData(), data);
                adapter.addData(resultList);
            }
            refreshLayout.finishLoadMore(true);
        }
    }
}
