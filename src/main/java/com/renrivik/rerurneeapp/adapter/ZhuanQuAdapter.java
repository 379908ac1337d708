/*
 * Shows each user record in a banner as a card with an avatar, name, an age/height/education line,
 * an address/income line and either a chat or a like icon. onCreateHolder finds the card's views
 * once and wires both icons to the adapter's single viewClickListener. onBindView fills those
 * views from one item and tags both icons with that item, so the listener can tell which user was
 * tapped. addDatas appends to the backing list that getDatas returns.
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

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.ZhunquBean;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ZhuanQuAdapter extends BannerAdapter<ZhunquBean.User, ZhuanQuAdapter.Holder> {

    /**
     * Taken from the parent in onCreateHolder and used by onBindView for Glide, so binding relies
     * on a holder having been created first.
     */
    private Context context;
    public View.OnClickListener viewClickListener;
    public ZhuanQuAdapter(List<ZhunquBean.User> datas) {
        super(datas);
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhuan_qu_layout, parent, false));
    }

    @Override
    public void onBindView(Holder holder, ZhunquBean.User item, int position, int size) {
        // The shared click listener receives only the View; v.getTag() is how it recovers the
        // tapped user.
        holder.ivChat.setTag(item);
        holder.ivLike.setTag(item);

        // Exactly one of the two icons is visible: is_love "1" shows chat, and any other value,
        // including null, shows like.
        holder.ivLike.setVisibility("1".equalsIgnoreCase(item.getIs_love()) ? View.GONE : View.VISIBLE);
        holder.ivChat.setVisibility("1".equalsIgnoreCase(item.getIs_love()) ? View.VISIBLE : View.GONE);
        holder.ivRenzheng.setVisibility("2".equalsIgnoreCase(item.getIs_auth()) ? View.VISIBLE : View.GONE);

        GlideApp.with(context).load(item.getFace()).roundedCornerOptions(context, 12,  true,      true,
                false,     false).into(holder.ivHead);
        holder.tvName.setText(item.getUsername());
        // Example: age 25 and height 170 give "25岁 · 170cm"; " · " and the education text are
        // added only when the lookup returns something non-empty.
        String age = item.getAge() + "岁 · " + item.getHeight() + "cm";
        String edu = UserProfileManager.getInstance().getEducation(item.getEducation(), false);
        if (!TextUtils.isEmpty(edu)) {
            age += " · " + edu;
        }
        holder.tvAge.setText(age);

        String address = item.getAddress();
        if (!TextUtils.isEmpty(address)) {
            address = "现居" + address;
        }
        // Only a non-empty address got the "现居" prefix, so this check has the same result as the
        // one above. Example: "北京" gives "现居北京 · 年收入…", and an empty or null address gives just
        // "年收入…".
        if (!TextUtils.isEmpty(address)) {
            address += " · 年收入" + UserProfileManager.getInstance().getIncome(item.getIncome(), false);
        } else {
            address = "年收入" + UserProfileManager.getInstance().getIncome(item.getIncome(), false);
        }
        holder.tvInfo.setText(address);

    }

    /**
     * A null or empty list is ignored. This method only appends to mDatas and sends no change
     * notification itself.
     */
    public void addDatas(List<ZhunquBean.User> list) {
        if (list != null && list.size() > 0) {
            mDatas.addAll(list);
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<ZhunquBean.User> getDatas() {
        return mDatas;
    }

    public void setViewClickListener(View.OnClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Non-static inner class, so its click lambdas can read the adapter's current
     * viewClickListener.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        View llName;
        TextView tvName;
        ImageView ivRenzheng;
        TextView tvAge;
        TextView tvInfo;
        ImageView ivChat;
        ImageView ivLike;

        public Holder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            llName = itemView.findViewById(R.id.ll_name);
            tvName = itemView.findViewById(R.id.tv_name);
            ivRenzheng =itemView. findViewById(R.id.iv_renzheng);
            tvAge = itemView.findViewById(R.id.tv_age);
            tvInfo = itemView.findViewById(R.id.tv_info);
            ivChat = itemView.findViewById(R.id.iv_chat);
            // The listener is read at click time, so a listener set after the holders exist still
            // takes effect; while it is null, taps do nothing.
            ivChat.setOnClickListener(v -> {
                if (viewClickListener != null) {
                    viewClickListener.onClick(v);
                }
            });
            ivLike = itemView.findViewById(R.id.iv_like);
            ivLike.setOnClickListener(v -> {
                if (viewClickListener != null) {
                    viewClickListener.onClick(v);
                }
            });
        }
    }
}
