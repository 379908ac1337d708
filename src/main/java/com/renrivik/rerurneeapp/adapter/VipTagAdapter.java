/*
 * Shows VipDescItem entries as tiles. Each row inflates item_vip_tag_layout, the holder finds its
 * icon and two text views once, and binding loads the icon address with Glide and sets the title
 * and description. The list is kept by reference, and a null list shows no rows.
 */
package com.renrivik.rerurneeapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.VipPriceDataResponse;

import java.util.List;

/**
 * VIP benefit tiles: icon, title and a short description each.
 */
public class VipTagAdapter extends RecyclerView.Adapter<VipTagAdapter.Holder> {

    private final List<VipPriceDataResponse.VipDescItem> list;

    public VipTagAdapter(List<VipPriceDataResponse.VipDescItem> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_tag_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The item is read without a null check; the position comes from RecyclerView and stays
        // below getItemCount.
        VipPriceDataResponse.VipDescItem item = list.get(position);
        // Glide ties the request to the image view, so on a recycled holder this load replaces the
        // earlier one.
        Glide.with(holder.itemView.getContext()).load(item.icon).into(holder.ivIcon);
        holder.tvTitle.setText(item.title);
        holder.tvDesc.setText(item.desc);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the view lookups so onBindViewHolder does none.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle, tvDesc;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
