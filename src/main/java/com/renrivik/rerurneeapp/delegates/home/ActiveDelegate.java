/*
 * Loads recommended users into a two-column grid from indexv2/lists and pages through them by page
 * number or by a sortId cursor. loadRecommendList handles both refresh and load-more. A refresh
 * clears the cursor and the page, and each request sends is_recommend plus the cursor when one is
 * set, or the page otherwise. The response updates is_recommend, the page and the cursor, then
 * setData replaces or appends rows. A refresh that fails or can't be parsed swaps the list for the
 * no-network layout, whose refresh button tries again.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.ActiveAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RecommendEntity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/*新推荐页面(UX动态模式)*/
public class ActiveDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener {

	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	@BindView(R.id.no_network_layout)
	View networkLayout;

	private ActiveAdapter adapter;
	private List<RecommendEntity.DataBean.ListsBean> lists = new ArrayList<>();
	/**
	 * Sent only while recommendSortId is empty; reset to 1 on refresh.
	 */
	int recommendPage = 1;
	/**
	 * Cursor taken from the sortId of the last item in each non-empty response; once set it
	 * replaces the page parameter, and a null or empty sortId falls back to the page.
	 */
	private String recommendSortId = "";//瀑布流动态id
	/**
	 * Sends back the value from the previous response; it starts at 1 and a refresh does not reset
	 * it.
	 */
	private int is_recommend = 1;


	@Override
	public Object setLayout() {
		return R.layout.delegate_recommend_new;
	}

	@Override
	public void onBindView(Bundle savedInstanceState, View rootView) {
		initAdapter();
		refreshLayout.autoRefresh();
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
		}

	@OnClick({R.id.refresh_btn})
	public void onClickView(View view) {
		switch (view.getId()) {
			case R.id.refresh_btn:
				loadRecommendList(true);
				break;
		}
	}
	private void initAdapter() {
		adapter = new ActiveAdapter(lists);
		adapter.setLisenter(new ActiveAdapter.ItemClickLisenter() {
			@Override
			public void onItemClick(final RecommendEntity.DataBean.ListsBean item, int position) {
				ActiveDelegate.this.getProxyActivity().start(RecommendDetailsDelegate.newInstance("" + item.getUserid(), item.getIm_name(), 0));
			}
		});

				recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
		recyclerView.setAdapter(adapter);
		}


	private void showListView() {
		networkLayout.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
	}

	private void showNoNetWorkView() {
		//获取数据失败
		networkLayout.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);

	}

	private void loadRecommendList(final boolean refresh) {
		if (refresh) {
			recommendSortId = "";
			recommendPage = 1;
		}
		RestClentBuilder builder = RestClient.builder()
				.url("indexv2/lists");

				builder.paramsNotNull("is_recommend", is_recommend);
				if (!TextUtils.isEmpty(recommendSortId)) {
					builder.paramsNotNull("sortId", recommendSortId);
				} else {
					builder.paramsNotNull("page", recommendPage);
				}
		builder
				.success(responnse -> {
					// A callback that arrives after the activity is finishing or the fragment is
					// detached is dropped, indicator calls included.
					if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
					try {
						RecommendEntity bean = new Gson().fromJson(responnse, RecommendEntity.class);
						is_recommend = bean.getData().getIs_recommend();
						lists = bean.getData().getLists();
						// Every successful response advances the page. The next load-more
						// uses the cursor if one was set.
						recommendPage++;
						if (lists != null && lists.size() > 0) {


							// An empty response skips this step, so the earlier cursor stays in
							// place for the next request.
							RecommendEntity.DataBean.ListsBean listsBean = lists.get(lists.size() - 1);
							if (listsBean != null) {
								recommendSortId = listsBean.sortId;
							}
							}

						setData(refresh, lists);
						showListView();
					} catch (Exception e) {
						Log.e("json格式错误", e.toString());
						if (refresh) showNoNetWorkView();
					}
				refreshLayout.finishLoadMore(true);
				refreshLayout.finishRefresh(true);

				}
			}).failure(() -> {
				if (refresh) showNoNetWorkView();
				refreshLayout.finishLoadMore(true);
				refreshLayout.finishRefresh(true);

			}).error((code, msg) -> {
				// An error response only ends the indicators and never shows the no-network
				// layout.
				refreshLayout.finishLoadMore(true);
				refreshLayout.finishRefresh(true);
		}).buildWithSig()
				.post();

	}

	@Override
	public void onRefresh(RefreshLayout mrefreshLayout) {
		loadRecommendList(true);
	}

	@Override
	public void onLoadMore(RefreshLayout mrefreshLayout) {
		loadRecommendList(false);
	}

	/**
	 * Refresh replaces the rows even with a null list, while load-more appends only a non-empty
	 * list; the full notifyDataSetChanged runs in both cases.
	 */
	private void setData(boolean isRefresh, List lists) {
		int size = lists == null ? 0 : lists.size();
		if (isRefresh) {
			adapter.setNewData(lists);
		} else {
			if (size > 0) {
				adapter.addData(lists);
			}
		}
		adapter.notifyDataSetChanged();
	}

}
