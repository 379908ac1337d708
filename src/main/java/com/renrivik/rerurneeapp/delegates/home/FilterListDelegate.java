/*
 * Shows a paged list of users matching a FilterBean from the fragment arguments, loaded from the
 * search endpoint with a server-returned sortId cursor. onBindView reads the filter, builds the
 * adapter, sends a separate membership-status request and starts a refresh. onRefresh replaces the
 * list starting from an empty cursor, while onLoadMore appends the pages after the saved cursor;
 * both pass results to setData, which also switches the empty view and the no-more-data state. For
 * non-members one VIP header is added to the adapter, on the first page that arrives after addHead
 * is set. Row taps open details, and child taps send a like or start a chat check.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.jo3.core.util.LogUtil;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.RecommeAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.FilterBean;
import com.renrivik.rerurneeapp.bean.RecommendEntity;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FilterListDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;
    /**
     * Search criteria read from the "filter" argument in onBindView; each search request sends its
     * fields through paramsNotNull.
     */
    FilterBean filterBean;
    /**
     * Starts at 1 and is only ever incremented, in onLoadMore, so the page == 1 check there is
     * false after the increment and load-more results are always appended.
     */
    int page = 1;
    /**
     * Holds the items of the most recent response, not the whole adapter contents; onRefresh's
     * non-200 branch checks its size to decide whether to show the empty view.
     */
    private List<RecommendEntity.DataBean.ListsBean> lists = new ArrayList<>();
    private RecommeAdapter adapter;
    /**
     * Gate for the chat button: cleared when a chat check starts and set again when that check
     * succeeds, fails or errors, or when this page becomes visible again, so a double tap sends
     * one request.
     */
    private boolean isClick = true;
    /**
     * Paging cursor returned with each page; onRefresh clears it so a refresh starts from the top,
     * and onLoadMore sends the stored value.
     */
    private String sortId = "";
    /**
     * Set once the VIP header has been added, so later refreshes and loads don't add a second
     * copy.
     */
    private boolean isAdd = false;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Re-enables the chat button whenever this page comes back into view, such as after
        // returning from a pushed page.
        isClick = true;
    }
    @Override
    public Object setLayout() {
        return R.layout.delegate_filter_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        isClick = true;
        tvTitle.setText("筛选列表");
        // Requires the arguments built by newInstance; the bean read here feeds every search
        // request.
        filterBean = getArguments().getParcelable("filter");
        initAdapter();
        // Runs alongside the first search. addHead stays false until this response arrives, so if
        // the search answers first, that page gets no header and the header waits for a later
        // load.
        refreshMemberStatus();

        // Starts the first load through the refresh callback.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    private String isMember;

    /**
     * Posts the device ID to the notify endpoint. On code 200 it keeps data.is_member in isMember,
     * which the header click reads later, and sets addHead true only when UserProfileManager does
     * not treat that value as a member. Other codes leave both fields unchanged.
     */
    private void refreshMemberStatus() {
        RestClient.builder()
                .url("index/notify")
                .params("__uuid", GenderUtils.getUniqueID())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        LogUtil.e("获取用户所有状态", responnse);
                        if (object.getString("code").equals("200")) {
                            isMember = object.getJSONObject("data").getString("is_member");
                            if (UserProfileManager.isMember(isMember)) {
                                addHead = false;
                            } else {
                                addHead = true;
                            }
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    private void initAdapter() {

        adapter = new RecommeAdapter(R.layout.item_recommend, lists);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Tapping a row opens that user's detail page with the user id as a string, the IM name
        // and 0.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            RecommendEntity.DataBean.ListsBean bean = (RecommendEntity.DataBean.ListsBean) adapter.getData().get(position);
            start(RecommendDetailsDelegate.newInstance("" + bean.getUserid(), bean.getIm_name(), 0));
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecommendEntity.DataBean.ListsBean bean = (RecommendEntity.DataBean.ListsBean) adapter.getData().get(position);

            // Like button: sends the user id to user/love and, on code 200, switches the icon and
            // shows the server message. Because view is the tapped iv_xindong itself, findViewById
            // returns that same view.
            if (view.getId() == R.id.iv_xindong) {
                RestClient.builder()
                        .url("user/love")
                        .params("to_userid", "" + bean.getUserid())
                        .success(responnse -> {
                            JSONObject object = JSONObject.parseObject(responnse);
                            if (object.getString("code").equals("200")) {

                                ImageView imageView = view.findViewById(R.id.iv_xindong);
                                imageView.setImageResource(R.mipmap.ic_hongxing);
                                toast(object.getString("msg"));
                            }
                        })
                        .buildWithSig()
                        .post();
            }

            // The chat check runs only while isClick is true, and isClick is cleared before the
            // request so further taps are ignored until a callback resets it.
            String im_name = bean.getIm_name();
            if (isClick && view.getId() == R.id.iv_chat) {
                isClick = false;
                checkChatNum(im_name, String.valueOf(bean.getUserid()));
            }
        });
    }

    /**
     * Saves the target uid in preferences before asking the server whether a chat may start. Codes
     * 200 and 20200 both open ChatFragment, passing true when data.is_chated equals "0"; any other
     * code only resets isClick.
     */
    private void checkChatNum(String imName, String uid) {
        LeftPreference.addCustomAppProfile("handler_user_id", String.valueOf(uid));
        RestClient.builder()
                .url("chat/judge")
                .params("im_name", imName)
                .params("type", "1")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        isClick = true;
                        JSONObject object = JSONObject.parseObject(responnse);
                        if (object.getString("code").equals("200")
                                || object.getString("code").equals("20200")) {
                            String is_chated = object.getJSONObject("data").getString("is_chated");
                            start(ChatFragment.newInstance(imName, TextUtils.equals(is_chated, "0")));
                        }
                    }
                })
                .failure(() -> {
                    isClick = true;
                    toast("网络错误");
                })
                .error((code, msg) -> isClick = true)
                .buildWithSig()
                .post();
    }

    /**
     * Stores the filter under "filter", the key onBindView reads back.
     */
    public static FilterListDelegate newInstance(FilterBean filterBean) {

        Bundle args = new Bundle();
        args.putParcelable("filter", filterBean);
        FilterListDelegate fragment = new FilterListDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.topbar_back)
    public void onViewClicked() {
        _mActivity.onBackPressed();
    }

    private boolean addHead;

    /**
     * Inflates the VIP banner without a parent and adds it as the adapter header. A tap opens the
     * member selection page when isMember is "0", or the VIP price page when UserProfileManager
     * does not count isMember as a member; otherwise the tap does nothing.
     */
    private void setHeadView() {
        View headView = LayoutInflater.from(_mActivity).inflate(R.layout.item_filter_vip, null);

        ConstraintLayout imageView = headView.findViewById(R.id.root);
        imageView.setOnClickListener(v -> {
            if (TextUtils.equals(isMember, "0")){
                LeftDelegate leftDelegate = SelectMemberDelegate.createVipOrMember(null);
                start(leftDelegate);
            }else if (!UserProfileManager.isMember(isMember)){
                start(SelectVipPriceDelegate.newInstances(""));
            }
        });

        adapter.addHeaderView(headView);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing the cursor here makes the sortId parameter below always empty, so a refresh
        // always asks for the first page.
        sortId = "";
        RestClient.builder()
                .url("search/get-search-user")
                .paramsNotNull("uid", filterBean.uid)
                .paramsNotNull("height", filterBean.height)
                .paramsNotNull("age", filterBean.age)
                .paramsNotNull("province", filterBean.province)
                .paramsNotNull("address", filterBean.address)
                .paramsNotNull("is_video", filterBean.is_video)
                .paramsNotNull("is_auth", filterBean.is_auth)
                .paramsNotNull("is_cart", filterBean.is_cart)
                .paramsNotNull("is_house", filterBean.is_house)
                .paramsNotNull("is_child", filterBean.is_child)
                .paramsNotNull("income", filterBean.income)
                .paramsNotNull("sortId", !TextUtils.isEmpty(sortId) ? sortId : "")
                .success(responnse -> {
                    // The indicator is finished before parsing, so a parse error below is only
                    // logged and the spinner is already stopped.
                    refreshLayout.finishRefresh();
                    try {
                        JSONObject object = JSONObject.parseObject(responnse);
                        if (object.getString("code").equals("200")) {
                            RecommendEntity bean = new Gson().fromJson(responnse, RecommendEntity.class);
                            // Keeps the cursor for the next onLoadMore.
                            sortId = bean.getData().sortId;
                            lists = bean.getData().getLists();
                            // addHead comes from refreshMemberStatus, and isAdd keeps the header
                            // to a single copy.
                            if (addHead && !isAdd) {
                                setHeadView();
                                isAdd = true;
                            }
                            setData(true, lists);
                        } else if (object.getString("code").equals("101")) {
                            // Code 101 closes this page.
                            pop();
                        } else {
                            // For other codes the server message goes into the empty view only
                            // when the last fetched list was empty; otherwise the rows already
                            // shown stay visible.
                            if (lists.size() == 0) {
                                smartRefreshLayout.setVisibility(View.GONE);
                                tvEmptyText.setText(object.getString("msg"));
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                smartRefreshLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("json格式错误", e.toString());
                    }
                })
                .failure(() -> {
                    refreshLayout.finishRefresh(false);
                    toast("网络错误");
                })
                .error((code, msg) -> refreshLayout.finishRefresh(false))
                .buildWithSig()
                .post();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        RestClient.builder()
                .url("search/get-search-user")
                .paramsNotNull("sortId", TextUtils.isEmpty(sortId) ? "" : sortId)
                .paramsNotNull("uid", filterBean.uid)
                .paramsNotNull("height", filterBean.height)
                .paramsNotNull("age", filterBean.age)
                .paramsNotNull("province", filterBean.province)
                .paramsNotNull("address", filterBean.address)
                .paramsNotNull("is_video", filterBean.is_video)
                .paramsNotNull("is_auth", filterBean.is_auth)
                .paramsNotNull("is_cart", filterBean.is_cart)
                .paramsNotNull("is_house", filterBean.is_house)
                .paramsNotNull("is_child", filterBean.is_child)
                .paramsNotNull("income", filterBean.income)
                .success(responnse -> {
                    // page is incremented before the check, so starting from 1 isRefresh is false
                    // here and setData appends.
                    page++;
                    refreshLayout.finishLoadMore(true);
                    try {
                    RecommendEntity bean = new Gson().fromJson(responnse, RecommendEntity.class);
                    // Unlike onRefresh, any code other than 200 does nothing beyond finishing the
                    // load indicator.
                    if (bean.getCode().equals("200")) {
                        sortId = bean.getData().sortId;
                        lists = bean.getData().getLists();
                        boolean isRefresh = page == 1;
                        if (addHead && !isAdd) {
                            setHeadView();
                            isAdd = true;
                        }
                        setData(isRefresh, lists);
                    }
                    } catch (Exception e) {
                        Log.e("json格式错误", e.toString());
                    }
                }).failure(() -> {
            refreshLayout.finishLoadMore(false);
            toast("网络错误");
        }).error((code, msg) -> refreshLayout.finishLoadMore(false))
                .buildWithSig()
                .post();
    }

    /**
     * With isRefresh the adapter data is replaced and the no-more-data flag is reset; otherwise
     * only non-empty pages are appended. Null data counts as size 0.
     */
    private void setData(boolean isRefresh, List<RecommendEntity.DataBean.ListsBean> data) {
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
            smartRefreshLayout.setNoMoreData(false);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        // A load-more page with fewer than 5 items marks the end of the data. The same page from a
        // refresh calls finishLoadMore(true).
        if (size < 5) {
            if (isRefresh) {
                smartRefreshLayout.finishLoadMore(true);
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            smartRefreshLayout.finishLoadMore(true);
        }
        // Visibility follows the adapter's whole data set, so an empty load-more page keeps
        // earlier rows on screen.
        if (adapter.getData().isEmpty()) {
            smartRefreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            smartRefreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }
}
