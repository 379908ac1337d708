/*
 * Binds each received-rose entry into the given row layout by copying name, avatar, addtime and
 * content into their views, and routes taps on rl_content to the adapter's item-child click
 * listener.
 */
package com.renrivik.rerurneeapp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.ReceiveRoseBean;

import java.util.List;

public class RoseAdapter extends BaseQuickAdapter<ReceiveRoseBean.DataBean.ListsBean, BaseViewHolder> {
    public RoseAdapter(int layoutResId, List<ReceiveRoseBean.DataBean.ListsBean> rosListBeans) {
        super(layoutResId, rosListBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiveRoseBean.DataBean.ListsBean item) {
        String face = item.getFace();
        helper.setText(R.id.tv_name, item.getUsername());
        // No placeholder is set, so dazhanwei appears only when the load fails.
        Glide.with(mContext).load(face).apply(new RequestOptions()
                .error(R.drawable.dazhanwei)).into((ImageView) helper.getView(R.id.iv_photo));
        helper.setText(R.id.tv_time, item.getAddtime());
        helper.setText(R.id.tv_num, item.getContent());
        helper.addOnClickListener(R.id.rl_content);
    }
}
