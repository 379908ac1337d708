/*
 * Binds WeChat QR-code download records into rows, worded from one of two viewpoints chosen by
 * type: codes the user downloaded, or the user's code downloaded by others. Profile fields come
 * from the item's basic record, and if that is null only the download line is set. For
 * TYPE_TA_DOWNLOAD the photo mask follows the mask flag, which updateMember derives from a member
 * code before rebinding all rows.
 */
package com.renrivik.rerurneeapp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.BasicBean;
import com.renrivik.rerurneeapp.bean.WeiXinDataBean;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;

import java.util.List;

public class WeiXinListChildAdapter extends BaseQuickAdapter<WeiXinDataBean.WeiXinItemData,
        BaseViewHolder> {
    public static final int TYPE_MY_DOWNLOAD = 1;
    public static final int TYPE_TA_DOWNLOAD = 2;
    /**
     * Fixed at construction. Any value other than TYPE_MY_DOWNLOAD gets the "ta于" wording, and
     * only TYPE_TA_DOWNLOAD touches the mask view.
     */
    private int type = TYPE_MY_DOWNLOAD;
    /**
     * Starts false, so no mask shows until updateMember runs; after that any code except "2" sets
     * it true.
     */
    public boolean mask =  false;
    public WeiXinListChildAdapter(int layoutResId, List<WeiXinDataBean.WeiXinItemData> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    public void updateMember(String is_member) {
        mask = !TextUtils.equals(is_member, "2");
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, WeiXinDataBean.WeiXinItemData item) {
        if (type == TYPE_TA_DOWNLOAD) {
            ImageView ivMask = helper.getView(R.id.iv_photo_mask);
            ivMask.setVisibility(mask ? View.VISIBLE : View.GONE);
        }
        BasicBean basic = item.basic;
        if (basic != null) {
            //姓名
            helper.setText(R.id.tv_name, basic.username);
            //vip
            ImageView ivVip = helper.getView(R.id.iv_vip);
            // Member code "2" shows ic_vip, and every other value shows the ic_vp_w icon.
            if (TextUtils.equals(basic.is_member, "2"))
                ivVip.setImageResource(R.mipmap.ic_vip);
            else
                ivVip.setImageResource(R.mipmap.ic_vp_w);

            //图像
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.dazhanwei)
                    .error(R.drawable.dazhanwei);
            Glide.with(mContext)
                    .load(basic.face)
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.iv_photo));

            //结婚时间
            String marry = UserProfileManager.getInstance().getDetailMarryTime(basic.marry_time);
            helper.setText(R.id.tv_marry_time, marry);

            ImageView ivVideo = helper.getView(R.id.iv_video);
            // Video codes "2" and "3" both show the video icon. The ID card, house and car icons
            // below each show only for code "2".
            if (TextUtils.equals(basic.is_video, "2") | TextUtils.equals(basic.is_video, "3"))
                ivVideo.setVisibility(View.VISIBLE);
            else ivVideo.setVisibility(View.GONE);

            ImageView ivIdCard = helper.getView(R.id.iv_idcard);
            if (TextUtils.equals(basic.is_auth, "2"))
                ivIdCard.setVisibility(View.VISIBLE);
            else
                ivIdCard.setVisibility(View.GONE);

            ImageView ivHouse = helper.getView(R.id.iv_house);
            if (TextUtils.equals(basic.is_house, "2"))
                ivHouse.setVisibility(View.VISIBLE);
            else
                ivHouse.setVisibility(View.GONE);

            ImageView ivCar = helper.getView(R.id.iv_car);
            if (TextUtils.equals(basic.is_cart, "2"))
                ivCar.setVisibility(View.VISIBLE);
            else
                ivCar.setVisibility(View.GONE);
        }

        //addTime
        String addTime = type == TYPE_MY_DOWNLOAD ? "您于" + item.addtime + "下载了Ta的微信二维码" :
                "ta于" + item.addtime + "下载您的微信二维码";
        // The download line goes into the tv_age_job view: addtime T with TYPE_MY_DOWNLOAD gives
        // "您于T下载了Ta的微信二维码".
        helper.setText(R.id.tv_age_job, addTime);
    }
}
