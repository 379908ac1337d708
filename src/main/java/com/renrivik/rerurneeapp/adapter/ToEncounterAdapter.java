/*
 * Supplies profile cards to a BaseCardAdapter-based card view. getCount and getCardLayoutId
 * describe the stack, and getVisibleCardCount reports 3 to the base class. onBindData fills an
 * item_nearby card for one position with the name, the location, an age/height/income line, the
 * avatar and badges.
 */
package com.renrivik.rerurneeapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.jo3.core.weigt.BaseCardAdapter;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.ToEncounterBean;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;

import java.util.List;

public class ToEncounterAdapter extends BaseCardAdapter {
    List<ToEncounterBean.DataBean.ListsBean> datas;
    private Context context;

    public ToEncounterAdapter(List<ToEncounterBean.DataBean.ListsBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.item_nearby;
    }

    @Override
    public void onBindData(int position, View cardview) {
        // A null or empty list leaves the card unbound.
        if (datas == null || datas.size() == 0) return;
        ToEncounterBean.DataBean.ListsBean data = datas.get(position);


        ImageView mImageView = (ImageView) cardview.findViewById(R.id.iv_avatar);
        TextView name = (TextView) cardview.findViewById(R.id.tv_name);
        name.setText(data.getUsername());
        TextView city = (TextView) cardview.findViewById(R.id.tv_city);
        // When both location parts are empty the card shows 未知. Otherwise a null part becomes an
        // empty string, so province 浙江 with a null address gives 浙江-.
        if (TextUtils.isEmpty(data.getProvince()) && TextUtils.isEmpty(data.getAddress())) {
            city.setText("未知");
        } else {
            city.setText((data.getProvince() == null ? "" : data.getProvince()) + "-" + (data.getAddress() == null ? "" : data.getAddress()));
        }


        TextView miaoshu = (TextView) cardview.findViewById(R.id.tv_age_height_shouru);
        String sui = context.getResources().getString(R.string.sui);
        // Example: age 28 and height 175 give 28, then the R.string.sui text, then /175cm/年收入：,
        // then getDetailIncome's text for the income, with no empty check on that text.
        miaoshu.setText(data.getAge() + sui + "/" + data.getHeight() + "cm/年收入：" + UserProfileManager.getInstance().getDetailIncome(data.getIncome(),false));
        Glide.with(context).load(data.getFace()).apply(new RequestOptions()
                .placeholder(R.drawable.dazhanwei)
                .error(R.drawable.dazhanwei)).into(mImageView);

        ImageView ivVip = (ImageView) cardview.findViewById(R.id.iv_vip);
        // Badges use 2 as the on value, and video is also shown for 3; each check sets VISIBLE or
        // GONE, so no badge keeps a state from an earlier bind.
        if (data.getIs_member() == 2) {
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }

        ImageView ivVideo = (ImageView) cardview.findViewById(R.id.iv_video);
        if (data.getIs_video()==2||data.getIs_video()==3) {
            ivVideo.setVisibility(View.VISIBLE);
        } else {
            ivVideo.setVisibility(View.GONE);
        }
        ImageView ivIdCard = (ImageView) cardview.findViewById(R.id.iv_idcard);
        if (data.getIs_auth() == 2) {
            ivIdCard.setVisibility(View.VISIBLE);
        } else {
            ivIdCard.setVisibility(View.GONE);
        }


        ImageView ivHouse = (ImageView) cardview.findViewById(R.id.iv_house);
        if (data.getIs_house() == 2) {
            ivHouse.setVisibility(View.VISIBLE);
        } else {
            ivHouse.setVisibility(View.GONE);
        }


        ImageView ivCar = (ImageView) cardview.findViewById(R.id.iv_car);
        if (data.getIs_cart() == 2) {
            ivCar.setVisibility(View.VISIBLE);
        } else {
            ivCar.setVisibility(View.GONE);
        }


    }

    @Override
    public int getVisibleCardCount() {
        return 3;
    }
}
