/*
 * Shows SmsBean profiles, one item_sms_activity row each, through a plain RecyclerView.Adapter
 * with a hand-written holder. onBindViewHolder fills the avatar, name, a summary line and two
 * badges. The chat flag from the constructor decides the action button's label. Taps on the button
 * and on the row root go to the OnclickListener from setListener, along with the bean and its
 * bind-time position.
 */
package com.renrivik.rerurneeapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.SmsBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SmsActivityAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SmsBean> list;
    /**
     * Left false by the two-argument constructor, which labels the button 免费发短信; true labels it
     * 去聊天. Click handling is the same either way.
     */
    private boolean chat;
    private OnclickListener listener;

    public SmsActivityAdapter(Context context, List<SmsBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public SmsActivityAdapter(Context context, List<SmsBean> list,boolean chat) {
        this.mContext = context;
        this.list = list;
        this.chat = chat;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sms_activity, parent, false);
        return new SmsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SmsViewHolder viewHolder = (SmsViewHolder) holder;
        final SmsBean bean = list.get(position);
          //icon
        Glide.with(mContext).load(bean.getFace()).apply(new RequestOptions()
                .placeholder(R.drawable.dazhanwei)
                .error(R.drawable.dazhanwei)).into(viewHolder.iv_head);
        viewHolder.tv_name.setText(bean.getUsername());
        // Example: age 26, height 170, province 浙江 and address 杭州 give 26岁 | 170CM | 浙江-杭州.
        viewHolder.tv_desc.setText(bean.getAge()+"岁 | "+bean.getHeight()+"CM | "+bean.getProvince()+"-"+bean.getAddress());
        // The listener is read at click time, so setListener may be called after binding; the
        // position passed is the one from this bind.
        viewHolder.tv_send.setOnClickListener(v -> {
            if (listener!= null){
                listener.onClick(bean,position);
            }
        });
        viewHolder.cl_root.setOnClickListener(v -> {
            if (listener!= null){
                listener.onDetail(bean,position);
            }
        });
        // Badge flags are strings compared with TextUtils.equals, which accepts null: is_auth "2"
        // shows iv_real, and only is_video "3" shows iv_video.
        if (TextUtils.equals(bean.getIs_auth(),"2")){
            viewHolder.iv_real.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_real.setVisibility(View.GONE);
        }
        if (TextUtils.equals(bean.getIs_video(),"3")){
            viewHolder.iv_video.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_video.setVisibility(View.GONE);
        }
        if (chat){
            viewHolder.tv_send.setText("去聊天");
        }else {
            viewHolder.tv_send.setText("免费发短信");
        }
    }


    @Override
    public int getItemCount() {
        // Calls list.size() on the list given to the constructor, so that list must not be null.
        return list.size();
    }

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }

    public interface OnclickListener {
        void onClick(SmsBean bean,int position);
        void onDetail(SmsBean bean,int position);
    }


    /**
     * Looks up every row view once, when the holder is created, so binding only sets values.
     */
    static class SmsViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView iv_head;
        public TextView tv_name;
        public TextView tv_desc;
        public TextView tv_send;
        public ImageView iv_real;
        public ImageView iv_video;
        public ConstraintLayout cl_root;
        public SmsViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_send = itemView.findViewById(R.id.tv_send);
            iv_real = itemView.findViewById(R.id.iv_real);
            iv_video = itemView.findViewById(R.id.iv_video);
            cl_root = itemView.findViewById(R.id.cl_root);
        }
    }

}
