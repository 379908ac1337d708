/*
 * Shows three fixed marriage-time options, records the tapped one on the registration profile
 * passed in, and moves on to the avatar step. newInstance stores the profile in the arguments
 * under "user", and onBindView reads it back, builds the option list, styles the top bar and hands
 * the list to RecyclerViewAdapter. The adapter highlights the tapped row and reports its value
 * through OnSelectListener to next. next writes marry_time and starts SetAvatarDelegate with the
 * same profile object.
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

public class SetMaritalTimeDelegate extends LeftDelegate {

    @BindView(R.id.topbar_back)
    TextView topbarBack;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Profile carried through the registration steps. It stays null if reading the arguments
     * throws, because onBindView swallows that exception.
     */
    RegUserProfileBean userProfileBean;

    List<UserStatusBean> mList;
    RecyclerViewAdapter myRecyclerViewAdapter;

    @Override
    public Object setLayout() {
        return R.layout.delegate_set_wages;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        try {
            userProfileBean = getArguments().getParcelable("user");
        } catch (Exception e) {
        }
        // initData must run before initRecyclerView because the adapter keeps the mList reference
        // it is given rather than a copy.
        initData();
        initTopBar();
        initRecyclerView();
    }

    public static SetMaritalTimeDelegate newInstance(RegUserProfileBean regUserProfileBean) {
        Bundle args = new Bundle();
        args.putParcelable("user", regUserProfileBean);
        SetMaritalTimeDelegate fragment = new SetMaritalTimeDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each option pairs the code stored on the profile ("10", "20" or "30") with the label
     * UserProfileManager.getMarryTime returns for that code.
     */
    private void initData() {
        mList = new ArrayList<>();
        mList.add(new UserStatusBean("10", UserProfileManager.getInstance().getMarryTime("10")));
        mList.add(new UserStatusBean("20", UserProfileManager.getInstance().getMarryTime("20")));
        mList.add(new UserStatusBean("30", UserProfileManager.getInstance().getMarryTime("30")));
    }

    private void initTopBar() {
        topbarBack.setTextColor(Color.WHITE);
        topbarBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_bar_left_white_icon, 0, 0, 0);
        // The title asks for the expected marriage time; the layout and item layout are reused by
        // name from delegate_set_wages.
        contentTv.setText("你的期望结婚时间？");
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

    @OnClick(R.id.topbar_back)
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.topbar_back) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Tapping the row whose value is "20" sets marry_time to "20" and pushes SetAvatarDelegate
     * with the same userProfileBean, so earlier answers stored on it carry forward.
     */
    private void next(String value) {
        userProfileBean.marry_time = value;
        start(SetAvatarDelegate.newInstance(userProfileBean));
    }

    public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemViewHolder> {

        private Context mContext;
        private List<UserStatusBean> mDatas;

        OnSelectListener selectListener;

        /**
         * Value of the last tapped row. It is null until the first tap, so no row starts
         * activated.
         */
        private String selectValue;

        public RecyclerViewAdapter(Context mContext, List<UserStatusBean> datas, OnSelectListener listener) {
            this.mContext = mContext;
            this.mDatas = datas;
            selectListener = listener;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemview = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.delegate_set_wages_item_view, parent, false);
            return new ItemViewHolder(itemview);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            UserStatusBean item = mDatas.get(position);

            holder.wagesTv.setText(item.display);
            // Each rebind recomputes this per row, so after a tap only rows whose value equals
            // selectValue are activated.
            holder.wagesTv.setActivated(TextUtils.equals(selectValue, item.value));
            // The tag carries the row's value to the shared click listener, which has no other way
            // to tell rows apart.
            holder.wagesTv.setTag(item.value);
            holder.wagesTv.setOnClickListener(onItemClickListener);

        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * One listener serves every row. As a field initializer it is assigned before the
         * constructor body runs, so it exists before any bind. A tap stores the tag, calls
         * notifyDataSetChanged so every row's activated state is redrawn, then reports the value.
         */
        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectValue = (String) v.getTag();
                notifyDataSetChanged();
                if (selectListener != null) {
                    selectListener.select(selectValue);
                }
            }
        };

        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView wagesTv;

            ItemViewHolder(View itemView) {
                super(itemView);
                wagesTv = (TextView) itemView.findViewById(R.id.wages_tv);
            }
        }
    }
}
