/*
 * Binds visitor-list rows: photo, name, an age, height and income line, visit count, location and
 * a member badge. When built with isFangke true, convert loads the photo, blurred while mask is
 * true; with isFangke false, convert does not touch the photo view. updateMember sets mask from
 * the viewer's membership value and rebinds every row through notifyDataSetChanged.
 */
package com.renrivik.rerurneeapp.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.FanKeBean;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.util.BlurTransformation;

import java.util.List;

public class FangKeAdapter extends BaseQuickAdapter<FanKeBean.DataBean.ListsBean, BaseViewHolder> {

    /**
     * Public and true by default, so photos start blurred until updateMember("2") is called.
     */
    public boolean mask=true;

    private boolean isFangke;

    public FangKeAdapter(int layoutResId, @Nullable List<FanKeBean.DataBean.ListsBean> data,boolean isFangke) {
        super(layoutResId, data);
        this.isFangke=isFangke;
    }

    public void updateMember(String member){
        // Only exactly "2" unmasks; null or any other value keeps or restores the blur.
        if(TextUtils.equals(member,"2")){
            mask=false;
        }else{
            mask=true;
        }
        // Rebinds every row so already visible photos switch between blurred and plain.
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, FanKeBean.DataBean.ListsBean item) {

        if(isFangke) {
            // non-members only see blurred visitor photos
            if (mask) {
                Glide.with(mContext).load(item.face).apply(new RequestOptions()
                        .error(R.drawable.dazhanwei)
                        .transform(new BlurTransformation(mContext, 13, 4)))
                        .into((ImageView) helper.getView(R.id.iv_photo));
            } else {
                Glide.with(mContext).load(item.face).apply(new RequestOptions()
                        .error(R.drawable.dazhanwei))
                        .into((ImageView) helper.getView(R.id.iv_photo));
            }
        }

        helper.setText(R.id.tv_name, item.username);
        String content="";
        // Each part appears only when positive and carries a trailing " | ", so age 30, height 0
        // and income text X give "30岁 | X"; with empty income the line ends in " | ".
        if(item.age>0){
            content= content+item.age+"岁 | ";
        }
        if(item.height>0){
            content+=item.height+"cm"+" | ";
        }
        // Maps the income code to display text through UserProfileManager.
        String income = UserProfileManager.getInstance().getIncome(item.income, false);

        if(!TextUtils.isEmpty(income)){
            content+=income;
        }
        helper.setText(R.id.tv_age_job,content);
        helper.setText(R.id.tv_count, item.visit_num + "次");

        // tv_location is cleared when address is empty. The province is prefixed with "-"
        // when present.
        if(!TextUtils.isEmpty(item.address)) {
            if(!TextUtils.isEmpty(item.province)){
                helper.setText(R.id.tv_location, item.province+"-"+item.address);
            }else{
                helper.setText(R.id.tv_location, item.address);
            }
        }else{
            helper.setText(R.id.tv_location, "");
        }


        ImageView ivVip = helper.getView(R.id.iv_vip);
        // Clears the drawable for non-members so recycled rows do not keep the badge.
        if(TextUtils.equals(item.is_member,"2")){
            ivVip.setImageResource(R.mipmap.ic_title_vip);
        }else{
            ivVip.setImageDrawable(null);
        }

    }
}
