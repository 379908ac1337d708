/*
 * Shows the coin/record history as a paged, swipeable list. Pull-to-refresh reloads page 1 and
 * replaces the rows, and load-more fetches the next page and appends it. Responses are parsed into
 * RoseBillDataBean with Gson and checked by their code before setData updates the adapter and
 * closes the load-more indicator. Rows other than the first get a right-side swipe menu whose
 * delete action removes the row from the adapter only, with no request sent. Network errors show a
 * toast and stop the matching indicator as failed.
 */
package com.renrivik.rerurneeapp.delegates.video.rose;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.common.widget.magicindicator.buildins.UIUtil;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RoseBillDataBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

public class RoseBillDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.topbar_title)
    TextView topbarTitle;

    @BindView(R.id.empty_view)
    View emptyView;

    /**
     * Nested static adapter that writes type name, content and time for each record. It is built
     * from lists, which is still null when the adapter is created.
     */
    RoseBillAdapter adapter;
    List<RoseBillDataBean.ListsBean> lists;
    int page = 1;

    @Override
    public Object setLayout() {
        return R.layout.delegate_rose_bill;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        topbarTitle.setText("消费记录");
        initAdapter();
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initAdapter() {
        adapter = new RoseBillAdapter(R.layout.item_rosebill, lists);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps up to 8 off-screen row views cached before they are recycled.
        recyclerView.setItemViewCacheSize(8);
        //创建菜单
        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, position) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(_mActivity);
            deleteItem.setText(R.string.delete);
            deleteItem.setTextColor(Color.WHITE); // 字体颜色。
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setWidth(UIUtil.dip2px(_mActivity,90)); // 宽。
            deleteItem.setBackgroundColor(Color.parseColor("#F9303F"));
            // Position 0 gets no menu item, so the first row cannot be swiped open; every other
            // row gets the single delete item on the right.
            if(position!=0) rightMenu.addMenuItem(deleteItem);
        };

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        //删除item
        recyclerView.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            adapter.remove(adapterPosition);
        });
        // The adapter is attached after the menu creator and menu listener are set, because
        // SwipeRecyclerView expects them to be in place before setAdapter wraps the adapter.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before posting so the request asks for the next page. A non-200 code or an
        // error rolls it back, for example from 2 to 1, so the next pull asks for the same page
        // again.
        page++;
        RestClient.builder()
                .url("coin/record")
                .params("page",page+"")
                .success(responnse -> {
                    // Unlike the received-rose list, the code is read only from the Gson bean, and
                    // getData maps straight to the list of records.
                    RoseBillDataBean rose = new Gson().fromJson(responnse,RoseBillDataBean.class);
                    if(rose.getCode().equals("200")){
                        lists =  rose.getData();
                        setData(page==1?true:false, lists);
                    }else {
                        page--;
                        refreshLayout.finishLoadMore(true);
                    }
                })
                .error((code, msg) -> {
                    Toast.makeText(getContext(),"网络错误",Toast.LENGTH_LONG).show();
                    page--;
                    refreshLayout.finishLoadMore(false);
                    })
                .buildWithSig().post();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Reset to 1 so that later load-more calls count from the first page again.
        page = 1;
        //首次加载数据
        RestClient.builder()
                .url("coin/record")
                .params("page",page+"")
                .success(responnse -> {
                    RoseBillDataBean rose = new Gson().fromJson(responnse,RoseBillDataBean.class);
                    if(rose.getCode().equals("200")){
                        lists =  rose.getData();
                        setData(true,lists);
                    }else {
                        // A non-200 code hides the list and shows the empty view;
                        // finishRefresh(true) below closes the spinner on both branches.
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh(true);
                })
                .error((code, msg) -> {
                    Toast.makeText(getContext(),"网络错误",Toast.LENGTH_LONG).show();
                    refreshLayout.finishRefresh(false);
                })
                .buildWithSig().post();
    }

    /**
     * Shared by refresh and load-more. Refresh replaces the rows, load-more appends only a
     * non-empty batch, and finishLoadMore(true) runs either way.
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
        refreshLayout.finishLoadMore(true);
    }

    @OnClick(R.id.topbar_back)
    void onBack(){
        pop();
    }

    private static class RoseBillAdapter extends BaseQuickAdapter<RoseBillDataBean.ListsBean, BaseViewHolder> {

        public RoseBillAdapter(int layoutResId, List<RoseBillDataBean.ListsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoseBillDataBean.ListsBean item) {
            // Fields are read straight from the bean and set as text on each row view as it is
            // bound or rebound.
            helper.setText(R.id.tv_type_name,item.type_name);
            helper.setText(R.id.tv_content,item.content);
            helper.setText(R.id.tv_time,item.addtime);
        }
    }
}
