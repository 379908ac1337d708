/*
 * Shows the user's recent profile visitors in a pull-to-refresh list, with today's and total visit
 * counts. Each time the screen becomes visible it asks index/notify for the flags is_member and
 * is_buy_vip, stores them and passes is_member to the adapter. When a visitor is tapped, those
 * flags decide whether that user's details, a member screen or an unlock dialog opens. Refresh and
 * load-more both post to user/visitor-newlist: refresh sends sortId 0 and replaces the rows, and
 * load-more sends the sortId from the previous response and appends. setData feeds both results
 * into the adapter and toggles the empty view.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.FangKeAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.FanKeBean;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Acts as its own refresh and load-more listener. Both listeners are registered in onBindView.
 */
public class ZuiJinFangkeDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.tv_count_sum)
    TextView tvCountSum;
    @BindView(R.id.tv_count_day)
    TextView tvCountDay;
    FangKeAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds only the most recent page from the server, not every row shown. The adapter is built
     * with it while it is still null.
     */
    private List<FanKeBean.DataBean.ListsBean> lists;
    /**
     * Membership flag from index/notify. It stays null until that request succeeds, and while it
     * is null a tap shows the unlock dialog.
     */
    private String is_member;
    /**
     * Paging cursor. Each visitor-newlist response sets it and onLoadMore sends it back; it is
     * null until the first refresh succeeds.
     */
    private String sortId;
    /**
     * Second flag from index/notify, read only when is_member is "0".
     */
    private String is_buy_vip;

    @Override
    public Object setLayout() {
        return R.layout.delegate_fanke;
    }

    @Override
    public void onSupportVisible() {
        // Membership is fetched again every time the screen becomes visible, so flags that changed
        // on a screen started from here are picked up on return.
        super.onSupportVisible();
        notifyUserStatu();
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        tvTitle.setText("来访记录");
        // initAdapter runs first so setData has an adapter to fill when the refresh result
        // arrives.
        initAdapter();
        mSmartRefreshLayout.autoRefresh();
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * Builds the unlock prompt from layout_tip. content fills the tip text, cancel only dismisses,
     * and confirm starts the VIP price screen for uid and then dismisses.
     */
    private void showBuyVipDialog(String content, String uid) {
        new BaseDialogUtils(_mActivity, R.layout.layout_tip) {

            @Override
            protected boolean convert(Holder holder) {
                TextView tv_content = (TextView) holder.getView(R.id.tv_tip_content);
                tv_content.setText(content);
                TextView cancel = (TextView) holder.getView(R.id.tv_cancel);
                TextView ok = (TextView) holder.getView(R.id.tv_commit);
                cancel.setText("狠心放弃");
                ok.setText("立即解锁");

                cancel.setOnClickListener(view -> dismiss());
                ok.setOnClickListener(view -> {
                    // Qualified with the outer class to reach this delegate's start from inside
                    // the anonymous dialog class.
                    ZuiJinFangkeDelegate.this.start(SelectVipPriceDelegate.newInstances(uid));
                    dismiss();
                });
                return false;
            }
        };
    }

    private void initAdapter() {
        adapter = new FangKeAdapter(R.layout.item_fangke, lists, true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Examples of tap routing. is_member "2" opens the visitor's details. With is_member "0",
        // is_buy_vip "0" opens the member screen with "1" and the user id, "1" shows the dialog,
        // and any other value, null included, does nothing. Any other is_member, including null
        // before notify answers, shows the dialog.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Reads the row from the adapter's data, which holds every page appended so far,
            // rather than from lists, which holds only the last page.
            FanKeBean.DataBean.ListsBean bean = (FanKeBean.DataBean.ListsBean) quickAdapter.getData().get(position);
            if (TextUtils.equals(is_member, "2")) {
                start(RecommendDetailsDelegate.newInstance(bean.userid, bean.im_name, 0));
            } else if (TextUtils.equals(is_member, "0")) {
                if ("0".equalsIgnoreCase(is_buy_vip)) {
                    start(SelectMemberDelegate.newInstances("1", bean.userid));
                } else if ("1".equalsIgnoreCase(is_buy_vip)) {
                    showBuyVipDialog("您还不是VIP用户，VIP用户才可以访问用户详情", bean.userid);
                }

            } else {
                showBuyVipDialog("您还不是VIP用户，VIP用户才可以访问用户详情", bean.userid);
            }
        });
    }

    /**
     * Posts the device's unique ID to index/notify. Only code "200" updates both flags and the
     * adapter; other codes keep the previous values.
     */
    protected void notifyUserStatu() {
        RestClient.builder()
                .url("index/notify")
                .params("__uuid", GenderUtils.getUniqueID())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        if (object.getString("code").equals("200")) {
                            is_member = object.getJSONObject("data").getString("is_member");
                            is_buy_vip = object.getJSONObject("data").getString("is_buy_vip");
                            updateMember();
                        }
                    }

                })
                .buildWithSig()
                .post();
    }

    private void updateMember() {
        // Skips the adapter when it does not exist yet. The stored flag still governs taps.
        if (adapter != null) {
            adapter.updateMember(is_member);
        }
    }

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
        // sortId 0 asks for the first page, and the sortId in the response becomes the cursor for
        // the next onLoadMore.
        RestClient.builder()
                .url("user/visitor-newlist")
                .params("sortId", 0)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        // The indicator is closed before parsing, so it stops even when the code
                        // is not "200".
                        refreshLayout.finishRefresh(true);
                        FanKeBean bean = new Gson().fromJson(responnse, FanKeBean.class);
                        if (bean.getCode().equals("200")) {
                            lists = bean.getData().getLists();
                            sortId = bean.getData().getSortId();
                            // The counters are set only on refresh; load-more leaves them as they
                            // are.
                            tvCountDay.setText("今日来访：" + bean.getData().getToday_num());
                            tvCountSum.setText("来访总数：" + bean.getData().getTotal());
                            setData(true, lists);
                        } else {
                            // A non-200 code hides the list and shows the empty view but leaves
                            // the adapter's old rows in place.
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .failure(() -> {
                    // Failure and error both close the refresh indicator. Failure also shows a
                    // network-error toast, and error only logs the code and message.
                    mSmartRefreshLayout.finishRefresh();
                    toast("网络错误");
                })
                .error((code, msg) -> {
                    mSmartRefreshLayout.finishRefresh();
                    Log.e("onError: ", code + msg);
                })
                .buildWithSig()
                .post();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Sends the cursor from the last successful response. For example, after a refresh
        // returned sortId X, this asks for the page after X and then stores the new cursor.
        RestClient.builder()
                .url("user/visitor-newlist")
                .params("sortId", sortId)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        // Load-more is marked successful before the code is checked. A non-200
                        // response therefore only ends the spinner and leaves the rows and cursor
                        // unchanged.
                        mSmartRefreshLayout.finishLoadMore(true);
                        FanKeBean bean = new Gson().fromJson(responnse, FanKeBean.class);
                        if (bean.getCode().equals("200")) {
                            sortId = bean.getData().getSortId();
                            lists = bean.getData().getLists();
                            setData(false, lists);
                        }
                    }
                })
                .failure(() -> mSmartRefreshLayout.finishLoadMore(false))
                .error((code, msg) -> mSmartRefreshLayout.finishLoadMore(false))
                .buildWithSig()
                .post();
    }

    /**
     * On refresh the adapter data is replaced by data, even when data is null or empty. On
     * load-more only a non-empty page is appended. The empty view is shown exactly when the
     * adapter ends up with no rows: a refresh with 0 items shows it, while an empty later page
     * keeps the existing rows.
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
        // Runs on both paths, so a refresh also ends any load-more state.
        mSmartRefreshLayout.finishLoadMore(true);
        if (adapter.getData().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
