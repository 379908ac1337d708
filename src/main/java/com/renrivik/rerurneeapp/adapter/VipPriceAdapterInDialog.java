/*
 * Shows the same price tiles as VipPriceAdapter, but takes the tile size from a width passed to
 * the constructor instead of the parent view's width. Binding, selection and callbacks are
 * inherited.
 */
package com.renrivik.rerurneeapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.VipPriceDataResponse;

import java.util.List;

public class VipPriceAdapterInDialog extends VipPriceAdapter {

    private int widthParent;

    public VipPriceAdapterInDialog(List<VipPriceDataResponse.VipPriceItem> list, int widthParent) {
        super(list);
        this.widthParent = widthParent;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A width of 600 gives tiles 200 px wide and 200 + 22 = 222 px high.
        int widthParentSpace = widthParent/3;
        //高度在宽的基础上加上间距
        int heightItemView = widthParentSpace+widthParentSpace/9;
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_price_layout,parent,false);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) convertView.getLayoutParams();
        params.width = widthParentSpace;
        params.height = heightItemView;
        convertView.setLayoutParams(params);
        // Holder is the parent class's inner class, so its click listener updates this adapter's
        // selection and list.
        return new Holder(convertView);
    }
}
