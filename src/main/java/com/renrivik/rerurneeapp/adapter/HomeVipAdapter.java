/*
 * Binds recommended-member records into cards on the VIP home page. convert fills the name,
 * income, a location and expected-marriage line, age with a sex icon, and height. It then shows
 * badges by integer flags: 1 for hot, real-name and dynamic; 2 or 3 for video; 2 for member, auth,
 * house and car. It loads the avatar and registers the like and chat icons as child click targets.
 * Income and marriage-time text come from UserProfileManager; taps on the two icons go to whatever
 * child-click listener the owner sets on the adapter.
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

/**
 * @description: VIP首页
 */
public class HomeVipAdapter extends BaseQuickAdapter<RecommendEntity.DataBean.ListsBean, BaseViewHolder> {
    public HomeVipAdapter(List<RecommendEntity.DataBean.ListsBean> data, int layoutId) {
        // The caller chooses the card layout. It must contain every view id that convert looks up.
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendEntity.DataBean.ListsBean item) {

        helper.setText(R.id.tv_name,item.getUsername());
        // tv_income is set to the text when it is non-empty; otherwise it is cleared.
        String banner_msg = UserProfileManager.getInstance().getDetailIncome(
                item.getIncome(),false);
        //收入
        if(!TextUtils.isEmpty(banner_msg))
            helper.setText(R.id.tv_income,banner_msg);
        else
            helper.setText(R.id.tv_income,"");

        if (item.getHot() == 1) {
            helper.getView(R.id.iv_hot).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_hot).setVisibility(View.GONE);
        }
        //期待结婚时间 + 地址
        String marryTime = UserProfileManager.getInstance().getMarryTime(
                String.valueOf(item.getMarry_time())
        );
        // Example with province "A", address "B" and marryTime "T": "A-B | 期待结婚时间：T". An empty
        // address gives "A | 期待结婚时间：T". An empty marryTime gives "A-B" or "A". A null province
        // appears as "null" through concatenation.
        if (!TextUtils.isEmpty(marryTime)) {
            String area =  item.getAddress();
            String province =  item.getProvince();
            if (!TextUtils.isEmpty(area)) {
                helper.setText(R.id.tv_hope, province + "-" + area + " | 期待结婚时间：" + marryTime);
            } else {
                helper.setText(R.id.tv_hope, province + " | 期待结婚时间：" + marryTime);
            }
        }else {
            String area =  item.getAddress();
            String province =  item.getProvince();
            if (!TextUtils.isEmpty(area)) {
                helper.setText(R.id.tv_hope, province + "-" + area);
            } else {
                helper.setText(R.id.tv_hope, province);
            }

        }
        //年龄
        helper.setText(R.id.tv_age, item.getAge() + "岁");
        ((TextView) helper.getView(R.id.tv_age)).setCompoundDrawablesRelativeWithIntrinsicBounds(item.getSex() == 1 ?
                R.mipmap.ic_male : R.mipmap.ic_female, 0, 0, 0);
        //身高
        helper.setText(R.id.tv_height, item.getHeight() + "cm");
        //是否实名
        if (item.getFaceverify()==1) {
            // The real-name badge shows only when faceverify is 1.
            helper.getView(R.id.autonym).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.autonym).setVisibility(View.GONE);
        }
        //是否录制视频
        if (item.getIs_video()==2) {
            helper.getView(R.id.iv_video).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_video).setVisibility(View.GONE);
        }
        //是否vip
        if (item.getIs_member() == 2) {
            // The VIP badge shows only for member value 2.
            helper.getView(R.id.iv_vip).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_vip).setVisibility(View.GONE);
        }
        //是否录制视频
        if (item.getIs_video()==2|item.getIs_video()==3) {
            // This test runs after the earlier is_video==2 test and sets the final visibility: 2
            // or 3 shows the icon, and any other value hides it.
            helper.getView(R.id.iv_video).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_video).setVisibility(View.GONE);
        }
        //是否实名认证
        if (item.getIs_auth()==2) {
            // The auth, house and car badges each show only for the value 2.
            helper.getView(R.id.iv_idcard).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_idcard).setVisibility(View.GONE);
        }
        //是否房产
        if (item.getIs_house()==2) {
            helper.getView(R.id.iv_house).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_house).setVisibility(View.GONE);
        }
        //是否车子
        if (item.getIs_cart()==2) {
            helper.getView(R.id.iv_car).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_car).setVisibility(View.GONE);
        }

        //心动
        if (item.getLike() == 0) {
            ((ImageView) helper.getView(R.id.iv_xindong)).setImageResource(R.mipmap.ic_xingdong);
        } else if (item.getLike() == 1) {
            ((ImageView) helper.getView(R.id.iv_xindong)).setImageResource(R.mipmap.ic_hongxing);
        }
        //是否有动态
        if (item.getIs_dynamic()==1) {
            // The play icon shows only when is_dynamic is 1.
            helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_play).setVisibility(View.GONE);
        }
        //头像
        try {
            // An exception thrown while starting the Glide load is printed, and the rest of the
            // binding still goes ahead.
            Glide.with(mContext).
                    load(item.getFace()).apply(new RequestOptions()
                    .placeholder(R.drawable.dazhanwei)
                    .error(R.drawable.dazhanwei)).
                    into((ImageView) helper.getView(R.id.iv_avatar));
        }catch (Exception e){
           e.printStackTrace();
        }

        // Taps on the heart and chat icons go to the adapter's item-child click listener along
        // with the view id, separately from a tap on the whole row.
        helper.addOnClickListener(R.id.iv_xindong);
        helper.addOnClickListener(R.id.iv_chat);


    }
}
