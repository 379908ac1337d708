/*
 * Shows the days of one month as a five-column grid of numbered cells and posts the tapped day
 * over EventBus. The year, month and selected day arrive as Bundle arguments and are read in
 * onBindView. initDatas then fills mList with "1" up to the month's length, and initAdapter hands
 * that list to the nested adapter, which keeps its own copy. selectDay lets the host change the
 * selection later: it rebuilds mList and pushes both the new list and the day into the existing
 * adapter, which redraws.
 */
package com.renrivik.rerurneeapp.delegates.lanucher.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.event.MessageEventSelectBirthday;
import com.renrivik.rerurneeapp.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildBirthdayDayDelegate extends LeftDelegate {
    /**
     * Bound by ButterKnife from R.id.recycler_view in the inflated layout; initAdapter
     * dereferences it, so binding must happen first.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Created once and cleared on each rebuild; the adapter holds a separate copy, so changing
     * this list alone does not change the grid.
     */
    List<String> mList;

    ItemRecyclerViewAdapter myRecyclerViewAdapter;

    /**
     * Cells per row; both the GridLayoutManager span count and the background arithmetic in
     * onBindViewHolder depend on it.
     */
    private static final int ColumNum = 5;

    public String selectYear;
    public String selectMonth;
    public String selectDay;

    /**
     * Stores the values under the keys "year", "month" and "day", which onBindView reads back.
     */
    public static ChildBirthdayDayDelegate newInstance(String selectYear, String selectMonth, String selectDay) {
        // 新建一个Fragment对象
        Bundle args = new Bundle();
        args.putString("year", selectYear);
        args.putString("month", selectMonth);
        args.putString("day", selectDay);
        ChildBirthdayDayDelegate fragment = new ChildBirthdayDayDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reuses the month grid layout; only the recycler_view id is looked up from it.
     */
    @Override
    public Object setLayout() {
        return R.layout.delegate_child_birthday_month;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        // If getArguments() returns null the exception is swallowed and the fields keep their
        // values, null on a fresh instance, so initDatas falls back to 30 days.
        try {
            selectYear = getArguments().getString("year");
            selectMonth = getArguments().getString("month");
            selectDay = getArguments().getString("day");
        } catch (Exception e) {
        }

        // The list must be filled before initAdapter copies it into the adapter.
        initDatas();
        initAdapter();
    }

    /**
     * Before onBindView the adapter is null, so only the fields and mList change; afterwards the
     * adapter takes the new list, which also changes the cell count when the month length differs.
     */
    public void selectDay(String selectYear, String selectMonth, String selectDay) {
        this.selectYear = selectYear;
        this.selectMonth = selectMonth;
        this.selectDay = selectDay;

        initDatas();
        if (myRecyclerViewAdapter != null) {
            myRecyclerViewAdapter.setSelectDay(mList, selectDay);
        }
    }

    private void initDatas() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();

        // Fallback length used whenever the year or month is null or empty.
        int day = 30;
        if (!TextUtils.isEmpty(selectYear) && !TextUtils.isEmpty(selectMonth)) {
            // A non-numeric month throws NumberFormatException here, outside the try in
            // onBindView.
            int month = Integer.parseInt(selectMonth);
            String selectMM;
            // Pads single-digit months to build year-MM-01; "2" and "02" both parse to 2 and
            // become "02".
            if (month < 10) {
                selectMM = "0" + month;
            } else {
                selectMM = selectMonth;
            }
            String date = selectYear + "-" + selectMM + "-01";
            day = DateUtils.getDaysOfMonth(date);
        }
        for (int i = 0; i < day; i++) {
            // Labels have no leading zero, so a selected day of "05" never matches the "5" cell.
            mList.add(i + 1 + "");
        }

    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, ColumNum, GridLayoutManager.VERTICAL, false));
        myRecyclerViewAdapter = new ItemRecyclerViewAdapter(mList, selectDay);
        mRecyclerView.setAdapter(myRecyclerViewAdapter);
    }

    /**
     * Highlights the cell whose label equals selectDay and picks each cell's background from its
     * place in the grid.
     */
    public static class ItemRecyclerViewAdapter extends RecyclerView.Adapter<ItemRecyclerViewAdapter.MyViewHolder> implements View.OnClickListener {

        public String selectDay;

        private List<String> itemList = new ArrayList<>();

        public ItemRecyclerViewAdapter(List<String> data, String selectDay) {
            this.selectDay = selectDay;
            itemList.addAll(data);
        }


        /**
         * Returns an empty string for an empty list; any other out-of-range position throws from
         * List.get.
         */
        public String getData(int position) {
            if (itemList.isEmpty()) return "";
            return itemList.get(position);
        }


        /**
         * The label comes from the view tag; the event gets 3 as its first argument, where the
         * month grid uses 2 and the year grid 1.
         */
        @Override
        public void onClick(View v) {
            String selectDay = (String) v.getTag();
            EventBus.getDefault().post(new MessageEventSelectBirthday(3, selectDay));
        }

        public void setSelectDay(List<String> data, String selectDay) {
            itemList.clear();
            itemList.addAll(data);
            this.selectDay = selectDay;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ItemRecyclerViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The adapter itself handles clicks for every cell it creates.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delegate_child_birthday_year_grid_item, null);
            view.setOnClickListener(this);
            return new ItemRecyclerViewAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemRecyclerViewAdapter.MyViewHolder holder, int position) {
            String item = itemList.get(position);
            holder.mView.setText(item + "日");
            holder.mView.setActivated(TextUtils.equals(item, selectDay));
            // For 31 days: cell 0 gets lt_round_rb, cell 4 rt_round_b, cells 9 to 29 that end a
            // row b_border, and since 31 / 5 * 5 = 30, cell 30 opens the partial last row and gets
            // lb_round_r; the rest get br_border. With 30 days cell 29 ends a row and is the last
            // item, so it takes rb_round_no_border.
            if (position == 0) {
                holder.mView.setBackgroundResource(R.drawable.grid_item_bg_with_lt_round_rb_border_selector);
            } else {
                if ((position + 1) % ColumNum == 0) {
                    if (position + 1 == getItemCount()) {
                        holder.mView.setBackgroundResource(R.drawable.grid_item_bg_with_rb_round_no_border_selector);
                    } else if (position + 1 == ColumNum) {
                        holder.mView.setBackgroundResource(R.drawable.grid_item_bg_with_rt_round_b_border_selector);
                    } else {
                        holder.mView.setBackgroundResource(R.drawable.grid_item_bg_with_b_border_selector);
                    }
                } else {
                    if (position >= getItemCount() / ColumNum * ColumNum) {
                        if (position % ColumNum == 0) {
                            holder.mView.setBackgroundResource(R.drawable.grid_item_bg_with_lb_round_r_border_selector);
                        } else {
                            holder.mView.setBackgroundResource(R.drawable.grid_item_bg_with_r_border_selector);
                        }
                    } else {
                        holder.mView.setBackgroundResource(R.drawable.grid_item_bg_with_br_border_selector);
                    }
                }
            }
            // onClick posts this tag, so each bind must refresh it for the current label.
            holder.itemView.setTag(item);
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        /**
         * Holds the tv_name TextView, which receives the text, activated state and background.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            // 每一项中的文字
            TextView mView;

            public MyViewHolder(View itemView) {
                super(itemView);
                mView = itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
