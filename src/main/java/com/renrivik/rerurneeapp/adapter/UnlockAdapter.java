/*
 * Binds each FanKeBean entry into a row with name, a Glide avatar that falls back to the dazhanwei
 * drawable, an age/height/income line, a location line and a VIP badge. updateMember recomputes
 * the public mask flag from a member code and redraws every row, while convert hides the photo
 * mask view on each bind.
 */
package com.renrivik.rerurneeapp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.FanKeBean;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;

import java.util.List;

public class UnlockAdapter extends BaseQuickAdapter<FanKeBean.DataBean.ListsBean,
        BaseViewHolder> {
    /**
     * Starts true, and updateMember sets it false only for member code "2".
     */
    public boolean mask = true;

    public UnlockAdapter(int layoutResId, @Nullable List<FanKeBean.DataBean.ListsBean> data) {
        super(layoutResId, data);
    }

    /**
     * Any code other than "2", null included, leaves mask true; notifyDataSetChanged then rebinds
     * all rows.
     */
    public void updateMember(String is_member) {
        mask = !TextUtils.equals(is_member, "2");
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, FanKeBean.DataBean.ListsBean item) {
        ImageView ivMask = helper.getView(R.id.iv_photo_mask);
        ivMask.setVisibility(View.GONE);
        //姓名
        helper.setText(R.id.tv_name, item.username);
        //图像
        Glide.with(mContext)
                .load(item.face)
                .apply(new RequestOptions()
                        .error(R.drawable.dazhanwei))
                .into((ImageView) helper.getView(R.id.iv_photo));
        // Each piece is added only when present, so age 28, height 170 and income text X give "28岁
        // | 170cm | X", and age 0 drops its piece.
        String ageJobStr = "";
        if (item.age > 0) {
            ageJobStr += item.age + "岁 | ";
        }
        if (item.height > 0) {
            ageJobStr += item.height + "cm | ";
        }
        String income = UserProfileManager.getInstance().getIncome(item.income, false);
        if (!TextUtils.isEmpty(income)) {
            ageJobStr += income;
        }
        //年龄
        helper.setText(R.id.tv_age_job, ageJobStr);
        //所在地
        if (!TextUtils.isEmpty(item.address)) {
            // With a province the line reads province-address, for example "A-B"; without one it
            // shows just the address.
            if (!TextUtils.isEmpty(item.province)) {
                helper.setText(R.id.tv_location, item.province + "-" + item.address);
            } else {
                helper.setText(R.id.tv_location, item.address);
            }
        }

        ImageView ivVip = helper.getView(R.id.iv_vip);
        // The code is compared as a string: "2" shows the VIP icon, and anything else sets
        // resource 0, which clears the image.
        if (TextUtils.equals(item.is_member, "2"))
            ivVip.setImageResource(R.mipmap.ic_title_vip);
        else
            ivVip.setImageResource(0);

    }
}
