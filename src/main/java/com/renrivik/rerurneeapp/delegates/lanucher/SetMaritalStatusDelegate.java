/*
 * Runs the registration step for marital status: it shows a fixed list of options and moves on as
 * soon as one is tapped. initData builds five UserStatusBean entries for codes "1", "4", "5", "6"
 * and "3", in that order, with display text from UserProfileManager.getMarital. The adapter binds
 * each entry to a row and tags the row with its code. A click records the code as the selection,
 * redraws the list and reports the code through OnSelectListener. next writes the code into the
 * profile's marital field and starts LoginEditInfoByMaritalTimeDelegate with the same profile.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.bean.UserStatusBean;
import com.renrivik.rerurneeapp.delegates.login.LoginEditInfoByMaritalTimeDelegate;

import java.util.ArrayList;
import java.util.List;

public class SetMaritalStatusDelegate extends LeftDelegate {
    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.content_tv)
    TextView contentTv;
    /**
     * The adapter keeps this list by reference, so it must be filled before initRecyclerView
     * builds the adapter.
     */
    List<UserStatusBean> mList;
    RecyclerViewAdapter myRecyclerViewAdapter;
    //用户资料bean，上个页面传入的
    RegUserProfileBean userProfileBean;

    @Override
    public Object setLayout() {
        return R.layout.delegate_login_edit_marital_time;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        try {
            userProfileBean = getArguments().getParcelable("user");
        }catch (Exception e) {

        }
        // initData must run before initRecyclerView, because the adapter takes mList when it is
        // constructed.
        initData();
        initTopBar();
        initRecyclerView();
    }


    public static SetMaritalStatusDelegate newInstance(RegUserProfileBean userProfileBean) {

        Bundle args = new Bundle();
        args.putParcelable("user",userProfileBean);

        SetMaritalStatusDelegate fragment = new SetMaritalStatusDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {
        mList = new ArrayList<>();
        // The order of these calls sets the order of the rows on screen.
        mList.add(new UserStatusBean("1",UserProfileManager.getInstance().getMarital("1"),"2"));
        mList.add(new UserStatusBean("4",UserProfileManager.getInstance().getMarital("4"),"2"));
        mList.add(new UserStatusBean("5",UserProfileManager.getInstance().getMarital("5"),"2"));
        mList.add(new UserStatusBean("6",UserProfileManager.getInstance().getMarital("6"),"2"));
        mList.add(new UserStatusBean("3",UserProfileManager.getInstance().getMarital("3"),"2"));
    }

    private void initTopBar() {
        contentTv.setText("你的婚姻状况？");
    }

    private void initRecyclerView() {
        myRecyclerViewAdapter = new RecyclerViewAdapter(getContext(), mList, new OnSelectListener() {
            @Override
            public void select(String value) {
                next(value);
            }
        });
        mRecyclerView.setAdapter(myRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * The adapter keeps one selected code (selectValue), so at most one row is shown as activated.
     */
    public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemViewHolder> {
        private Context mContext;
        private List<UserStatusBean> mDatas;
        OnSelectListener selectListener;
        /**
         * Starts as null, so no row is activated until the first tap.
         */
        private String selectValue;

        public RecyclerViewAdapter(Context pContext,List<UserStatusBean> data, OnSelectListener selectListener) {
            this.mContext = pContext;
            this.mDatas = data;
            this.selectListener = selectListener;
        }
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_set_income_item,
                    parent, false);
            return new ItemViewHolder(v);
        }
        /**
         * Every row shares this one listener and tells rows apart by the code stored as the view's
         * tag. notifyDataSetChanged rebinds the rows so only the tapped row stays activated, and
         * then the callback moves to the next step.
         */
        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectValue = (String) v.getTag();
                notifyDataSetChanged();
                if(selectListener != null) {
                    selectListener.select(selectValue);
                }
            }
        };
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            UserStatusBean userStatusBean = mDatas.get(position);
            holder.wagesTv.setText(userStatusBean.display);
            // TextUtils.equals returns false while selectValue is null, so rows bind as not
            // activated before any tap.
            holder.wagesTv.setActivated(TextUtils.equals(selectValue,userStatusBean.value));
            // The tag is set on every bind, so a recycled view always carries the code of the row
            // it now shows.
            holder.wagesTv.setTag(userStatusBean.value);
            holder.wagesTv.setOnClickListener(onItemClickListener);
        }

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

    @OnClick(R.id.topbar_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
        }
    }

    /**
     * The chosen code goes onto the shared profile before that profile is passed to the next page.
     */
    private void next(String value) {
        userProfileBean.marital=value;
        start(LoginEditInfoByMaritalTimeDelegate.newInstance(userProfileBean));
    }
}
