/*
 * Binds each liked-member record into a row of a liked list, in one of two directions fixed at
 * construction: members the user likes, or members who like the user. convert fills the name, the
 * VIP icon, the avatar, the marriage-time text, a sentence with the like time, and four badges
 * whose visibility depends on string flags. In the liked-me direction a mask over the photo
 * follows the mask field. updateMember recomputes that field from the user's membership flag and
 * then redraws every row.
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
import com.renrivik.rerurneeapp.bean.HeartEntity;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;

import java.util.List;

/**
 * @description: 心动列表
 */
public class HeartListChildAdapter extends BaseQuickAdapter<HeartEntity.DataBean.ListsBean, BaseViewHolder> {

    public static final int TYPE_ILOVE = 1;//我喜欢的人
    public static final int TYPE_LOVEME = 2;//喜欢我的人
    /**
     * The constructor's argument replaces this default. The mask step runs only for TYPE_LOVEME,
     * while the wording test checks for TYPE_ILOVE, so a value that is neither gets the liked-me
     * wording and no mask handling.
     */
    private int type = TYPE_ILOVE;
    public boolean mask = false;//是否开启模糊效果 false不模糊，true：模糊

    public HeartListChildAdapter(int layoutResId, List<HeartEntity.DataBean.ListsBean> data,int type) {
        super(layoutResId, data);
        this.type=type;
    }

    public void updateMember(String is_member){
        // Any value other than "2" turns the mask on, null included: "1" gives true, "2" gives
        // false. The full refresh rebinds rows already on screen so their masks change at once.
        mask= !TextUtils.equals(is_member,"2");
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, HeartEntity.DataBean.ListsBean item) {

        // Only this direction looks up iv_photo_mask, so the TYPE_ILOVE layout is never asked for
        // that view.
        if(type==TYPE_LOVEME) {
            ImageView iv_mask = helper.getView(R.id.iv_photo_mask);
            iv_mask.setVisibility(mask ? View.VISIBLE : View.GONE);
        }

        helper.setText(R.id.tv_name,item.getUsername());
        // "2" selects ic_vip; any other value, including null, selects ic_vp_w.
        helper.setImageResource(R.id.iv_vip,TextUtils.equals(item.getIs_member(),"2")?R.mipmap.ic_vip:R.mipmap.ic_vp_w);
        //头像
        String face = item.getFace();
        // The same drawable serves as placeholder and error image, so a null or failing face URL
        // still shows the default picture.
        Glide.with(mContext).
                load(face).apply(new RequestOptions()
                .placeholder(R.drawable.dazhanwei)
                .error(R.drawable.dazhanwei)).
                into((ImageView) helper.getView(R.id.iv_photo));

        helper.setText(R.id.tv_marry_time, UserProfileManager.getInstance().getDetailMarryTime(item.getMarryTime()));
        //喜欢时间
        String msg;
        // With addtime X this gives "您于X喜欢了ta". A null addtime is printed as "null" by string
        // concatenation.
        if(type==TYPE_ILOVE){
            msg = "您于"+item.getAddtime()+"喜欢了ta";
        }else{
            msg = "ta于"+item.getAddtime()+"喜欢了我";
        }
        helper.setText(R.id.tv_age_job, msg);

        ImageView iv_video=helper.getView(R.id.iv_video);
        // The video badge shows for "2" or "3". The non-short-circuit | evaluates both tests,
        // which is harmless because TextUtils.equals accepts null.
        if(TextUtils.equals(item.is_video,"2") |TextUtils.equals(item.is_video,"3") ) {
            iv_video.setVisibility(View.VISIBLE);
        }else{
            iv_video.setVisibility(View.GONE);
        }
        ImageView iv_idcard=helper.getView(R.id.iv_idcard);
        // Each badge shows only for exactly "2". Both branches set visibility because recycled
        // holders keep the previous row's state.
        if(TextUtils.equals(item.is_auth,"2")) {
            iv_idcard.setVisibility(View.VISIBLE);
        }else{
            iv_idcard.setVisibility(View.GONE);
        }
        ImageView iv_house=helper.getView(R.id.iv_house);
        if(TextUtils.equals(item.is_house,"2")) {
            iv_house.setVisibility(View.VISIBLE);
        }else{
            iv_house.setVisibility(View.GONE);
        }
        ImageView iv_car=helper.getView(R.id.iv_car);
        if(TextUtils.equals(item.is_cart,"2")) {
            iv_car.setVisibility(View.VISIBLE);
        }else{
            iv_car.setVisibility(View.GONE);
        }

    }
}
