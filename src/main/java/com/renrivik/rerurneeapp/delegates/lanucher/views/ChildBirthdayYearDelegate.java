/*
 * Lets the user pick a birth year from a vertical list of decade rows, each holding a five-column
 * grid of its years, and posts the tapped year over EventBus. onBindView reads the selected year
 * from the "year" argument, initDatas builds six BirthdayYearBean rows (five decades covering 1950
 * to 1999 and a row holding 2000 alone), and initAdapter gives them to the outer adapter. The
 * outer adapter creates a fresh inner grid adapter for each row it binds, passing the shared
 * selectYear. selectYear on the delegate pushes a new value down and makes every row bind again.
 */
package com.renrivik.rerurneeapp.delegates.lanucher.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.event.MessageEventSelectBirthday;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildBirthdayYearDelegate extends LeftDelegate {
    /**
     * Bound by ButterKnife from R.id.outer_recycler through ChildBirthdayYearDelegate_ViewBinding.
     */
    @BindView(R.id.outer_recycler)
    RecyclerView outRecyclerView;

    List<BirthdayYearBean> mList;

    MyRecyclerViewAdapter myRecyclerViewAdapter;

    public String selectYear;

    /**
     * Stores the year under "year", the key onBindView reads back.
     */
    public static ChildBirthdayYearDelegate newInstance(String selectYear) {
        // 新建一个Fragment对象
        Bundle args = new Bundle();
        args.putString("year", selectYear);
        ChildBirthdayYearDelegate fragment = new ChildBirthdayYearDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_child_birthday_year;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        // If getArguments() is null the exception is caught and selectYear keeps its value, null
        // on a fresh instance, so no year is highlighted.
        try {
            selectYear = getArguments().getString("year");
        } catch (Exception e) {
        }

        initDatas();
        initAdapter();
    }

    /**
     * Before onBindView the adapter is null and only the field is set.
     */
    public void selectYear(String selectYear) {
        this.selectYear = selectYear;
        if (myRecyclerViewAdapter != null) {
            myRecyclerViewAdapter.setSelectYear(selectYear);
        }
    }

    private void initDatas() {
        mList = new ArrayList<>();

        // The loop runs for 1950, 1960, 1970, 1980 and 1990; i % 1900 gives the labels 50 to 90
        // with the 后 suffix, each row covering ten years, such as 1950 to 1959.
        int startYear = 1950;
        int endYear = 2000;
        String tag = "后";
        for (int i = startYear; i < endYear; i = i + 10) {
            String year;
            if (i < 2000) {
                year = i % 1900 + "";
            } else {
                year = "00";
            }
            BirthdayYearBean birthdayYearBean = new BirthdayYearBean(year + tag, i, i + 10);
            mList.add(birthdayYearBean);
        }

        // Covers 2000 only, because the end bound 2001 is exclusive.
        BirthdayYearBean lastBirthdayYearBean = new BirthdayYearBean("00" + tag, 2000, 2001);

        mList.add(lastBirthdayYearBean);
    }

    private void initAdapter() {

        // 使用线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);//设置为一个线性布局方式，0为横向的显示方式，1为竖向的显示方式
        outRecyclerView.setLayoutManager(layoutManager);

        myRecyclerViewAdapter = new MyRecyclerViewAdapter(getActivity(), mList, selectYear);
        outRecyclerView.setAdapter(myRecyclerViewAdapter);

        // Scrolls the outer list to the row at index 2, the 1970 decade.
        outRecyclerView.scrollToPosition(2);

    }

    /**
     * One outer row per BirthdayYearBean, showing the decade label above an inner grid of its
     * years.
     */
    public static class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ItemViewHolder> {
        private List<BirthdayYearBean> mDatas;
        private Context mContext;

        /**
         * Reassigned on every onBindViewHolder, so it refers to the inner adapter of the most
         * recently bound row.
         */
        private ItemRecyclerViewAdapter mItemRecyclerViewAdapter;

        private String selectYear;

        private ItemViewHolder holder;

        public MyRecyclerViewAdapter(Context pContext, List<BirthdayYearBean> list, String selectYear) {
            this.mContext = pContext;
            // Keeps the delegate's list itself rather than a copy.
            this.mDatas = list;
            this.selectYear = selectYear;
        }

        /**
         * notifyDataSetChanged makes every row bind again, and each bind builds a new inner
         * adapter carrying the new year; the direct call updates the last bound adapter at once.
         */
        public void setSelectYear(String selectYear) {
            this.selectYear = selectYear;
            notifyDataSetChanged();
            if (mItemRecyclerViewAdapter != null) {
                mItemRecyclerViewAdapter.setSelectYear(selectYear);

            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 把delegate_child_birthday_year_grid布局填充到这里
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.delegate_child_birthday_year_grid, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // The inner layout manager and adapter are replaced on each bind, so a recycled row
            // never keeps the previous decade's years or selection.
            holder.mTextView.setText(mDatas.get(position).year);
            // 改善性能，RecycleView的长度不会被改变
            holder.mRecyclerView.setHasFixedSize(true);
            // 使用网格布局
            holder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, ColumNum, GridLayoutManager.VERTICAL, false));
            // 设置适配器
            mItemRecyclerViewAdapter = new ItemRecyclerViewAdapter(mDatas.get(position).years, selectYear);
            holder.mRecyclerView.setAdapter(mItemRecyclerViewAdapter);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Inner grid for one decade: copies its year strings, highlights the one equal to
         * selectYear and posts the tapped year with 1 as the event's first argument.
         */
        public static class ItemRecyclerViewAdapter extends RecyclerView.Adapter<ItemRecyclerViewAdapter.MyViewHolder> implements View.OnClickListener {
            private OnItemClickListener mOnItemClickListener = null;

            private List<String> itemList;

            public String selectYear;


            public void setOnItemClickListener(OnItemClickListener listener) {
                this.mOnItemClickListener = listener;
            }

            /**
             * Empty string for a null or empty list; List.get throws on any other out-of-range
             * position.
             */
            public String getData(int position) {
                if (itemList == null || itemList.isEmpty()) return "";
                return itemList.get(position);
            }

            /**
             * The year comes from the tag set in onBindViewHolder.
             */
            @Override
            public void onClick(View v) {
                String selectYear = (String) v.getTag();
                EventBus.getDefault().post(new MessageEventSelectBirthday(1, selectYear));
            }

            public interface OnItemClickListener {
                void onItemClick(View view, int position);
            }

            public void setSelectYear(String selectYear) {
                this.selectYear = selectYear;
                notifyDataSetChanged();
            }

            public ItemRecyclerViewAdapter(List<String> data, String selectYear) {
                this.selectYear = selectYear;
                itemList = new ArrayList<>();
                itemList.addAll(data);
            }

            @NonNull
            @Override
            public ItemRecyclerViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // This adapter becomes the click listener of every cell it creates.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delegate_child_birthday_year_grid_item, null);
                view.setOnClickListener(this);
                return new ItemRecyclerViewAdapter.MyViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ItemRecyclerViewAdapter.MyViewHolder holder, int position) {
                String item = itemList.get(position);
                holder.mView.setText(item);
                holder.mView.setActivated(TextUtils.equals(item, selectYear));
                // For a ten-year row: cell 4 gets t_border and cell 9, the last, rb_round_t; cell
                // 5 starts the last row (10 - 5 = 5, not above 5) and gets lb_round_tr; the others
                // get tr_border, cell 0 included because 10 - 0 exceeds 5. The single cell of the
                // 2000 row takes lb_round_tr.
                if ((position + 1) % ColumNum == 0) {
                    if (position + 1 == getItemCount()) {
                        holder.mView.setBackgroundResource(R.drawable.grid_item_bg_with_rb_round_t_border_selector);
                    } else {
                        holder.mView.setBackgroundResource(R.drawable.grid_item_bg_with_t_border_selector);
                    }
                } else {
                    if (position % ColumNum == 0 && (getItemCount() - position <= ColumNum)) {
                        holder.mView.setBackgroundResource(R.drawable.grid_item_bg_with_lb_round_tr_border_selector);
                    } else {
                        holder.mView.setBackgroundResource(R.drawable.grid_item_bg_with_tr_border_selector);
                    }
                }
                holder.itemView.setTag(item);
            }

            @Override
            public int getItemCount() {
                return itemList.size();
            }

            public class MyViewHolder extends RecyclerView.ViewHolder {
                // 每一项中的文字
                TextView mView;

                public MyViewHolder(View itemView) {
                    super(itemView);
                    mView = itemView.findViewById(R.id.tv_name);
                }
            }
        }

        /**
         * Holds the decade label tv_recycler_name and the nested grid tv_recycler_view of one
         * outer row.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            // 年代的名字
            TextView mTextView;
            // 装年份的列表
            RecyclerView mRecyclerView;

            ItemViewHolder(View itemView) {
                super(itemView);
                mTextView = itemView.findViewById(R.id.tv_recycler_name);
                mRecyclerView = itemView.findViewById(R.id.tv_recycler_view);
            }
        }
    }

    /**
     * One outer row: the label text and the year strings from startYear up to but not including
     * endYear.
     */
    public static class BirthdayYearBean {
        public String year;

        public List<String> years;

        public BirthdayYearBean(String year, int startYear, int endYear) {
            this.year = year;

            // years has no initializer, so this always creates the list before filling it.
            if (years == null) {
                years = new ArrayList<>();
            }

            for (int i = startYear; i < endYear; i++) {
                years.add(i + "");
            }
        }
    }

    /**
     * Span count for every inner grid and for the row arithmetic in its onBindViewHolder.
     */
    private static final int ColumNum = 5;
}
