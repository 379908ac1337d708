/*
 * Binds video-call records into rows: name, a Glide avatar that falls back to the dazhanwei
 * drawable, an age/height/income line, a VIP badge, location, time and a call-state label. Every
 * bind sets each of these views except the state label, which is written only for the three del
 * codes the switch handles.
 */
package com.renrivik.rerurneeapp.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.VideoRecordDataBean;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;

import java.util.List;

public class VideoRecordAdapter extends BaseQuickAdapter<VideoRecordDataBean.ListsBean, BaseViewHolder> {
    public VideoRecordAdapter(int layoutResId, List<VideoRecordDataBean.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoRecordDataBean.ListsBean item) {
        helper.setText(R.id.tv_name,item.username);
        String face = item.face;
        RequestOptions options = new RequestOptions()
                .error(R.drawable.dazhanwei);
        Glide.with(mContext)
                .load(face)
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv_avatar));
        // Age and height go in unconditionally, so age 0 prints "0岁"; the income text comes from
        // UserProfileManager.getDetailIncome.
        String info = item.age+"岁 | "+item.height+"cm | "+ UserProfileManager.getInstance()
                .getDetailIncome(item.income,false);
        if (!TextUtils.isEmpty(info)){
            helper.setText(R.id.tv_info,info);
        }
        // Here is_member is an int, not a string; 2 selects the VIP icon and any other value
        // clears it with resource 0.
        if (item.is_member==2){
            helper.setImageResource(R.id.iv_vip, R.mipmap.ic_title_vip);
        }else {
            helper.setImageResource(R.id.iv_vip, 0);
        }
        // The joined string is built first but shown only when province is non-empty, so province
        // "A" and address "B" give "A-B". Otherwise the bare address is shown.
        String addr = item.province+"-"+item.address;
        if (!TextUtils.isEmpty(item.province)){
            helper.setText(R.id.tv_location,addr);
        }else {
            helper.setText(R.id.tv_location,item.address);
        }
        helper.setText(R.id.tv_time, item.addtime);
        // A del value outside -1, 0 and 1 matches no case and leaves tv_state as it was.
        switch (item.del){
            //-1未接听 0已接受 ，1 已拒
            case 0:
                helper.setText(R.id.tv_state, "已接受");
                helper.setTextColor(R.id.tv_state,Color.parseColor("#ECD5A3"));
                break;
            case -1:
                helper.setText(R.id.tv_state, "未接听");
                helper.setTextColor(R.id.tv_state,Color.WHITE);
                break;
            case 1:
                helper.setText(R.id.tv_state, "已拒绝");
                helper.setTextColor(R.id.tv_state,Color.WHITE);
                break;
        }
    }
}
