/*
 * Feeds a recommendation list whose rows come from RecommendEntity list items: position 0 is drawn
 * as a horizontal local strip, position 2 as a horizontal VIP strip, and every other position as
 * one profile card. getDefItemViewType picks the type, and onCreateDefViewHolder inflates the
 * matching layout into a LocalViewHolder or VipViewHolder. convert then binds the item's localList
 * or vipList into that holder's nested LocalAdapter or VipAdapter, or fills the card views
 * directly. Holders and nested adapters are inner classes, so they all report buys, web taps, item
 * taps and load-more requests through the outer onVipListListener.
 */
package com.renrivik.rerurneeapp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.RecommendEntity;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;

import java.util.ArrayList;
import java.util.List;

public class RecommeVipAdapter extends BaseQuickAdapter<RecommendEntity.DataBean.ListsBean, BaseViewHolder> {
    /**
     * Type codes returned from getDefItemViewType; onCreateDefViewHolder and convert switch on
     * them, and any other code from the base class falls through to the plain card layout.
     */
    private static final int VIP_TYPE = 2;
    private static final int LOCAL_TYPE = 1;
    private int mVipLayoutResId;
    OnVipListListener onVipListListener;
    private int mLocalLayoutResId;

    /**
     * layoutResId is read by index: [0] is the card layout given to the base class, [1] the VIP
     * strip and [2] the local strip. Fewer than three ids throws ArrayIndexOutOfBoundsException.
     * The listener may be null, and every call site checks it.
     */
    public RecommeVipAdapter(List<RecommendEntity.DataBean.ListsBean> data, OnVipListListener onVipListListener, int... layoutResId) {
        super(layoutResId[0], data);
        mVipLayoutResId = layoutResId[1];
        mLocalLayoutResId = layoutResId[2];
        this.onVipListListener = onVipListListener;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Types are fixed by position, not by item content. With 6 items, position 0 gets
        // LOCAL_TYPE, position 2 gets VIP_TYPE, and 1, 3, 4 and 5 keep the base type, so the items
        // at 0 and 2 must carry localList and vipList.
        if (position == 0) {
            return LOCAL_TYPE;
        }
        if (position == 2) {
            return VIP_TYPE;
        }
        return super.getDefItemViewType(position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIP_TYPE) {
            return new VipViewHolder(getItemView(mVipLayoutResId, parent));
        }
        if (viewType == LOCAL_TYPE) {
            return new LocalViewHolder(getItemView(mLocalLayoutResId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendEntity.DataBean.ListsBean item) {
        // Strip rows ignore the item's own profile fields and only hand its embedded list to the
        // holder; the instanceof checks keep a base holder from being cast.
        switch (helper.getItemViewType()) {
            case LOCAL_TYPE:
                if (helper instanceof LocalViewHolder) {
                    ((LocalViewHolder) helper).refreshData(item.localList);
                }
                break;
            case VIP_TYPE:
                if (helper instanceof VipViewHolder) {
                    ((VipViewHolder) helper).refreshData(item.vipList);
                }
                break;
            default:
                helper.setText(R.id.tv_name, item.getUsername());


                // The income line is written only when getDetailIncome returns text; otherwise
                // tv_income is cleared.
                String detailIncome = UserProfileManager.getInstance().getDetailIncome(item.getIncome(), false);
                if (!TextUtils.isEmpty(detailIncome)) {
                    helper.setText(R.id.tv_income, detailIncome);
                } else {
                    helper.setText(R.id.tv_income, "");
                }

                // hot equal to 1 shows iv_hot and any other value hides it, so a reused row never
                // keeps an old flag.
                if (item.getHot() == 1) {
                    helper.getView(R.id.iv_hot).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_hot).setVisibility(View.GONE);
                }


                // marry_time is passed as a string. When no marriage time text comes back, tv_hope
                // is cleared.
                String marryTime = UserProfileManager.getInstance().getMarryTime(String.valueOf(item.getMarry_time()));

                // Example: province 江苏, address 南京 and a non-empty marriage text give 江苏-南京 |
                // 期待结婚时间： followed by that text. An empty address drops the -address part and
                // keeps the province.
                if (!TextUtils.isEmpty(marryTime)) {
                    String address = item.getAddress();
                    String province = item.getProvince();
                    if (!TextUtils.isEmpty(address)) {
                        helper.setText(R.id.tv_hope, province + "-" + address + " | 期待结婚时间：" + marryTime);
                    } else {
                        helper.setText(R.id.tv_hope, province + " | 期待结婚时间：" + marryTime);
                    }
                } else {
                    helper.setText(R.id.tv_hope, "");
                }

                // Age and height get their unit suffixes appended; sex 1 puts ic_male at the start
                // of tv_age, and any other value puts ic_female there.
                helper.setText(R.id.tv_age, item.getAge() + "岁");
                TextView tvAge = helper.getView(R.id.tv_age);
                tvAge.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getSex() == 1 ? R.mipmap.ic_male : R.mipmap.ic_female, 0, 0, 0);

                helper.setText(R.id.tv_height, item.getHeight() + "cm");
                // Most badge flags use 2 as the on value (member, id card, house, car), while
                // faceverify and is_dynamic use 1; each of these checks sets VISIBLE or GONE.
                if (item.getFaceverify() == 1) {
                    helper.getView(R.id.autonym).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.autonym).setVisibility(View.GONE);
                }
                if (item.getIs_video() == 2) {
                    helper.getView(R.id.iv_video).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_video).setVisibility(View.GONE);
                }

                if (item.getIs_member() == 2) {
                    helper.getView(R.id.iv_vip).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_vip).setVisibility(View.GONE);
                }
                if (item.getIs_video() == 2 | item.getIs_video() == 3) {
                    helper.getView(R.id.iv_video).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_video).setVisibility(View.GONE);
                }
                if (item.getIs_auth() == 2) {
                    helper.getView(R.id.iv_idcard).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_idcard).setVisibility(View.GONE);
                }
                if (item.getIs_house() == 2) {
                    helper.getView(R.id.iv_house).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_house).setVisibility(View.GONE);
                }
                if (item.getIs_cart() == 2) {
                    helper.getView(R.id.iv_car).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_car).setVisibility(View.GONE);
                }
                // like 0 shows ic_xingdong and 1 shows ic_hongxing; any other value leaves the
                // image untouched.
                if (item.getLike() == 0) {
                    ((ImageView) helper.getView(R.id.iv_xindong)).setImageResource(R.mipmap.ic_xingdong);
                } else if (item.getLike() == 1) {
                    ((ImageView) helper.getView(R.id.iv_xindong)).setImageResource(R.mipmap.ic_hongxing);
                }
                if (item.getIs_dynamic() == 1) {
                    helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_play).setVisibility(View.GONE);
                }
                // Any exception from starting the Glide load is printed and swallowed, so the
                // child click listeners below are still registered; dazhanwei covers both loading
                // and a failed face URL.
                try {
                    Glide.with(mContext).load(item.getFace()).apply(new RequestOptions().placeholder(R.drawable.dazhanwei).error(R.drawable.dazhanwei)).into((ImageView) helper.getView(R.id.iv_avatar));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Taps on iv_xindong and iv_chat go to the item-child click listener the host sets
                // on this adapter, not to OnVipListListener.
                helper.addOnClickListener(R.id.iv_xindong);
                helper.addOnClickListener(R.id.iv_chat);
                break;
        }
    }


    /**
     * Reports the count the base class reports; the strips are bound from data items.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }


    /**
     * Host callbacks for the strips. loadVipMore and loadLocalMore come from the scroll listeners
     * when a strip is dragged rightwards to its last item. onBuyVip and onBuyLocal come from each
     * strip's tv_vip_buy, and onItemClick from a tapped avatar in either nested adapter.
     * onWebClick gets type 0, 1 or 2 from the local strip's layout_vip, layout_question and
     * layout_fangpian.
     */
    public interface OnVipListListener {
        //加载更多
        void loadVipMore();

        void loadLocalMore();

        //购买vip
        void onBuyVip();

        void onBuyLocal();

        //查看详情
        void onItemClick(RecommendEntity.DataBean.ListsBean listsBean);

        //web
        void onWebClick(int type);
    }

    /**
     * Non-static so that its listeners can reach the outer onVipListListener; the holder owns its
     * nested VipAdapter and that adapter's list.
     */
    public class VipViewHolder extends BaseViewHolder {
        /**
         * vipList is declared before adapter because field initializers run in textual order, so
         * the nested adapter is built over a non-null list that refreshData later refills in
         * place.
         */
        List<RecommendEntity.DataBean.ListsBean> vipList = new ArrayList<>();
        TextView buyVipTv;
        VipAdapter adapter = new VipAdapter(R.layout.item_vip_sub_item, vipList);
        RecyclerView recyclerView;

        public VipViewHolder(View itemView) {
            super(itemView);
            buyVipTv = itemView.findViewById(R.id.tv_vip_buy);
            buyVipTv.setOnClickListener(v -> {
                if (onVipListListener != null) {
                    onVipListListener.onBuyVip();
                }
            });
            recyclerView = itemView.findViewById(R.id.vip_recycler);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Holds the direction of the latest scroll step: a step with dx > 0 sets it, and
                // any other step, including dx 0, clears it.
                boolean isSlidingToLast = false;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 当不滚动时
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //获取最后一个完全显示的ItemPosition
                        int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                        // Load-more fires only when scrolling stops with the last item fully shown
                        // after a rightward step. With 8 items, a last completely visible index of
                        // 7 equals 8 - 1, so loadVipMore is called; a leftward fling that settles
                        // at the end does not call it.
                        int totalItemCount = manager.getItemCount();
                        // 判断是否滚动到底部，并且是向右滚动
                        if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                            if (onVipListListener != null) {
                                onVipListListener.loadVipMore();
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // 向右滚动
                    if (dx > 0) {
                        isSlidingToLast = true;
                    } else {
                        // 向左滚动
                        isSlidingToLast = false;
                    }
                }
            });
        }

        /**
         * A null list is ignored and keeps the current items, while an empty list empties the
         * strip. The list is cleared and refilled rather than replaced, so the nested adapter
         * keeps working on the same instance.
         */
        public void refreshData(List<RecommendEntity.DataBean.ListsBean> newList) {
            if (newList != null) {
                vipList.clear();
                vipList.addAll(newList);
                adapter.notifyDataSetChanged();
            }
        }

        public void addData(List<RecommendEntity.DataBean.ListsBean> newList) {
            adapter.addData(newList);
        }
    }

    /**
     * Same structure as VipViewHolder, plus three web entry rows, and it hides itself when it has
     * no items.
     */
    public class LocalViewHolder extends BaseViewHolder {
        List<RecommendEntity.DataBean.ListsBean> localList = new ArrayList<>();
        TextView buyVipTv;
        RecyclerView recyclerView;
        LocalAdapter adapter;


        public LocalViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.layout_vip).setOnClickListener(v -> {
                if (onVipListListener != null) {
                    onVipListListener.onWebClick(0);
                }
            });
            itemView.findViewById(R.id.layout_question).setOnClickListener(v -> {
                if (onVipListListener != null) {
                    onVipListListener.onWebClick(1);
                }
            });
            itemView.findViewById(R.id.layout_fangpian).setOnClickListener(v -> {
                if (onVipListListener != null) {
                    onVipListListener.onWebClick(2);
                }
            });
            // Built after super(); localList was already set by its field initializer, so the
            // adapter gets a non-null list.
            adapter = new LocalAdapter(R.layout.item_local_sub_item,localList);
            // Same tv_vip_buy id as the VIP strip layout, but here it reports onBuyLocal.
            buyVipTv = itemView.findViewById(R.id.tv_vip_buy);
            buyVipTv.setOnClickListener(v -> {
                if (onVipListListener != null) {
                    onVipListListener.onBuyLocal();
                }
            });
            recyclerView = itemView.findViewById(R.id.vip_recycler);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                boolean isSlidingToLast = false;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 当不滚动时
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //获取最后一个完全显示的ItemPosition
                        int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                        // Same end-of-strip rule as the VIP strip, reporting loadLocalMore
                        // instead.
                        int totalItemCount = manager.getItemCount();
                        // 判断是否滚动到底部，并且是向右滚动
                        if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                            if (onVipListListener != null) {
                                onVipListListener.loadLocalMore();
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // 向右滚动
                    if (dx > 0) {
                        isSlidingToLast = true;
                    } else {
                        // 向左滚动
                        isSlidingToLast = false;
                    }
                }
            });
        }

        /**
         * A null or empty list collapses the row to height 0 instead of removing it, and localList
         * keeps its previous contents. A non-empty list refills localList and restores
         * WRAP_CONTENT; setLayoutParams applies the new height.
         */
        public void refreshData(List<RecommendEntity.DataBean.ListsBean> newList) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (newList != null && newList.size() > 0) {
                localList.clear();
                localList.addAll(newList);
                adapter.notifyDataSetChanged();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }

        public void addData(List<RecommendEntity.DataBean.ListsBean> newList) {
            adapter.addData(newList);
        }
    }




    /**
     * Binds one avatar tile in the local strip: the image, the name and an age | address line.
     */
    public class LocalAdapter extends BaseQuickAdapter<RecommendEntity.DataBean.ListsBean, BaseViewHolder> {
        public LocalAdapter(int layoutResId, @Nullable List<RecommendEntity.DataBean.ListsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecommendEntity.DataBean.ListsBean item) {
            Glide.with(mContext).load(item.getFace()).apply(new RequestOptions()
                    .placeholder(R.drawable.dazhanwei)
                    .error(R.drawable.dazhanwei)).into((ImageView) helper.getView(R.id.item_vip_iv));
            // The item is stored as the view tag and read back on click, so a tap reports the item
            // from the latest bind of that tile.
            helper.getView(R.id.item_vip_iv).setTag(item);
            helper.getView(R.id.item_vip_iv).setOnClickListener(view -> {
                RecommendEntity.DataBean.ListsBean item1 = (RecommendEntity.DataBean.ListsBean) view.getTag();
                if (item1 != null && onVipListListener != null) {
                    onVipListListener.onItemClick(item1);
                }
            });
            ((TextView) helper.getView(R.id.tv_local_name)).setText(item.getUsername());
            String address = item.getAddress();
            // tv_local_info is written only when address has text.
            if(!TextUtils.isEmpty(address)){
                ((TextView) helper.getView(R.id.tv_local_info)).setText(item.getAge() + "岁"+ " | "+address);
            }

        }
    }

    /**
     * Binds one avatar tile in the VIP strip; taps use the same tag-based onItemClick path as
     * LocalAdapter.
     */
    public class VipAdapter extends BaseQuickAdapter<RecommendEntity.DataBean.ListsBean, BaseViewHolder> {
        public VipAdapter(int layoutResId, @Nullable List<RecommendEntity.DataBean.ListsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecommendEntity.DataBean.ListsBean item) {
            Glide.with(mContext).load(item.getFace()).apply(new RequestOptions()
                    .placeholder(R.drawable.dazhanwei)
                    .error(R.drawable.dazhanwei)).into((ImageView) helper.getView(R.id.item_vip_iv));
            helper.getView(R.id.item_vip_iv).setTag(item);
            helper.getView(R.id.item_vip_iv).setOnClickListener(view -> {
                RecommendEntity.DataBean.ListsBean item1 = (RecommendEntity.DataBean.ListsBean) view.getTag();
                if (item1 != null && onVipListListener != null) {
                    onVipListListener.onItemClick(item1);
                }
            });

            String province = item.getProvince();
            String address = item.getAddress();
            // Example: age 28, province 浙江 and address 杭州 give 28岁 | 浙江-杭州, and the province alone
            // gives 28岁 | 浙江. Without a province the info text is not set, even when an address
            // exists.
            if(!TextUtils.isEmpty(province)&&!TextUtils.isEmpty(address)){
                ((TextView) helper.getView(R.id.item_vip_info)).setText(item.getAge() + "岁"+ " | "+province+"-"+address);
            }else if(!TextUtils.isEmpty(province)){
                ((TextView) helper.getView(R.id.item_vip_info)).setText(item.getAge() + "岁"+ " | "+province);
            }
        }
    }
}
