/*
 * Binds one recommended-user card per list item for a BaseQuickAdapter list. It fills in the name,
 * an income text and a place line built from UserProfileManager, age with a sex icon, height,
 * badge icons switched by numeric flags, the like icon and the avatar through Glide. The like and
 * chat icons are registered as child click targets, so their taps reach the adapter's item-child
 * click listener instead of being handled here.
 */
package com.renrivik.rerurneeapp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.RecommendEntity;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;

import java.util.List;

public class RecommeAdapter extends BaseQuickAdapter<RecommendEntity.DataBean.ListsBean, BaseViewHolder> {
    public RecommeAdapter(int layoutResId, List<RecommendEntity.DataBean.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendEntity.DataBean.ListsBean item) {
        helper.setText(R.id.tv_name, item.getUsername());
        // The false flag is passed through as is; the income formatting happens inside
        // UserProfileManager.
        String income = UserProfileManager.getInstance().getDetailIncome(item.getIncome(), false);
        // The income view shows the manager's text, and is cleared when that text is empty.
        if (!TextUtils.isEmpty(income)) {
            helper.setText(R.id.tv_income, income);
        } else {
            helper.setText(R.id.tv_income, "");
        }
        String marryTime = UserProfileManager.getInstance().getMarryTime(String.valueOf(item.getMarry_time()));
        // A null province or address becomes empty while the dash stays, so a null province and
        // address "A" give "-A". When getMarryTime returns text, a fixed phrase around it is
        // appended after " | ".
        String place = (item.getProvince() == null ? "" : item.getProvince()) + "-" + (item.getAddress() == null ? "" : item.getAddress());
        if (!TextUtils.isEmpty(marryTime)) {
            helper.setText(R.id.tv_hope, place + " | " + "期待" + marryTime + "结婚");
        } else {
            helper.setText(R.id.tv_hope, place);
        }
        TextView tvAge = helper.getView(R.id.tv_age);
        // Sex 1 gets the male icon and any other value the female icon, drawn at the start of the
        // age text.
        tvAge.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getSex() == 1 ? R.mipmap.ic_male : R.mipmap.ic_female, 0, 0, 0);
        helper.setText(R.id.tv_age, item.getAge() + "岁");
        helper.setText(R.id.tv_height, item.getHeight() + "cm");
        // Badge flags differ: verification, dynamic and hot show at 1, member, auth, house and car
        // show at 2, and video shows at 2 or 3. Every other value sets the badge to GONE, which
        // also resets reused views.
        if (item.getFaceverify() == 1) {
            helper.getView(R.id.autonym).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.autonym).setVisibility(View.GONE);
        }

        if (item.getIs_dynamic() == 1) {
            helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_play).setVisibility(View.GONE);
        }

        if (item.getIs_member() == 2) {
            helper.getView(R.id.iv_vip).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_vip).setVisibility(View.GONE);
        }

        if (item.getIs_video() == 2|item.getIs_video()==3) {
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

        // Only like values 0 and 1 set the icon; any other value keeps whatever image the reused
        // view last showed.
        if (item.getLike() == 0) {
            ((ImageView) helper.getView(R.id.iv_xindong)).setImageResource(R.mipmap.ic_xingdong);
        } else if (item.getLike() == 1) {
            ((ImageView) helper.getView(R.id.iv_xindong)).setImageResource(R.mipmap.ic_hongxing);
        }

        if (item.getHot() == 1) {
            helper.getView(R.id.iv_hot).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_hot).setVisibility(View.GONE);
        }
        // Exceptions thrown inside the try are only printed. The placeholder doubles as the error
        // image, so a failed load shows the same drawable.
        try {
            Glide
                    .with(mContext)
                    .load(item.getFace())
                    .apply(new RequestOptions().placeholder(R.drawable.dazhanwei).error(R.drawable.dazhanwei))
                    .into(((ImageView) helper.getView(R.id.iv_avatar)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.addOnClickListener(R.id.iv_xindong);
        helper.addOnClickListener(R.id.iv_chat);
    }

}
