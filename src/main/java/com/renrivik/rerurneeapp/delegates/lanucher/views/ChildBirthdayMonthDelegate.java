/*
 * Shows the twelve months as a five-column grid and posts the tapped month over EventBus. The
 * selected month arrives as the "month" argument, is read in onBindView and is passed with the
 * fixed list "1" to "12" into the nested adapter. selectMonth later only swaps the highlighted
 * value and redraws, since the list never changes.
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildBirthdayMonthDelegate extends LeftDelegate {
    /**
     * Bound by ButterKnife from R.id.recycler_view; initAdapter needs it set.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    List<String> mList;

    ItemRecyclerViewAdapter myRecyclerViewAdapter;

    private static final int ColumNum = 5;

    public String selectMonth;

    /**
     * Stores the month under "month", the key onBindView reads.
     */
    public static ChildBirthdayMonthDelegate newInstance(String selectMonth) {
        // 新建一个Fragment对象
        Bundle args = new Bundle();
        args.putString("month", selectMonth);
        ChildBirthdayMonthDelegate fragment = new ChildBirthdayMonthDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_child_birthday_month;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        // A null arguments Bundle is caught, leaving selectMonth unchanged, null on a fresh
        // instance, so no cell is highlighted.
        try {
            selectMonth = getArguments().getString("month");
        } catch (Exception e) {
        }

        initDatas();
        initAdapter();
    }

    /**
     * Before onBindView the adapter is null and only the field changes; onBindView then assigns it
     * from the arguments again.
     */
    public void selectMonth(String selectMonth) {
        this.selectMonth = selectMonth;
        if (myRecyclerViewAdapter != null) {
            myRecyclerViewAdapter.setSelectMonth(selectMonth);
        }
    }

    /**
     * Labels carry no leading zero, so a selected month must be "1" to "12", not "01", to match a
     * cell.
     */
    private void initDatas() {
        mList = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            mList.add(i + 1 + "");
        }

    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, ColumNum, GridLayoutManager.VERTICAL, false));
        myRecyclerViewAdapter = new ItemRecyclerViewAdapter(mList, selectMonth);
        mRecyclerView.setAdapter(myRecyclerViewAdapter);
    }

    /**
     * Highlights the cell equal to selectMonth and posts the tapped label with 2 as the event's
     * first argument.
     */
    public static class ItemRecyclerViewAdapter extends RecyclerView.Adapter<ItemRecyclerViewAdapter.MyViewHolder> implements View.OnClickListener {

        public String selectMonth;

        private List<String> itemList;

        /**
         * Empty string for a null or empty list; otherwise List.get throws on an out-of-range
         * position.
         */
        public String getData(int position) {
            if (itemList == null || itemList.isEmpty()) return "";
            return itemList.get(position);
        }


        @Override
        public void onClick(View v) {
            String selectMonth = (String) v.getTag();
            EventBus.getDefault().post(new MessageEventSelectBirthday(2, selectMonth));
        }

        public void setSelectMonth(String selectMonth) {
            this.selectMonth = selectMonth;
            notifyDataSetChanged();
        }

        /**
         * Copies the given list, so later changes to the delegate's mList do not reach the grid.
         */
        public ItemRecyclerViewAdapter(List<String> data, String selectMonth) {
            this.selectMonth = selectMonth;
            itemList = new ArrayList<>();
            itemList.addAll(data);
        }

        @NonNull
        @Override
        public ItemRecyclerViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every created cell sends its clicks to this adapter's onClick.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delegate_child_birthday_year_grid_item, null);
            view.setOnClickListener(this);
            return new ItemRecyclerViewAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemRecyclerViewAdapter.MyViewHolder holder, int position) {
            String item = itemList.get(position);
            holder.mView.setText(item + "月");
            holder.mView.setActivated(TextUtils.equals(item, selectMonth));
            // For 12 months: cell 0 gets lt_round_rb, cell 4 rt_round_b, cell 9 b_border, and
            // since 12 / 5 * 5 = 10, cells 10 and 11 form the partial last row, 10 getting
            // lb_round_r and 11 r_border; the others get br_border.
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
            // onClick reads this tag, so each bind refreshes it for the current label.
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
}
