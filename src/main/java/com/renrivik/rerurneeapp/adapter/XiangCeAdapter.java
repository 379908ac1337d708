/*
 * Holds XiangCeEntity items for a layout chosen by the caller. convert binds no item data, so each
 * row appears exactly as its layout defines it.
 */
package com.renrivik.rerurneeapp.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.rerurneeapp.bean.XiangCeEntity;

import java.util.List;

public class XiangCeAdapter extends BaseQuickAdapter<XiangCeEntity, BaseViewHolder> {
    public XiangCeAdapter(int layoutResId, @Nullable List<XiangCeEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XiangCeEntity item) {
        
    }
}
