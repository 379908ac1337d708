/*
 * Shows a registration screen where the user picks an annual income from a fixed list and then
 * moves on. newInstance stores the profile in the arguments, and onBindView reads it back, builds
 * the option list, styles the top bar and attaches the adapter. Each row shows an option's display
 * text and carries its raw value as a tag. Tapping a row marks it active and passes the value to
 * next, which writes it into the profile's income field and starts SetMaritalStatusDelegate with
 * the same profile object.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.bean.UserStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置年收入
 */
public class SetWagesDelegate extends LeftDelegate {
    @BindView(R.id.topbar_back)
    TextView topbarBack;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Profile handed in under the "user" argument key; this screen only fills its income field
     * before passing the same object on.
     */
    RegUserProfileBean userProfileBean;
    /**
     * The adapter keeps a reference to this list rather than a copy, so the list must exist before
     * the adapter is created.
     */
    List<UserStatusBean> mList;

    RecyclerViewAdapter myRecyclerViewAdapter;

    @Override
    public Object setLayout() {
        return R.layout.delegate_set_wages;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        try {
            // Reads the profile under the same "user" key that newInstance writes; any exception
            // here is swallowed and leaves the field null.
            userProfileBean = getArguments().getParcelable("user");
        } catch (Exception e) {
        }
        // initData has to run before initRecyclerView, because getItemCount calls size on mList.
        initData();
        initTopBar();
        initRecyclerView();
    }

    private void initData() {
        mList = new ArrayList<>();
        // Each option pairs a raw value, which ends up in the profile, with display text from
        // UserProfileManager.getIncome; list order is on-screen order, from "29" up to "500".
        mList.add(new UserStatusBean("29", UserProfileManager.getInstance().getIncome("29", false)));
        mList.add(new UserStatusBean("30", UserProfileManager.getInstance().getIncome("30", false)));
        mList.add(new UserStatusBean("50", UserProfileManager.getInstance().getIncome("50", false)));
        mList.add(new UserStatusBean("100", UserProfileManager.getInstance().getIncome("100", false)));
        mList.add(new UserStatusBean("200", UserProfileManager.getInstance().getIncome("200", false)));
        mList.add(new UserStatusBean("300", UserProfileManager.getInstance().getIncome("300", false)));
        mList.add(new UserStatusBean("400", UserProfileManager.getInstance().getIncome("400", false)));
        mList.add(new UserStatusBean("500", UserProfileManager.getInstance().getIncome("500", false)));
    }


    private void initTopBar() {
        topbarBack.setTextColor(Color.WHITE);
        topbarBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_bar_left_white_icon, 0, 0, 0);
        contentTv.setText("你的年收入");
    }


    private void initRecyclerView() {
        // Selection and navigation are one step: a tap on any row goes straight through select to
        // next.
        myRecyclerViewAdapter = new RecyclerViewAdapter(getContext(), mList, new OnSelectListener() {
            @Override
            public void select(String str) {
                next(str);
            }
        });
        mRecyclerView.setAdapter(myRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    /**
     * The argument key here must match the key read in onBindView.
     */
    public static SetWagesDelegate newInstance(RegUserProfileBean profileBean) {
        Bundle args = new Bundle();
        args.putParcelable("user", profileBean);
        SetWagesDelegate fragment = new SetWagesDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.topbar_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * For example, tapping the "100" row sets income to "100" and pushes the marital status
     * screen.
     */
    private void next(String value) {
        userProfileBean.income = value;
        start(SetMaritalStatusDelegate.newInstance(userProfileBean));
    }


    public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemViewHolder> {
        private Context mContext;
        private List<UserStatusBean> mDatas;
        /**
         * Raw value of the last tapped row; null until the first tap, so no row starts out
         * activated.
         */
        private String wages;

        private OnSelectListener selectListener;

        public RecyclerViewAdapter(Context context, List<UserStatusBean> datas, OnSelectListener selectListener) {
            this.mContext = context;
            this.mDatas = datas;
            this.selectListener = selectListener;
        }

        @NonNull
        @Override
        public RecyclerViewAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delegate_set_wages_item_view, parent, false);
            return new ItemViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter.ItemViewHolder holder, int position) {
            final UserStatusBean userStatusBean = mDatas.get(position);
            holder.wagesTv.setText(userStatusBean.display);
            // TextUtils.equals handles the initial null, so exactly the row whose value equals
            // wages is activated, or none before any tap.
            holder.wagesTv.setActivated(TextUtils.equals(wages, userStatusBean.value));
            // The value travels on the view's tag so one shared click listener can serve every
            // row.
            holder.wagesTv.setTag(userStatusBean.value);
            holder.wagesTv.setOnClickListener(onItemClickListener);

        }

        /**
         * 条目点击回调，记录选中的收入并通知外部
         */
        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wages = (String) v.getTag();
                // A full refresh is needed because the previously active row, wherever it is, must
                // be redrawn as inactive.
                notifyDataSetChanged();//更新所有选中状态

                if (selectListener != null) {
                    selectListener.select(wages);
                }
            }
        };

        /**
         * 条目数量
         */
        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView wagesTv;

            ItemViewHolder(View view) {
                super(view);
                wagesTv = (TextView) view.findViewById(R.id.wages_tv);
            }
        }
    }


}
