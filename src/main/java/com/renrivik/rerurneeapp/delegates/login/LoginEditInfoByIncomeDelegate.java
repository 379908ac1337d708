/*
 * Registration step that lists income ranges from UserProfileManager and submits the one tapped.
 * onBindView takes the profile bean from the "user" argument, fills mList and attaches the
 * adapter. It then flags the row whose value equals the saved income so that row appears
 * highlighted. A tap flows from the adapter's shared click listener into the select callback built
 * in initRecyclerView, which sets income on the bean, logs an analytics event and posts the value.
 * Success stores the nickname step as next and starts it; either back path clears income and
 * returns to the height step.
 */
package com.renrivik.rerurneeapp.delegates.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.bean.UserStatusBean;
import com.renrivik.rerurneeapp.delegates.lanucher.OnSelectListener;
import com.renrivik.rerurneeapp.delegates.lanucher.RegisterNickNameDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.maning.mndialoglibrary.MProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginEditInfoByIncomeDelegate extends LeftDelegate {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    RecyclerViewAdapter myRecyclerViewAdapter;

    List<UserStatusBean> mList;

    RegUserProfileBean userProfileBean;
    @Override
    public Object setLayout() {
        return R.layout.delegate_login_edit_income;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {

        try{
            userProfileBean = getArguments().getParcelable("user");
        }catch (Exception e){
        }

        // Order matters: the adapter wraps mList by reference, and the restore loop calls
        // notifyDataSetChanged on it.
        initData();
        initRecyclerView();

        if (!TextUtils.isEmpty(userProfileBean.income))
        {
            for (int i = 0; i < mList.size(); i++) {
                final UserStatusBean wagesBean = mList.get(i);
                // Matching is by value; a hit sets active "1", which keeps that row highlighted
                // until the next tap clears every flag.
                if (wagesBean.value.equals(userProfileBean.income)) {
                    wagesBean.active = "1";
                    myRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initData()
    {
        mList = new ArrayList<>();
        final Map<String, String> map = UserProfileManager.getInstance().getIncomeMap();
        // Row order is whatever order the returned map yields its keys in.
        for (String key : map.keySet()) {
            mList.add(new UserStatusBean(key, map.get(key), "2"));
        }
    }

    private void initRecyclerView()
    {
        myRecyclerViewAdapter = new RecyclerViewAdapter(mList, value -> {

            // Set before posting, so the bean keeps the choice even when the request fails.
            userProfileBean.income= value;

            final Map<String, String> map = new HashMap<>();
            // The analytics map holds one annual_income entry, whose label getIncome derives from
            // the chosen value.
            map.put("annual_income", UserProfileManager.getInstance().getIncome(value, false));
            MobclickAgent.onEvent(_mActivity, "annua_income_Click", map);

            MProgressDialog.showProgress(_mActivity);
            RestClient.builder()
                    .url("prev/register/by-mobile")
                    .paramsNotNull("mobile", userProfileBean.mobile)
                    .paramsNotNull("income", userProfileBean.income)
                    .success(response -> {
                        MProgressDialog.dismissProgress();
                        // The next step is recorded as nickname, so the process marker points past
                        // this income step.
                        LeftPreference.addCustomAppProfile("registerProcess", "registerProcess_NICKNAME");
                        LeftPreference.addCustomAppProfile("registerProcess_INCOME", value);
                        start(RegisterNickNameDelegate.newInstance(userProfileBean));
                    })
                    .failure(() -> {
                        MProgressDialog.dismissProgress();
                        toast("网络错误");
                    })
                    .error((code, msg) -> MProgressDialog.dismissProgress())
                    .buildWithSig()
                    .post();
        });
        mRecyclerView.setAdapter(myRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
    }

    /**
     * Highlights the last tapped item and any item whose active field is "1". A tap resets
     * active on every item, so a restored item is no longer highlighted after another one is tapped.
     */
    public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemViewHolder> {

        private List<UserStatusBean> mDatas;

        /**
         * Last tapped value, null before any tap.
         */
        private String wages;

        private OnSelectListener selectListener;

        public RecyclerViewAdapter(List<UserStatusBean> data, OnSelectListener selectListener) {
            this.mDatas = data;
            this.selectListener = selectListener;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            final View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.layout_set_income_item, viewGroup, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            final UserStatusBean wagesBean = mDatas.get(position);
            holder.wagesTv.setText(wagesBean.display);
            // Each bind first sets activated from wages, so recycled views lose old highlighting;
            // the active check can then only add it.
            holder.wagesTv.setActivated(TextUtils.equals(wages, wagesBean.value));
            // The shared listener reads the row value back from this tag.
            holder.wagesTv.setTag(wagesBean.value);
            holder.wagesTv.setOnClickListener(onItemClickListener);
            if (wagesBean.active.equals("1")) {
                holder.wagesTv.setActivated(true);
            }
        }

        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // E.g. restored row A, then a tap on row B: wages takes B's value, A's flag goes
                // back to "2", and after the refresh B alone is highlighted.
                wages = (String) view.getTag();
                for (UserStatusBean bean : mDatas) {
                    bean.active = "2";
                }
                notifyDataSetChanged();
                if (selectListener != null) {
                    // Fires after the refresh on every tap, including repeat taps on the same row,
                    // so each tap sends a request.
                    selectListener.select(wages);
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

    public static LoginEditInfoByIncomeDelegate newInstance(RegUserProfileBean userProfileBean){
        final Bundle args = new Bundle();
        args.putParcelable("user", userProfileBean);
        final LoginEditInfoByIncomeDelegate fragment = new LoginEditInfoByIncomeDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.topbar_back)
    void onBack(){
        userProfileBean.income = null;
        // A new height step is started with the bean, whose height field is left as it was.
        start(LoginEditInfoByHeightDelegate.newInstance(userProfileBean));
    }

    @Override
    public boolean onBackPressedSupport() {
        // Starts the height step first, then returns the base class's result.
        onBack();
        return super.onBackPressedSupport();
    }
}
