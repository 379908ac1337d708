/*
 * Onboarding step that lets the user pick an education level from rows built out of
 * UserProfileManager's education map. The RegUserProfileBean handed in through newInstance is
 * carried forward: tapping a row writes the chosen value into that bean and starts
 * SetProfessionDelegate with the same instance. The top-bar button skips the choice instead. It
 * posts the bean's current education and restarts LauncherActivity when the response code is
 * "200". The back press also restarts LauncherActivity rather than popping this screen.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.bean.UserStatusBean;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SetEducationDelegate extends LeftDelegate {

	@BindView(R.id.topbar_back)
	ImageView topbarBack;
	@BindView(R.id.topbar_btn)
	TextView topbarbtn;
	@BindView(R.id.tv_next)
	TextView tvNext;
	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;

	RecyclerViewAdapter myRecyclerViewAdapter;
	List<UserStatusBean> mList;
	/**
	 * Read from the "user" argument; next() and skip() both use it.
	 */
	RegUserProfileBean userProfileBean;

	@Override
	public Object setLayout() {
		return R.layout.delegate_set_education;
	}

	@Override
	public void onBindView(Bundle savedInstanceState, View rootView) {
		// Any exception while reading the arguments is swallowed, so the screen still builds, with
		// userProfileBean left null.
		try {
			userProfileBean = getArguments().getParcelable("user");
		} catch (Exception e) {
		}
		// Hides the back arrow and shows the top-bar button that triggers skip().
		topbarBack.setVisibility(View.GONE);
		topbarbtn.setVisibility(View.VISIBLE);
		initData();
		initTopBar();
		initRecyclerView();
	}

	private void initData() {
		mList = new ArrayList<>();
		Map<String, String> map = UserProfileManager.getInstance().getEducationMap();
		// Rows follow the map's own key iteration order, so their order depends on the Map
		// implementation getEducationMap returns.
		for (String key : map.keySet()) {
			mList.add(new UserStatusBean(key, map.get(key), "2"));
		}
	}

	private void initTopBar() {
	}

	private void initRecyclerView() {
		// A row tap goes straight into next(), so picking a level also moves forward.
		myRecyclerViewAdapter = new RecyclerViewAdapter(mList, value -> next(value));
		mRecyclerView.setAdapter(myRecyclerViewAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
	}

	/**
	 * Stores the bean under "user", the same key onBindView reads back.
	 */
	public static SetEducationDelegate newInstance(RegUserProfileBean userProfileBean) {
		Bundle args = new Bundle();
		args.putParcelable("user", userProfileBean);
		SetEducationDelegate fragment = new SetEducationDelegate();
		fragment.setArguments(args);
		return fragment;
	}

	@OnClick({R.id.topbar_btn})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.topbar_btn:
				skip();
				break;
		}
	}

	public void next(String value) {
		// Mutates the shared bean in place, so later steps see this education along with whatever
		// earlier steps filled.
		userProfileBean.education = value;
		start(SetProfessionDelegate.newInstance(userProfileBean));
	}

	@Override
	public boolean onBackPressedSupport() {
		// Consumes the back press and restarts the launcher flow instead of popping.
		LauncherActivity.reStart(_mActivity);
		return true;
	}

	private void skip() {
		MProgressDialog.showProgress(_mActivity);
		RestClient.builder()
				.url("my/details-by-improve")
				.paramsNotNull("education", userProfileBean.education)
				.success(responnse -> {
					MProgressDialog.dismissProgress();
					JSONObject object = JSONObject.parseObject(responnse);
					handleResult(object);
				})
				.failure(() -> {
					MProgressDialog.dismissProgress();
					toast("网络错误");
				}).error((code, msg) -> {
			MProgressDialog.dismissProgress();
			toast(msg);
		})
				.buildWithSig()
				.post();
	}

	private void handleResult(JSONObject object) {
		String code = object.getString("code");
		object.getString("msg");
		// Only "200" restarts the launcher; any other code leaves the user on this screen.
		if (code.equals("200")) {
			LauncherActivity.reStart(_mActivity);
		}
	}


	/**
	 * Adapter with one tappable text row per UserStatusBean; it remembers a single selected value
	 * shared across all rows.
	 */
	public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemViewHolder> {

		private List<UserStatusBean> mDatas;

		private OnSelectListener listener;
		/**
		 * Value of the last tapped row; it starts null, so no row is activated at first.
		 */
		private String selectValue;

		public RecyclerViewAdapter(List<UserStatusBean> data, OnSelectListener listener) {
			this.mDatas = data;
			this.listener = listener;
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_set_income_item, parent, false);
			ItemViewHolder itemViewHolder = new ItemViewHolder(v);
			return itemViewHolder;
		}

		@Override
		public void onBindViewHolder(ItemViewHolder holder, int position) {
			UserStatusBean educationBean = mDatas.get(position);
			holder.wagesTv.setText(educationBean.display);
			// A row is activated when its value equals selectValue. For example, after a row
			// tagged "3" is tapped, only rows whose value is "3" show as activated on the next
			// bind.
			holder.wagesTv.setActivated(TextUtils.equals(selectValue, educationBean.value));
			// The tag carries the row's value to the shared click listener, so one listener
			// instance serves every row.
			holder.wagesTv.setTag(educationBean.value);
			holder.wagesTv.setOnClickListener(onItemClickListener);
		}

		private View.OnClickListener onItemClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				selectValue = (String) view.getTag();
				// A full rebind clears the previously activated row before the selection is
				// reported.
				notifyDataSetChanged();
				if (listener != null) {
					listener.select(selectValue);
				}
			}
		};

		@Override
		public int getItemCount() {
			return mDatas.size();
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {
			TextView wagesTv;

			ItemViewHolder(View itemView) {
				super(itemView);
				wagesTv = itemView.findViewById(R.id.wages_tv);
			}
		}

	}
}
