/*
 * Binds blacklist entries into the fixed violation row layout: a Glide avatar, the name, the user
 * ID, the content text and the handling time.
 */
package com.renrivik.rerurneeapp.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.BlacklistBean;

import java.util.List;

public class ViolationAdapter extends BaseQuickAdapter<BlacklistBean.DataBean.ListsBean,
        BaseViewHolder> {
    public ViolationAdapter(List<BlacklistBean.DataBean.ListsBean> list) {
        super(R.layout.layout_violation_list_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlacklistBean.DataBean.ListsBean item) {
        // Glide loads the face URL and shows the dazhanwei drawable if the load fails.
        Glide.with(mContext)
                .load(item.getFace())
                .apply(new RequestOptions()
                        .error(R.drawable.dazhanwei))
                .into((ImageView) helper.getView(R.id.iv_avatar));

        String name = item.getUsername();
        // Name, content and time are written only when non-empty; otherwise the view keeps the
        // text it already had.
        if (!TextUtils.isEmpty(name))
            helper.setText(R.id.tv_name, name);

        long id = item.getUserid();
        // The ID is always shown, so a userid of 42 gives "(ID: 42)".
        helper.setText(R.id.tv_id, "(ID: " + id + ")");

        String info = item.getContent();
        if (!TextUtils.isEmpty(info))
            helper.setText(R.id.tv_info, info);

        String time = item.getAddtime();
        if (!TextUtils.isEmpty(time))
            helper.setText(R.id.tv_time, "处理时间: " + time);
    }
}
