/*
 * Shows nearby users in RecyclerView cells whose height comes from a value passed to the
 * constructor: half of it, minus 45dp converted by Utils.dp2px. Binding loads the photo, name,
 * age, an info line of height, address and education, and a member badge. onBindViewHolder tags
 * each item view with its FuJinResponse.Lists entry, and the Holder's click listener reads that
 * tag back, so clicks report the entry itself rather than a position. setData swaps the list
 * without notifying, and getLists returns the current list reference.
 */
package com.renrivik.rerurneeapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrivik.common.imagepicker.util.Utils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.FuJinResponse;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class FuJinAdapter extends RecyclerView.Adapter<FuJinAdapter.Holder>{

    private List<FuJinResponse.Lists> lists;
    private Context context;
    /**
     * Each cell's height in onCreateViewHolder is computed from this value and applied directly as
     * a layout height.
     */
    private int height;

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; clicks do nothing while it is null.
     */
    private OnItemListener listener;

    public FuJinAdapter(List<FuJinResponse.Lists> lists,int height) {
        this.lists = lists;
        this.height=height;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        View view=LayoutInflater.from(context).inflate(R.layout.item_nearby_layout,parent,false);
        // Inflating with the parent and attachToRoot false gives the view layout params from the
        // parent, so lp is set here.
        ViewGroup.LayoutParams lp=view.getLayoutParams();
        // Integer division floors, so a height of 1601 gives 800 minus the pixel value of 45dp.
        lp.height=height/2-Utils.dp2px(context,45);
        view.setLayoutParams(lp);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FuJinResponse.Lists list=lists.get(position);
        GlideApp.with(context).load(list.getFace()).into(holder.ivImage);
        // The entry itself is stored as the tag, so the click handler needs no position or list
        // lookup.
        holder.itemView.setTag(list);
        holder.tvName.setText(list.getUsername());
        // Shows the age as a bare number, with no unit suffix.
        holder.tvAge.setText(""+list.getAge());
        // Height and address are always included, so height 0 gives "0cm | " and the address
        // follows.
        String info=list.getHeight()+"cm"+" | "+list.getAddress();
        String sign="";
        // Maps the education code to display text; empty text drops the segment and its separator.
        String income1 = UserProfileManager.getInstance().getEducation(list.getEducation(), false);
        if(!TextUtils.isEmpty(income1)){
            sign=" | "+income1;
        }

        holder.tvInfo.setText(info+sign);
        // Only is_member value 2 shows the badge; GONE removes it from the layout.
        holder.ivVip.setVisibility(2==list.getIs_member()?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class Holder extends RecyclerView.ViewHolder{

        RoundedImageView ivImage;
        TextView tvName;
        TextView tvAge;
        ImageView ivVip;
        TextView tvInfo;

        public Holder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FuJinResponse.Lists list= (FuJinResponse.Lists) v.getTag();
                    if(listener!=null){
                        listener.onClickItem(list);
                    }
                }
            });
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAge = itemView.findViewById(R.id.tv_age);
            ivVip = itemView.findViewById(R.id.iv_vip);
            tvInfo = itemView.findViewById(R.id.tv_info);
        }
    }

    /**
     * Swaps the list reference with no notify call; the caller must refresh the adapter.
     */
    public void setData(List<FuJinResponse.Lists> data){
        this.lists=data;
    }

    /**
     * Returns the list the adapter is using, not a copy, so changes made through it affect binding
     * directly.
     */
    public List<FuJinResponse.Lists> getLists(){
        return lists;
    }

    public interface OnItemListener{
        void onClickItem(FuJinResponse.Lists list);
    }

}
