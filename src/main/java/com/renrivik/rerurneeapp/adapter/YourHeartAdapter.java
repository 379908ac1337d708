/*
 * Binds HeartEntity entries into rows with name, VIP badge, an age/height/income line, city, a hot
 * marker and an avatar, which is blurred while the blur flag is on. Chat taps go through the base
 * adapter's child-click mechanism. Avatar taps go to this adapter's own OnClickListener along with
 * the row's position.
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
import com.renrivik.rerurneeapp.bean.HeartEntity;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class YourHeartAdapter extends BaseQuickAdapter<HeartEntity.DataBean.ListsBean,
        BaseViewHolder> {
    /**
     * Read on every bind; change it through setBlurView so the existing rows redraw.
     */
    private boolean isBlur;
    private OnClickListener listener;

    public YourHeartAdapter(int layoutResId, @Nullable List<HeartEntity.DataBean.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HeartEntity.DataBean.ListsBean item) {
        helper.setText(R.id.tv_name, item.getUsername());
        helper.setImageResource(R.id.iv_vip, TextUtils.equals(item.getIs_member(), "2") ?
                R.mipmap.ic_title_vip : 0);
        String face = item.getFace();
        String age = mContext.getResources().getString(R.string.sui);
        // Age 28 and height 170 give "28", then the sui string resource, then " | 170cm | 年薪",
        // followed by the income text.
        helper.setText(R.id.tv_age_height, item.getAge() + age + " | " + item.getHeight() +
                "cm | " + "年薪" + UserProfileManager.getInstance().getDetailIncome(item.getIncome(), false));
        helper.setText(R.id.tv_city, "所在地：" + item.getAddress());
        // Only hot value 1 shows the hot icon; the view is set in both branches, so every bind
        // resets it.
        if (item.getHot() == 1) {
            helper.getView(R.id.iv_hot).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_hot).setVisibility(View.GONE);
        }
        /*
         * 添加点击事件：聊天
         * */
        helper.addOnClickListener(R.id.iv_chat);

        if (isBlur) {
            // BlurTransformation receives radius 25 and sampling 3.
            Glide.with(mContext)
                    .load(face)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                    .into((ImageView) helper.getView(R.id.iv_avatar));
        } else {
            Glide.with(mContext)
                    .load(face)
                    .apply(new RequestOptions()
                            .error(R.drawable.dazhanwei))
                    .into((ImageView) helper.getView(R.id.iv_avatar));
        }

        helper.getView(R.id.iv_avatar).setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens, so it follows moves but can be
                // RecyclerView.NO_POSITION while the row is being removed.
                listener.onClick(helper.getAdapterPosition());
            }
        });
    }

    public void setBlurView(boolean blur) {
        isBlur = blur;
        // Notifies each index separately, which rebinds every current row with the new flag.
        for (int i = 0; i < getData().size(); i++) {
            notifyItemChanged(i);
        }
    }

    public void clearData(){
        // Empties the adapter's own data list in place, then redraws.
        getData().clear();
        notifyDataSetChanged();
    }

    public OnClickListener getListener() {
        return listener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(int i);
    }
}
