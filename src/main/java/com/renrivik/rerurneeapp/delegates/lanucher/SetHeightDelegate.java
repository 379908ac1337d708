/*
 * Shows a height picker and passes the chosen height on to the next registration step. The user
 * profile arrives as the "user" parcelable argument. onBindView builds the decade start values,
 * styles the top bar and fills a RecyclerView whose adapter lays out each decade as a row of ten
 * tappable centimetre cells. A tap stores the value in the adapter and redraws all rows so only
 * that cell is activated. It then calls back into next, which writes the text into the profile and
 * starts SetCityDelegate with it.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;

import java.util.ArrayList;
import java.util.List;

public class SetHeightDelegate extends LeftDelegate {

    @BindView(R.id.topbar_back)
    TextView topbarBack;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Created once in initRecyclerView; after that the adapter owns the selected value, and the
     * delegate's height field is only its starting value.
     */
    RecyclerViewAdapter myRecyclerViewAdapter;
    List<Integer> mList;
    /**
     * Passed as the adapter's initial selection; at 0 it matches no cell, since cells run from 150
     * to 199, so nothing starts out activated.
     */
    int height = 0;
    /**
     * Read from the arguments in onBindView, then filled in by next before it is handed to
     * SetCityDelegate.
     */
    RegUserProfileBean userProfileBean;

    @Override
    public Object setLayout() {
        return R.layout.delegate_set_height;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        try {
            // Reads the bean under the same "user" key that newInstance writes; any exception here
            // is dropped and the field keeps its previous value.
            userProfileBean = getArguments().getParcelable("user");
        }catch (Exception e){}
        // initData must run before initRecyclerView, because the adapter is built from mList.
        initData();
        initTopBar();
        initRecyclerView();
    }


    private void initData(){
        mList = new ArrayList<>();
        // Yields 150, 160, 170, 180 and 190 (200 is excluded), so there are five rows; each row
        // shows its start plus 0 to 9, covering 150 to 199.
        for (int i = 150; i < 200; i = i + 10){
            mList.add(i);
        }
    }

    private void initTopBar() {
        topbarBack.setTextColor(Color.WHITE);
        topbarBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_bar_left_white_icon, 0, 0, 0);
    }

    private void initRecyclerView() {
        // The listener receives the tapped cell's text, for example "173", and forwards it
        // unchanged as the height string.
        myRecyclerViewAdapter = new RecyclerViewAdapter(getContext(), mList, height, new OnSelectListener() {
            @Override
            public void select(String data) {
                next(data);
            }
        });
        mRecyclerView.setAdapter(myRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // The smooth scroll is started through the layout manager, so it has to come after
        // setLayoutManager above.
        TopSmoothScroller topSmoothScroller = new TopSmoothScroller(getContext());
        //让 item滚动到RecyclerView 的顶部
        topSmoothScroller.setTargetPosition(0);
        mRecyclerView.getLayoutManager().startSmoothScroll(topSmoothScroller);//将其显示的item置顶
    }

    /**
     * 让Item 置顶
     */
    public class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        /**
         * SNAP_TO_START aligns the target view's leading edge with the list's leading edge, in
         * both directions, instead of scrolling only until the view is visible.
         */
        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }


    /**
     * Stores the profile under the "user" key that onBindView reads back.
     */
    public static SetHeightDelegate newInstance(RegUserProfileBean userProfileBean) {
        Bundle arg = new Bundle();
        arg.putParcelable("user", userProfileBean);
        SetHeightDelegate delegate = new SetHeightDelegate();
        delegate.setArguments(arg);
        return delegate;
    }

    @OnClick({R.id.topbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                // Leaves through the host activity's own back handling.
                getActivity().onBackPressed();//退出
                break;
        }
    }

    /**
     * The parameter shadows the height field; the tapped text is stored as-is on the profile, and
     * the city step receives the same bean.
     */
    private void next(String height){
        userProfileBean.height = height;
        start(SetCityDelegate.newInstance(userProfileBean));
    }


    /**
     * Each item is one decade row: a start label, ten value cells and two blank cells that only
     * carry borders. selectHeight is the single value drawn as activated across all rows.
     */
    public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemViewHolder> {

        private List<Integer> mDatas;
        private Context mContext;
        private OnSelectListener onSelectListener;//选中监听
        private int selectHeight;//选中身高

        public RecyclerViewAdapter(Context context, List<Integer> data, int selectHeight, OnSelectListener listener) {
            this.mContext = context;
            this.mDatas = data;
            this.selectHeight = selectHeight;
            this.onSelectListener = listener;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delegate_set_height_item_view, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Example: position 2 gives startheight 170, the label "170cm" and cells 170 to 179.
            int startheight = mDatas.get(position);
            holder.mHeightStartTv.setText(startheight + "cm");
            holder.mHeightTv150.setText(String.valueOf(startheight));
            holder.mHeightTv151.setText(String.valueOf(startheight + 1));
            holder.mHeightTv152.setText(String.valueOf(startheight + 2));
            holder.mHeightTv153.setText(String.valueOf(startheight + 3));
            holder.mHeightTv154.setText(String.valueOf(startheight + 4));
            holder.mHeightTv155.setText(String.valueOf(startheight + 5));
            holder.mHeightTv156.setText(String.valueOf(startheight + 6));
            holder.mHeightTv157.setText(String.valueOf(startheight + 7));
            holder.mHeightTv158.setText(String.valueOf(startheight + 8));
            holder.mHeightTv159.setText(String.valueOf(startheight + 9));
            // Cell +7 gets the plain bottom-border background on every row. The backgrounds that
            // depend on the row are set in each branch below, so a recycled view never keeps
            // another row's styling.
            holder.mHeightTv157.setBackgroundResource(R.drawable.grid_item_bg_with_b_border_selector);
            // First row: cell +3 gets a rounded top-right corner, cells +8 and +9 and the first
            // blank get right borders, and the divider under the start label is shown.
            if (position == 0) {
                holder.mHeightStartBottomDivider.setVisibility(View.VISIBLE);
                holder.mHeightTv153.setBackgroundResource(R.drawable.grid_item_bg_with_rt_round_b_border_selector);
                holder.mHeightTv158.setBackgroundResource(R.drawable.grid_item_bg_with_br_border_selector);
                holder.mHeightTv159.setBackgroundResource(R.drawable.grid_item_bg_with_br_border_selector);
                holder.mHeightTvBlank1.setBackgroundResource(R.drawable.grid_item_bg_with_br_border_selector);
                holder.mHeightTvBlank2.setBackgroundResource(R.drawable.grid_item_bg_with_b_border_selector);
            } else if (position == getItemCount() - 1) {
                holder.mHeightStartBottomDivider.setVisibility(View.VISIBLE);
                holder.mHeightTv153.setBackgroundResource(R.drawable.grid_item_bg_with_b_border_selector);
                holder.mHeightTv158.setBackgroundResource(R.drawable.grid_item_bg_with_r_border_selector);
                holder.mHeightTv159.setBackgroundResource(R.drawable.grid_item_bg_with_r_border_selector);
                holder.mHeightTvBlank1.setBackgroundResource(R.drawable.grid_item_bg_with_r_border_selector);
                holder.mHeightTvBlank2.setBackgroundResource(R.drawable.grid_item_bg_with_rb_round_no_border_selector);
            } else {
                // Middle rows hide the divider and use bottom-plus-right borders on the right-side
                // cells.
                holder.mHeightStartBottomDivider.setVisibility(View.GONE);
                holder.mHeightTv153.setBackgroundResource(R.drawable.grid_item_bg_with_b_border_selector);
                holder.mHeightTv158.setBackgroundResource(R.drawable.grid_item_bg_with_br_border_selector);
                holder.mHeightTv159.setBackgroundResource(R.drawable.grid_item_bg_with_br_border_selector);
                holder.mHeightTvBlank1.setBackgroundResource(R.drawable.grid_item_bg_with_br_border_selector);
                holder.mHeightTvBlank2.setBackgroundResource(R.drawable.grid_item_bg_with_b_border_selector);
            }

            // Every comparison is recomputed on each bind, so a rebind clears the old highlight;
            // with selectHeight in 150–199 exactly one cell in the whole list is activated.
            holder.mHeightTv150.setActivated(startheight == selectHeight);
            holder.mHeightTv151.setActivated(startheight + 1 == selectHeight);
            holder.mHeightTv152.setActivated(startheight + 2 == selectHeight);
            holder.mHeightTv153.setActivated(startheight + 3 == selectHeight);
            holder.mHeightTv154.setActivated(startheight + 4 == selectHeight);
            holder.mHeightTv155.setActivated(startheight + 5 == selectHeight);
            holder.mHeightTv156.setActivated(startheight + 6 == selectHeight);
            holder.mHeightTv157.setActivated(startheight + 7 == selectHeight);
            holder.mHeightTv158.setActivated(startheight + 8 == selectHeight);
            holder.mHeightTv159.setActivated(startheight + 9 == selectHeight);
            // Only the ten value cells get the listener; the start label and the blanks do not, so
            // the parse in the listener only ever sees numeric text.
            holder.mHeightTv150.setOnClickListener(onItemClickLisenter);
            holder.mHeightTv151.setOnClickListener(onItemClickLisenter);
            holder.mHeightTv152.setOnClickListener(onItemClickLisenter);
            holder.mHeightTv153.setOnClickListener(onItemClickLisenter);
            holder.mHeightTv154.setOnClickListener(onItemClickLisenter);
            holder.mHeightTv155.setOnClickListener(onItemClickLisenter);
            holder.mHeightTv156.setOnClickListener(onItemClickLisenter);
            holder.mHeightTv157.setOnClickListener(onItemClickLisenter);
            holder.mHeightTv158.setOnClickListener(onItemClickLisenter);
            holder.mHeightTv159.setOnClickListener(onItemClickLisenter);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Shared by every cell in every row; it reads the tapped cell's text, so the selection
         * follows what is shown rather than the adapter position.
         */
        private View.OnClickListener onItemClickLisenter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v instanceof TextView){
                    String height = ((TextView)v).getText().toString();
                    // notifyDataSetChanged rebinds every row so the previous cell is deactivated
                    // and the new one activated; the listener is told afterwards.
                    selectHeight = Integer.parseInt(height);
                    notifyDataSetChanged();
                    // When no listener is set, a tap only moves the highlight.
                    if(onSelectListener != null){
                        onSelectListener.select(height);
                    }
                }
            }
        };

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView mHeightStartTv;
            View mHeightStartBottomDivider;
            TextView mHeightTv150;
            TextView mHeightTv151;
            TextView mHeightTv152;
            TextView mHeightTv153;
            TextView mHeightTv154;
            TextView mHeightTv155;
            TextView mHeightTv156;
            TextView mHeightTv157;
            TextView mHeightTv158;
            TextView mHeightTv159;
            TextView mHeightTvBlank1;
            TextView mHeightTvBlank2;

            /**
             * Looks up each child once per holder, so binding does not search the view tree again.
             */
            ItemViewHolder(View itemView) {
                super(itemView);
                mHeightStartTv = itemView.findViewById(R.id.height_start_tv);
                mHeightStartBottomDivider = itemView.findViewById(R.id.height_start_bottom_divider);
                mHeightTv150 = itemView.findViewById(R.id.tv_150);
                mHeightTv151 = itemView.findViewById(R.id.tv_151);
                mHeightTv152 = itemView.findViewById(R.id.tv_152);
                mHeightTv153 = itemView.findViewById(R.id.tv_153);
                mHeightTv154 = itemView.findViewById(R.id.tv_154);
                mHeightTv155 = itemView.findViewById(R.id.tv_155);
                mHeightTv156 = itemView.findViewById(R.id.tv_156);
                mHeightTv157 = itemView.findViewById(R.id.tv_157);
                mHeightTv158 = itemView.findViewById(R.id.tv_158);
                mHeightTv159 = itemView.findViewById(R.id.tv_159);
                mHeightTvBlank1 = itemView.findViewById(R.id.tv_blank1);
                mHeightTvBlank2 = itemView.findViewById(R.id.tv_blank2);
            }
        }
    }
}
