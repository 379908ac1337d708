/*
 * Shows the people the user has liked in a two-column pull-to-refresh grid, paging through the
 * hi/my-love-list endpoint by page number. onRefresh and onLoadMore share the page counter and the
 * isLoading flag, so only one list request is pending at a time, and load-more carries on from
 * where the last refresh stopped. Both hand their result to setData, which either swaps in the
 * first page or shows an empty view, or else appends rows and decides whether more pages remain.
 * Taps open a profile, a chat (after the chat/judge check) or the profile editor, each started on
 * the outermost parent delegate. A posted Event starts a refresh again when the list is still
 * empty.
 */
package com.renrivik.rerurneeapp.delegates.heartbet;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.YourHeartAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.HeartEntity;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.EditMainFragment;
import com.renrivik.rerurneeapp.views.GridItemDecoration;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YourHeartDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    @BindView(R.id.tv_empty_text)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_info)
    TextView tvEmptyInfo;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_info)
    Button btnInfo;
    @BindView(R.id.layout_vip_text)
    LinearLayout layoutVipText;
    /**
     * Holds only the items from the last successful refresh and is null until then; load-more uses
     * a local of the same name, and onHeartEvent reads this field to decide whether to reload.
     */
    private List<HeartEntity.DataBean.ListsBean> lists;
    private YourHeartAdapter adapter;
    /**
     * Next page to request: onRefresh resets it to 1 and moves it to 2 when the first page has
     * items, and every load-more response with code 200 adds one.
     */
    private int page = 1;
    /**
     * Set while a list request is pending and cleared in every success, failure and error
     * callback; onRefresh sends nothing while it is set, and onLoadMore ends its indicator and
     * sends nothing.
     */
    private boolean isLoading;

    @Override
    public Object setLayout() {
        return R.layout.delegate_your_heart;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // Paired with the unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        initAdapter();
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btn_info)
    public void onViewClicked(View view) {
        // Starts the editor on the grandparent delegate when one exists, else on the parent, so
        // the new screen goes onto the outermost of the two containers; the item click, the empty
        // text and the chat check make the same choice.
        if (getParentDelegate().getParentDelegate() == null) {
            getParentDelegate().start(new EditMainFragment());
        } else {
            getParentDelegate().getParentDelegate().start(new EditMainFragment());
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    private void initAdapter() {
        // The adapter gets the lists field, which is null until the first successful refresh; rows
        // arrive later through setNewData and addData.
        adapter = new YourHeartAdapter(R.layout.item_heart, lists);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridItemDecoration(_mActivity, 12));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap on a card opens that user's profile with the numeric user id as a string, the
            // IM name and 0.
            HeartEntity.DataBean.ListsBean bean = (HeartEntity.DataBean.ListsBean) adapter.getData().get(position);

            if (getParentDelegate().getParentDelegate() == null) {
                getParentDelegate().start(RecommendDetailsDelegate.newInstance(String.valueOf(bean.getUserid()), bean.getIm_name(), 0));
            } else {
                getParentDelegate().getParentDelegate().start(RecommendDetailsDelegate.newInstance(String.valueOf(bean.getUserid()), bean.getIm_name(), 0));
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            HeartEntity.DataBean.ListsBean listsBean = (HeartEntity.DataBean.ListsBean) adapter.getData().get(position);
            // Only the chat icon is handled; clicks on any other child view do nothing here.
            if (view.getId() == R.id.iv_chat) {
                String imName = listsBean.getIm_name();
                checkChatNum(imName, String.valueOf(listsBean.getUserid()));
            }
        });
        //没有喜欢的人 暂无数据
        SpannableString ss = new SpannableString("您暂时没有喜欢的人，完善资料\n发出喜欢后被回应的几率会更高哦！");
        ForegroundColorSpan fc = new ForegroundColorSpan(Color.parseColor("#EFDCBA"));
        // Colours indices 10 to 13, the four characters 完善资料 after the full-width comma, which is
        // the phrase that the tap on this text leads to.
        ss.setSpan(fc, 10, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvEmptyInfo.setText(ss);
        tvEmptyInfo.setOnClickListener(v -> {
            //完善资料
            if (getParentDelegate().getParentDelegate() == null) {
                getParentDelegate().start(new EditMainFragment());
            } else {
                getParentDelegate().getParentDelegate().start(new EditMainFragment());
            }
        });

        // Unlike the item click above, this listener starts the profile through the proxy activity
        // instead of the parent delegates, and it reads the item from the adapter's current data
        // by position.
        adapter.setListener(position -> {
            //跳转个人主页
            getProxyActivity().start(RecommendDetailsDelegate.newInstance(String.valueOf(adapter.getData().get(position).getUserid()),
                    adapter.getData().get(position).getIm_name(), 0));

        });

    }

    /**
     * Asks chat/judge whether a chat with this IM name can be opened. On code 200 or 20200 it
     * opens ChatFragment, passing true only when data.is_chated is "0", so "1" gives false. Any
     * other code does nothing, and failure and error only show a toast.
     */
    private void checkChatNum(String imName, String uid) {
        RestClient.builder()
                .url("chat/judge")
                .params("im_name", imName)
                .params("type", "1")
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200") || object.getString("code").equals("20200")) {
                        String is_chated = object.getJSONObject("data").getString("is_chated");
                        if (getParentDelegate().getParentDelegate() == null) {
                            getParentDelegate().start(ChatFragment.newInstance(imName, TextUtils.equals(is_chated, "0")));
                        } else {
                            getParentDelegate().getParentDelegate().start(ChatFragment.newInstance(imName, TextUtils.equals(is_chated, "0")));
                        }
                    }
                }).failure(() -> {
            toast("网络错误");
        }).error((code, msg) -> {
            toast("网络错误");
        }).buildWithSig()
                .post();
    }

    @Override
    public void onRefresh(RefreshLayout refresh) {
        // A list request is already pending, so this pull sends nothing.
        if (isLoading) {
            return;
        }
        isLoading = true;
        RestClient.builder().url("hi/my-love-list")
                .params("page", page = 1)
                .success(response -> {
                    isLoading = false;
                    HeartEntity bean = new Gson().fromJson(response, HeartEntity.class);
                    // A null bean, a code other than 200 or missing data ends the refresh and
                    // leaves the grid as it was.
                    if (bean == null || !"200".equalsIgnoreCase(bean.getCode()) || bean.getData() == null) {
                        refreshLayout.finishRefresh();
                        return;
                    }
                    lists = bean.getData().getLists();
                    // The counter moves to 2 only when page 1 had items, so after an empty first
                    // page the next load-more asks for page 1 again.
                    if (lists != null && lists.size() > 0) {
                        page++;
                    }
                    setData(true, bean.getData());
                })
                .failure(() -> {
                    isLoading = false;
                    toast("网络错误");
                    refreshLayout.finishRefresh();
                })
                .error((code, msg) -> {
                    isLoading = false;
                    toast("网络错误");
                    refreshLayout.finishRefresh();
                })
                .buildWithSig().post();
    }

    @Override
    public void onLoadMore(RefreshLayout refresh) {
        if (isLoading) {
            refreshLayout.finishLoadMore();
            return;
        }
        isLoading = true;
        RestClient.builder().url("hi/my-love-list")
                .params("page", page)
                .success(responnse -> {
                    isLoading = false;
                    // Ends the refresh indicator as well as the load-more indicator that is ended
                    // further down.
                    refreshLayout.finishRefresh(true);
                    HeartEntity bean = new Gson().fromJson(responnse, HeartEntity.class);

                    // On code 200 the counter advances before the list is checked, even when the
                    // page came back empty.
                    if (bean.getCode().equals("200") && bean.getData() != null) {
                        page++;
                        // This local hides the lists field, which keeps the result of the refresh.
                        List<HeartEntity.DataBean.ListsBean> lists = bean.getData().getLists();
                        if (lists == null || lists.size() == 0) {
                            finishLoadMoreAndToast();
                        } else {
                            setData(false, bean.getData());
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }).failure(() -> {
            isLoading = false;
            toast("网络错误");
            refreshLayout.finishLoadMore();
        }).error((code, msg) -> {
            isLoading = false;
            toast("网络错误");
            refreshLayout.finishLoadMore();
        })
                .buildWithSig()
                .post();
    }

    /**
     * In refresh mode it shows the empty view or replaces the adapter data, then ends the refresh.
     * In append mode it adds the rows and compares page*limit with total, where page has already
     * moved past the page just loaded. Example: after page 2 the counter is 3, so with limit 10
     * and total 25 the test 30 < 25 fails and finishLoadMoreAndToast runs; with total 35 plain
     * finishLoadMore runs.
     */
    private void setData(boolean isRefresh, HeartEntity.DataBean data) {

        if (isRefresh) {
            if (data.getLists() == null || data.getLists().isEmpty()) {
                //显示空网页 没有喜欢的人
                emptyView.setVisibility(View.VISIBLE);
                // Empty state for this list shows the info text and the edit-profile button, and
                // hides the plain empty text, the VIP line and the login button.
                tvEmpty.setVisibility(View.GONE);
                tvEmptyInfo.setVisibility(View.VISIBLE);
                btnInfo.setVisibility(View.VISIBLE);
                layoutVipText.setVisibility(View.GONE);
                btnLogin.setVisibility(View.GONE);
            } else {
                adapter.setNewData(data.getLists());
                emptyView.setVisibility(View.GONE);
            }
            refreshLayout.finishRefresh();
        } else {
            adapter.addData(data.getLists());
            if (page * data.getLimit() < data.getTotal()) {
                refreshLayout.finishLoadMore();
            } else {
                finishLoadMoreAndToast();

            }
        }

    }

    /**
     * Only ends the load-more indicator, the same call that the other branch in setData makes.
     */
    private void finishLoadMoreAndToast() {
        refreshLayout.finishLoadMore();
    }

    /**
     * Runs on the main thread for each posted YourHeartDelegate.Event; it reloads only when the
     * last refresh gave no items, then turns both gestures back on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeartEvent(Event event) {
        if (lists == null || lists.isEmpty()) {
            onRefresh(refreshLayout);
        }

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * Empty marker type; posting an instance on EventBus triggers onHeartEvent.
     */
    public static class Event {

    }

}
