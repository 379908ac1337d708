/*
 * Shows a list of plain strings through BaseQuickAdapter, one per item_detial_basic row, in its
 * tv_value text.
 */
package com.renrivik.rerurneeapp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.rerurneeapp.R;

import java.util.List;

public class DetailBasicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DetailBasicAdapter(List<String> data) {
        super(R.layout.item_detial_basic, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_value,item);
    }
}
