/*
 * Shows recommended users as RecyclerView rows, each with a rounded photo, name, age, an info line
 * (height, address, education) and a member badge. onCreateViewHolder saves the parent's Context,
 * and onBindViewHolder later uses it for image loading, so binding depends on a holder having been
 * created first. Each bound row stores its adapter position as a view tag. The click listener
 * installed in Holder reads that tag back and passes the matching list entry to the listener set
 * through setLisenter. setNewData and addData change the backing list without notifying
 * RecyclerView.
 */
package com.renrivik.rerurneeapp.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.RecommendEntity;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.renrivik.rerurneeapp.util.NameLengthFilter;
import com.renrivik.rerurneeapp.views.AdjustByWidthImageView;

import java.util.List;

public class ActiveAdapter extends RecyclerView.Adapter<ActiveAdapter.Holder> {

    /**
     * Backing list used for binding, item count and click lookup; setNewData replaces it and
     * addData appends to it.
     */
    private List<RecommendEntity.DataBean.ListsBean> lists;

    /**
     * Null until the first holder is created; after that it is reused for Glide loads in
     * onBindViewHolder.
     */
    private Context context;

    public ActiveAdapter(List<RecommendEntity.DataBean.ListsBean> lists) {
        this.lists = lists;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_active_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RecommendEntity.DataBean.ListsBean bean = lists.get(position);
        // The click handler in Holder reads this tag, and it is rewritten on every bind so a
        // recycled row reports its current position.
        holder.itemView.setTag(position);
        // Rounds the image with radius 9, turning on the first two corner flags and leaving the
        // last two off, as roundedCornerOptions interprets them.
        GlideApp.with(context).load(bean.getFace()).roundedCornerOptions(context,9,true,true,false,false).into(holder.ivImage);
        holder.tvName.setText(bean.getUsername());
        holder.tvAge.setText(bean.getAge()+"岁");
        String height="";
        // A height of 0 counts as unknown and is left out, so 170 gives "170cm" and 0 gives "".
        if(bean.getHeight()!=0){
            height=bean.getHeight()+"cm";
        }
        String location="";
        // The address and education parts carry their own " / " prefix, so height 0 with an
        // address gives a line that begins with " / ".
        if(!TextUtils.isEmpty(bean.getAddress())){
            location=" / "+bean.getAddress();
        }
        String income="";
        String income1 = UserProfileManager.getInstance().getEducation(bean.getEducation(), false);
        if(!TextUtils.isEmpty(income1)){
            income=" / "+income1;
        }
        holder.tvInfo.setText(height+location+income);
        // Only is_member value 2 shows the badge; INVISIBLE keeps its layout space so the row does
        // not shift.
        holder.ivVip.setVisibility(bean.getIs_member()==2?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Looks up the row views once and installs one click listener per item view, which resolves
     * the entry through the position tag set during binding.
     */
    class Holder extends RecyclerView.ViewHolder{

        AdjustByWidthImageView ivImage;
        TextView tvName;
        TextView tvAge;
        ImageView ivVip;
        TextView tvInfo;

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
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            // Passes the name through NameLengthFilter with a limit argument of 10.
            tvName.setFilters(new InputFilter[]{new NameLengthFilter(10)});
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }

    /**
     * Optional; clicks do nothing while it is null.
     */
    private ItemClickLisenter lisenter;

    public void setLisenter(ItemClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    /**
     * Swaps the list reference with no notify call; the caller must refresh the adapter.
     */
    public void setNewData(List lists){
        this.lists=lists;
    }

    /**
     * Appends in place to whatever list is current; new rows appear only after the caller notifies
     * the adapter.
     */
    public void addData(List lists){
        this.lists.addAll(lists);
    }

    /**
     * Receives the clicked entry and the position it was bound at.
     */
    public interface ItemClickLisenter{
        void onItemClick(RecommendEntity.DataBean.ListsBean bean,int position);
    }

}
