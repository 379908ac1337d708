/*
 * Feeds a home-page carousel of recommended members and declares two view types, each with its own
 * layout. getDefItemViewType returns TYPE_RV for every position, so rows are built from
 * item_home_rc_def and convert takes the TYPE_RV branch. That branch shows a video icon when the
 * item has a url and loads the avatar with Glide. The TYPE_MINE branch loads only an avatar into
 * item_home_rc_mine and runs only for view type 111.
 */
package com.renrivik.rerurneeapp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.RecommendEntity;

import java.util.List;

/**
 * @description:首页找对象轮播
 */
public class HomeTopAdapter extends BaseQuickAdapter<RecommendEntity.DataBean.ListsBean, BaseViewHolder> {
    public HomeTopAdapter(List<RecommendEntity.DataBean.ListsBean> data) {
        // No layout id is passed here; onCreateDefViewHolder picks the layout from the view type
        // instead.
        super(data);
    }

    /**
     * These values are matched in both onCreateDefViewHolder and convert, so the two methods must
     * agree on them.
     */
    final int TYPE_MINE = 111;
    final int TYPE_RV = 112;

    @Override
    protected int getDefItemViewType(int position) {
        // The literal 112 equals TYPE_RV. The position is ignored.
        return 112 ;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_MINE){
            return new BaseViewHolder(getItemView(R.layout.item_home_rc_mine,parent));
        }else if(viewType == TYPE_RV){
            return new BaseViewHolder(getItemView(R.layout.item_home_rc_def,parent));
        }

        // Any other view type falls back to the library's default holder creation.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendEntity.DataBean.ListsBean item) {

        switch (helper.getItemViewType()) {
            case TYPE_MINE:
                Glide.with(mContext).
                        load(item.getFace()).apply(new RequestOptions()
                        .placeholder(R.drawable.dazhanwei)
                        .error(R.drawable.dazhanwei)).
                        into((ImageView) helper.getView(R.id.iv_avatar));
                break;

            case TYPE_RV:
                // A url that is neither null nor "" shows the video icon. Both branches set
                // visibility because holders are recycled.
                if (!TextUtils.isEmpty(item.url)) {
                    helper.getView(R.id.iv_video).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_video).setVisibility(View.GONE);
                }
                //头像
                try {
                    // Any exception thrown while starting the load is printed, and the row keeps
                    // whatever image the view already had.
                    Glide.with(mContext).
                            load(item.getFace()).apply(new RequestOptions()
                            .placeholder(R.drawable.dazhanwei)
                            .error(R.drawable.dazhanwei)).
                            into((ImageView) helper.getView(R.id.iv_avatar));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;


        }


    }
}
