/*
 * Shows an activity feed from indexv2/active-list in a three-column staggered grid, paging only by
 * a sortId cursor that each response supplies. loadRecommendList handles both refresh and
 * load-more: refresh clears the cursor, every request sends it, and the response's data.sortId
 * becomes the cursor for the next load-more. Adapter animations are switched on or off by scroll
 * distance, and column assignments are recomputed whenever the scroll state changes. A refresh
 * that fails or can't be parsed swaps the list for the no-network layout.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.ActiveAdapterPlus;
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
public class ActiveDelegatePlus extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener {

	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	@BindView(R.id.no_network_layout)
	View networkLayout;

	private ActiveAdapterPlus adapter;
	private List<RecommendEntity.DataBean.ListsBean> lists = new ArrayList<>();
	/**
	 * Counts successful load-more responses; the request itself carries only the cursor.
	 */
	int recommendPage = 1;
	/**
	 * Unlike ActiveDelegate, the cursor comes from the response's data.sortId and not from the
	 * last item.
	 */
	private String recommendSortId = "";//瀑布流动态id
	private int is_recommend = 1;


	@Override
	public Object setLayout() {
		return R.layout.delegate_active_plus_layout;
	}

	@Override
	public void onBindView(Bundle savedInstanceState, View rootView) {
		initAdapter();
		refreshLayout.autoRefresh();
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
	}

	private void initAdapter() {
		adapter = new ActiveAdapterPlus(lists);
		adapter.setLisenter(new ActiveAdapterPlus.ItemClickLisenter() {
			@Override
			public void onItemClick(final RecommendEntity.DataBean.ListsBean item, int position) {
				ActiveDelegatePlus.this.getProxyActivity().start(RecommendDetailsDelegate.newInstance("" + item.getUserid(), item.getIm_name(), 0));
			}
		});

		final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		// With gap handling off, the layout never moves items to fill gaps on its own;
		// onScrollStateChanged below forces a reassignment instead.
		staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		recyclerView.setLayoutManager(staggeredGridLayoutManager);
		recyclerView.setAnimation(null);
		// No item animator runs on inserts or changes; the adapter's own animation is toggled
		// through setCanShowAnim.
		recyclerView.setItemAnimator(null);
		recyclerView.setAdapter(adapter);


		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// A step of 10 pixels or less, and any upward scroll (negative dy), turns the
				// adapter's animation off, and a larger downward step turns it on; for example dy
				// 4 turns it off and dy 25 turns it on.
				if (dy <= 10) {
					adapter.setCanShowAnim(false);
				} else {
					adapter.setCanShowAnim(true);
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Runs on every change of scroll state, such as starting a drag or going idle, and
				// makes the layout work out again which column each item belongs to.
				staggeredGridLayoutManager.invalidateSpanAssignments();
			}
		});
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
		}
		RestClentBuilder builder = RestClient.builder()
				.url("indexv2/active-list");
		// Always sent, so the first request after a refresh carries the cleared cursor.
		builder.paramsNotNull("sortId", recommendSortId);
		builder.success(responnse -> {
			// A callback that arrives after the activity is finishing or the fragment is detached
			// is dropped, indicator calls included.
			if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
				try {
					RecommendEntity bean = new Gson().fromJson(responnse, RecommendEntity.class);
					is_recommend = bean.getData().getIs_recommend();

					lists = bean.getData().getLists();
					// Taken even when the list is empty, so the next load-more uses whatever
					// sortId this response carried.
					recommendSortId = bean.getData().sortId;
					if (!refresh) recommendPage++;
					setData(refresh, lists);
					showListView();
				} catch (Exception e) {
					Log.e("json格式错误", e.toString());
					// A parse failure or missing data is logged; only a refresh swaps in the
					// no-network layout.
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
	 * Load-more records the row count before appending, so the insert notice covers exactly the
	 * new rows: with 30 rows and 15 added it reports positions 30 to 44. Refresh replaces the rows
	 * and redraws all of them.
	 */
	private void setData(boolean isRefresh, List lists) {
		int size = lists == null ? 0 : lists.size();
		if (isRefresh) {
			adapter.setNewData(lists);
			adapter.notifyDataSetChanged();
		} else {
			if (size > 0) {
				int startIndex = adapter.getItemCount();
				adapter.addData(lists);
				adapter.notifyItemRangeInserted(startIndex, lists.size());
			}
		}
	}

}
