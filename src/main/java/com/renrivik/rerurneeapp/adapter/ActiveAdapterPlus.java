/*
 * Binds recommended users into RecyclerView rows with two layouts: positions 0 and 2 use
 * item_active_plus_layout_2 and every other position uses item_active_plus_layout. Each row shows
 * a circular photo, name, an age-and-height line, a member badge and a hot badge. Rows can play a
 * bottom-in animation after setCanShowAnim(true). onBindViewHolder tags each item view with its
 * position, and the Holder's click listener reads that tag to hand the list entry to the
 * registered listener. setNewData and addData only change the list; the caller must notify the
 * adapter.
 */
package com.renrivik.rerurneeapp.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.RecommendEntity;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.renrivik.rerurneeapp.util.NameLengthFilter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ActiveAdapterPlus extends RecyclerView.Adapter<ActiveAdapterPlus.Holder> {

    private List<RecommendEntity.DataBean.ListsBean> lists;
    /**
     * Read on every bind; false by default, so rows are not animated until setCanShowAnim(true) is
     * called.
     */
    private boolean isShow=false;

    /**
     * Saved at holder creation and used for Glide and animation loading during binding.
     */
    private Context context;

    public ActiveAdapterPlus(List<RecommendEntity.DataBean.ListsBean> lists) {
        this.lists = lists;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        View view;
        // viewType 1 comes from getItemViewType for positions 0 and 2 only.
        if(viewType==1){
            view=LayoutInflater.from(context).inflate(R.layout.item_active_plus_layout_2,parent,false);
        }else{
            view=LayoutInflater.from(context).inflate(R.layout.item_active_plus_layout,parent,false);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RecommendEntity.DataBean.ListsBean bean = lists.get(position);
        holder.itemView.setTag(position);
        GlideApp.with(context).load(bean.getFace()).into(holder.ivImage);
        holder.tvName.setText(bean.getUsername());
        String height="";
        if(bean.getHeight()!=0){
            height=bean.getHeight()+"cm";
        }
        // Height is empty when it is 0, so age 25 and height 0 give "25岁·", while height 170 gives
        // "25岁·170cm".
        holder.tvAge.setText(bean.getAge()+"岁"+"·"+height);
        holder.ivVip.setVisibility(bean.getIs_member()==2?View.VISIBLE:View.INVISIBLE);

        // Only hot value 1 shows the badge; GONE removes it from the layout, unlike the VIP badge,
        // which stays INVISIBLE.
        holder.iv_hot.setVisibility(1==bean.getHot()?View.VISIBLE:View.GONE);

        // The animation is attached on each bind while isShow is true, so rows rebound during
        // scrolling animate again.
        if(isShow){
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_bottom_in);
            holder.itemView.setAnimation(animation);
        }


    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed positions, not data-driven: even a one-item list gets type 1 at position 0.
        if(position==0||position==2){
            return 1;
        }
        return 0;
    }

    /**
     * Both layouts are read through the same ids, so each must contain iv_image, tv_name, tv_age,
     * iv_vip and iv_hot.
     */
    class Holder extends RecyclerView.ViewHolder{

        CircleImageView ivImage;
        ImageView iv_hot;
        TextView tvName;
        TextView tvAge;
        ImageView ivVip;

        public Holder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position= (int) v.getTag();
                    if(lisenter!=null){
                        lisenter.onItemClick(lists.get(position),position);
                    }
                }
            });
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName =  itemView.findViewById(R.id.tv_name);
            // Passes the name through NameLengthFilter with a limit argument of 10.
            tvName.setFilters(new InputFilter[]{new NameLengthFilter(10)});
            tvAge =  itemView.findViewById(R.id.tv_age);
            ivVip =  itemView.findViewById(R.id.iv_vip);
            iv_hot =  itemView.findViewById(R.id.iv_hot);
        }
    }

    private ItemClickLisenter lisenter;

    public void setLisenter(ItemClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public void setNewData(List lists){
        this.lists=lists;
    }

    public void addData(List lists){
        this.lists.addAll(lists);
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep their current state.
     */
    public void setCanShowAnim(boolean show){
        isShow=show;
    }

    /**
     * Receives the clicked entry and the position it was bound at.
     */
    public interface ItemClickLisenter{
        void onItemClick(RecommendEntity.DataBean.ListsBean bean,int position);
    }

}
