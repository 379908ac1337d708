/*
 * Shows one side of the likes list: type 1 loads hi/my-love-list and any other type loads
 * hi/love-me-list. The type and the topbar visibility come from the arguments set in newInstance.
 * Each time the screen becomes visible it fetches is_member from index/notify and hands it to the
 * adapter. On the type 1 side a tap opens user details; on the other side the flag chooses between
 * details, the member screen and an unlock dialog. Refresh and load-more page through the chosen
 * url using a page counter, with an isLoading flag that keeps them from overlapping; setData
 * merges each page and toggles the empty view.
 */
package com.renrivik.rerurneeapp.delegates.message.heartlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.HeartListChildAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.HeartEntity;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

// 心动列表  我喜欢了谁、谁喜欢了我
public class HeartListChildDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.topbar_view)
    RelativeLayout topbar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    View emptyView;

    HeartListChildAdapter adapter;
    /**
     * Holds only the last page received, not the full list. The adapter is built with it while it
     * is still null.
     */
    private List<HeartEntity.DataBean.ListsBean> lists;
    /**
     * Next page to request. Refresh resets it to 1 and raises it to 2 only when page 1 has items.
     * Each load-more response with code "200" raises it by one, even when that page is empty.
     */
    int page = 1;
    /**
     * 1 selects the my-love list with free access to details. Any other value selects love-me,
     * where the membership check applies.
     */
    private int type = 1;
    private String url = "hi/my-love-list";
    private String is_member;
    /**
     * True while a refresh or load-more request is in flight, and every callback clears it. A
     * second pull during a request is ignored rather than starting a parallel one.
     */
    boolean isLoading;

    @Override
    public Object setLayout() {
        return R.layout.delegate_your_heart;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        notifyUserStatu();
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // If reading the arguments throws, for example when none were set, type stays 1 and the
        // topbar keeps the visibility from its layout.
        try {
            type = getArguments().getInt("type", 1);
            boolean show = getArguments().getBoolean("show_title");
            topbar.setVisibility(show ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
        }
        // Derived after the try so url always matches type; for example, type 2 gives
        // hi/love-me-list.
        url = type == 1 ? "hi/my-love-list" : "hi/love-me-list";
        initAdapter();
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initAdapter() {
        // type has already been read in onBindView, so the adapter receives the final value.
        adapter = new HeartListChildAdapter(R.layout.item_heartlist_child, lists, type);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // On the type 1 side every tap opens details. On the other side, is_member "2" opens
        // details, "0" starts the screen from createVipOrMember(null), and anything else,
        // including null before notify answers, shows the unlock dialog.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            HeartEntity.DataBean.ListsBean bean = (HeartEntity.DataBean.ListsBean) quickAdapter.getData().get(position);
            if (type == 1) {// 我喜欢了谁
                // Started on the parent delegate rather than on this child page.
                getParentDelegate().start(RecommendDetailsDelegate.newInstance(String.valueOf(bean.getUserid()), bean.getIm_name(), 0));
            } else {// 谁喜欢了我
                if (TextUtils.equals(is_member, "2")) {
                    getParentDelegate().start(RecommendDetailsDelegate.newInstance(String.valueOf(bean.getUserid()), bean.getIm_name(), 0));
                } else if (TextUtils.equals(is_member, "0")) {
                    LeftDelegate leftDelegate = SelectMemberDelegate.createVipOrMember(null);
                    getParentDelegate().start(leftDelegate);
                } else {
                    showBuyVipDialog("您还不是VIP用户，VIP用户才可以访问用户详情", String.valueOf(bean.getUserid()));
                }
            }
        });
    }

    /**
     * Sends no parameters and reads only is_member. Only code "200" updates the flag and the
     * adapter.
     */
    protected void notifyUserStatu() {
        RestClient.builder()
                .url("index/notify")
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        is_member = object.getJSONObject("data").getString("is_member");
                        updateMember();
                    }
                })
                .buildWithSig()
                .post();
    }

    private void updateMember() {
        if (adapter != null) {
            adapter.updateMember(is_member);
        }
    }

    /**
     * Unlock prompt built from dialog_common_view. Cancel only dismisses, and confirm starts the
     * VIP price screen for uid on the parent delegate and then dismisses. Only the confirm label
     * is set here; the cancel label keeps the layout's text.
     */
    private void showBuyVipDialog(String content, String uid) {
        new BaseDialogUtils(_mActivity, R.layout.dialog_common_view) {
            @Override
            protected boolean convert(Holder holder) {
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                tv_content.setText(content);
                TextView cancel = (TextView) holder.getView(R.id.btn_cancel);
                TextView ok = (TextView) holder.getView(R.id.btn_ok);
                ok.setText("立即解锁");
                cancel.setOnClickListener(view -> dismiss());
                ok.setOnClickListener(view -> {
                    HeartListChildDelegate.this.getParentDelegate().start(
                            SelectVipPriceDelegate.newInstances(uid)
                    );
                    dismiss();
                });
                return false;
            }
        };
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // An ignored pull returns without finishing its indicator and relies on the in-flight
        // request's callbacks to close it.
        if (isLoading) return;
        isLoading = true;
        // Reset before the request. After a failed refresh page is still 1, so the next load-more
        // asks for page 1 again.
        page = 1;
        RestClient.builder()
                .url(url)
                .params("page", 1)
                .success(responnse -> {
                    isLoading = false;
                    refreshLayout.finishRefresh(true);
                    HeartEntity bean = new Gson().fromJson(responnse, HeartEntity.class);
                    if (TextUtils.equals(bean.getCode(), "200")) {
                        lists = bean.getData().getLists();
                        // A null or empty first page disables load-more. Otherwise page moves to 2
                        // and load-more is enabled.
                        if (lists != null && lists.size() > 0) {
                            page += 1;
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        setData(true, lists);
                    } else {
                        // A non-200 code hides the whole refresh layout, not only the list.
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                })
                .failure(() -> {
                    isLoading = false;
                    toast("网络错误");
                    refreshLayout.finishRefresh(true);
                })
                .error((code, msg) -> {
                    isLoading = false;
                    toast("网络错误");
                    refreshLayout.finishRefresh(true);
                })
                .buildWithSig()
                .post();
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Same guard as refresh; a load-more started during a refresh is dropped.
        if (isLoading) return;
        isLoading = true;
        RestClient.builder()
                .url(url)
                .params("page", page)
                .success(responnse -> {
                    isLoading = false;
                    HeartEntity bean = new Gson().fromJson(responnse, HeartEntity.class);
                    // Code "200" raises page even when the page is empty. Other codes leave page
                    // unchanged, so the same page is requested next time.
                    if (bean.getCode().equals("200")) {
                        page += 1;
                        lists = bean.getData().getLists();
                        setData(false, lists);
                        refreshLayout.finishRefresh(true);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                })
                .failure(() -> {
                    isLoading = false;
                    toast("网络错误");
                    refreshLayout.finishLoadMore(false);
                })
                .error((code, msg) -> {
                    isLoading = false;
                    toast("网络错误");
                    refreshLayout.finishLoadMore(false);
                })
                .buildWithSig()
                .post();
    }

    /**
     * On refresh the adapter data is replaced. On load-more only non-empty pages are appended, and
     * the load-more state always ends. The refresh layout, which wraps the list, gives way to the
     * empty view exactly when the adapter holds no rows.
     */
    private void setData(boolean isRefresh, List data) {
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
            refreshLayout.finishLoadMore(true);
        }
        if (adapter.getData().isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * type picks the list (1 for my-love, anything else for love-me) and showTitle sets the topbar
     * visibility. onBindView reads both back.
     */
    public static HeartListChildDelegate newInstance(int type, boolean showTitle) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("show_title", showTitle);
        HeartListChildDelegate fragment = new HeartListChildDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
