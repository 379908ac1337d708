/*
 * Fills BaseQuickAdapter rows for a blocked-user list: photo, name, an info line of age, height
 * and income text, a member badge and a location. The layout comes from the constructor, and it
 * must contain every view id that convert sets. Taps on the delete button and the row content are
 * registered as child clicks, so the owning screen handles them through the adapter's child click
 * listener.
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
import com.renrivik.rerurneeapp.bean.BlokBean;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;

import java.util.List;

public class BlokAdapter extends BaseQuickAdapter<BlokBean.DataBean.ListsBean, BaseViewHolder> {

    public BlokAdapter(int layoutResId, @Nullable List<BlokBean.DataBean.ListsBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, BlokBean.DataBean.ListsBean item) {
        helper.setText(R.id.tv_name,item.getUsername());

        String photo = item.getFace();
        Glide.with(mContext).load(photo).apply(new RequestOptions().error(R.drawable.dazhanwei)).into((ImageView) helper.getView(R.id.iv_photo));

        String info="";
        // All three parts are always appended, so age 28, height 0 and empty income text give "28岁
        // | 0cm | ".
        info+=item.getAge()+"岁";
        info+=(" | "+item.getHeight())+"cm";

        // Maps the income code to display text through UserProfileManager.
        String incom = UserProfileManager.getInstance().getDetailIncome(item.getIncome(), false);
        info+=(" | "+incom);
        if(!TextUtils.isEmpty(info)){
            helper.setText(R.id.tv_info,info);
        }


        // is_member is a String here; only "2" shows the badge, and resource 0 clears the image on
        // recycled rows.
        if(!TextUtils.isEmpty(item.getIs_member())&&item.getIs_member().equals("2")){
            helper.setImageResource(R.id.iv_vip,R.mipmap.ic_title_vip);
        }else{
            helper.setImageResource(R.id.iv_vip,0);
        }



        // Built before the check; when province is null the concatenation holds "null-", but it is
        // not shown because the address alone is used then.
        String location=item.getProvince()+"-"+
                item.getAddress();
        if(!TextUtils.isEmpty(item.getProvince())){
            helper.setText(R.id.tv_location,location);
        }else{
            helper.setText(R.id.tv_location,item.getAddress());
        }

        // Taps on btn_del and on the row reach the adapter's child click listener, not the item listener.
        helper.addOnClickListener(R.id.btn_del, R.id.rl_content);

    }
}
