/*
 * Shows VIP price plans as fixed-size tiles, each one third of the parent's width, and keeps a
 * single selected plan. The selection starts as the first plan flagged is_check "1". A tap reads
 * the plan stored as the tile's tag, makes it the selection, redraws every tile and reports the
 * plan's index to an optional OnItemChecked callback. Binding marks the selected tile's price
 * layout and shows the promotional badge only on that tile.
 */
package com.renrivik.rerurneeapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.VipPriceDataResponse;

import java.util.List;

public class VipPriceAdapter extends RecyclerView.Adapter<VipPriceAdapter.Holder> {

    private Context context;

    /**
     * list must be assigned before getSelectVipPriceItem runs, because that method reads it.
     * selectItem is still null at this point, so the is_check scan picks the starting plan.
     */
    public VipPriceAdapter(List<VipPriceDataResponse.VipPriceItem> list) {
        this.list = list;
        selectItem=getSelectVipPriceItem();
    }

    private List<VipPriceDataResponse.VipPriceItem> list;
    /**
     * onBindViewHolder compares this by reference, so it must be one of the objects held in list.
     */
    private VipPriceDataResponse.VipPriceItem selectItem;
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Integer division: a 900 px parent gives tiles 300 px wide and 300 + 300/9 = 333 px high.
        // The parent must already have its measured width here.
        int widthParentSpace = parent.getWidth()/3;
        //高度在宽的基础上加上间距
        int heightItemView = widthParentSpace+ widthParentSpace /9;

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_price_layout,parent,false);
        // Inflating with the parent while not attaching to it gives the view RecyclerView's layout
        // params, which makes this cast valid.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) convertView.getLayoutParams();
        params.width = widthParentSpace;
        params.height = heightItemView;
        convertView.setLayoutParams(params);
        return new Holder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        VipPriceDataResponse.VipPriceItem item = list.get(position);
        // The tag carries the plan to the click listener in Holder.
        holder.itemView.setTag(item);
        holder.tvMonthNum.setText(item.price_title);
        holder.tvPrice.setText(item.aver_price);
        // Plan id "15" gets fixed renewal text, no price suffix and a "推荐" badge. All other plans
        // show a price line and, if price_desc is set, a badge.
        if ("15".equalsIgnoreCase(item.product_id)) {
            holder.tvPriceOriginal.setText("每月自动续费可随时关闭");
            holder.tvPriceSuffix.setVisibility(View.GONE);
            holder.ivYouhui.setVisibility(View.VISIBLE);
            holder.ivYouhui.setText(" 推荐 ");
        } else {
            //金额
            holder.tvPriceSuffix.setVisibility(View.VISIBLE);
            // Both prices must be present, or tvPriceOriginal is left untouched. When the two
            // differ, the present price is shown, for example "¥68".
            if (!TextUtils.isEmpty(item.present_price) && !TextUtils.isEmpty(item.original_price)) {
                if (!item.present_price.equalsIgnoreCase(item.original_price)) {
                    holder.tvPriceOriginal.setText("\u00A5" + item.present_price);
                } else {
                    holder.tvPriceOriginal.setText("\u00A5" + item.original_price);
                }
            }
            if (!TextUtils.isEmpty(item.price_desc)) {
                holder.ivYouhui.setVisibility(View.VISIBLE);
                holder.ivYouhui.setText(item.price_desc);
            } else {
                holder.ivYouhui.setVisibility(View.GONE);
            }
        }
        holder.tv_lisheng.setVisibility(TextUtils.isEmpty(item.price_discount)?View.GONE:View.VISIBLE);
        holder.tv_lisheng.setText(item.price_discount);
        // Selection is checked by identity. The check just below then hides the badge on every
        // unselected tile, so a badge set by either branch above appears only on the selected one.
        holder.layoutPrice.setSelected(selectItem == item);
        //隐藏推荐,
        if (selectItem != item)
            holder.ivYouhui.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder{
        ViewGroup layoutPrice;
        TextView tvMonthNum,tvPrice,tvPriceSuffix,tvPriceOriginal, ivYouhui, tv_lisheng;

        public Holder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads back the plan set as the tag in onBindViewHolder. The full redraw
                    // restyles both the old and the new selection.
                    selectItem = (VipPriceDataResponse.VipPriceItem) v.getTag();
                    if (selectItem == null)return;
                    notifyDataSetChanged();
                    if (onItemChecked!=null){
                        // indexOf returns the first equal element, which gives the plan's position
                        // in list for the callback.
                        onItemChecked.onItemChecked(list.indexOf(selectItem));
                    }
                }
            });

            layoutPrice = itemView.findViewById(R.id.layout_price);
            tvMonthNum = itemView.findViewById(R.id.tv_month_num);
            tvPrice =  itemView.findViewById(R.id.tv_price);
            tvPriceSuffix =  itemView.findViewById(R.id.tv_price_suffix);
            tvPriceOriginal =  itemView.findViewById(R.id.tv_price_original);
            ivYouhui =  itemView.findViewById(R.id.iv_youhui);
            tv_lisheng = itemView.findViewById(R.id.tv_lisheng);
        }
    }

    public interface OnItemChecked{
        void onItemChecked(int position);
    }
    private OnItemChecked onItemChecked;

    public void setOnItemChecked(OnItemChecked onItemChecked) {
        this.onItemChecked = onItemChecked;
    }
    /**
     * Returns null for a null or empty list. Otherwise it returns the current selection if there
     * is one, else the first plan whose is_check equals "1" ignoring case, else null.
     */
    public VipPriceDataResponse.VipPriceItem getSelectVipPriceItem() {
        if (null == list || list.size()<=0)return null;
        if (selectItem!=null)return selectItem;

        for (VipPriceDataResponse.VipPriceItem item : list) {
            if ("1".equalsIgnoreCase(item.is_check))
                return item;
        }
        return null;
    }


}
