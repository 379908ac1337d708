/*
 * Builds a mixed two-type list from one List<Object>. getItemViewType picks the title or user type
 * from each item's runtime class, onCreateViewHolder builds either a bold TextView made in code or
 * an inflated card sized from the parent's width, and onBindViewHolder casts the item back to that
 * same class. The list is held by reference and also returned by getData, so a caller that changes
 * it must notify the adapter itself. Card clicks go to the listener set through setLisenter, which
 * is read when the click happens, so it can be set or replaced after binding.
 */
package com.renrivik.rerurneeapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.RecommendTodayResponse;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;

import java.util.List;

/**
 * Today's recommendations in a two-column grid: a String item is a section title that the
 * caller spans over the row, a UserInfo item is a user card.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids: any item that is not a String falls into TYPE_USER, so an item of a third
     * class would fail the UserInfo cast in onBindViewHolder.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_USER = 1;

    /**
     * Not copied. getItemCount treats null as empty; getItemViewType and onBindViewHolder read it
     * without a check, which is only reached when the count is above zero.
     */
    private final List<Object> datas;
    private ItemClickLisenter lisenter;

    public RecommendAdapter(List<Object> datas) {
        this.datas = datas;
    }

    public List<Object> getData() {
        return datas;
    }

    public void setLisenter(ItemClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position) instanceof String ? TYPE_TITLE : TYPE_USER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE_TITLE) {
            TextView title = new TextView(context);
            // 12 dp in pixels: at density 2.0 this gives 24 px of padding on the left, top and
            // right and 12 px at the bottom.
            int padding = dp2px(context, 12);
            title.setPadding(padding, padding, padding, padding / 2);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            // The view is made in code rather than inflated with the parent, so it needs
            // RecyclerView layout params set here; full width lets it fill the row the caller
            // spans.
            title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TitleHolder(title);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_nearby_layout, parent, false);
        // Half the grid width, a little taller than wide.
        int width = parent.getWidth() / 2;
        // The parent width can still be 0 before its first layout; then the height from the layout
        // file is kept. Example: a 1080 px grid gives width 540 and height 540 * 4 / 3 = 720 in
        // integer math.
        if (width > 0) {
            view.getLayoutParams().height = width * 4 / 3;
        }
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = datas.get(position);
        // The holder class matches the item class because both follow from getItemViewType for the
        // same position.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).tvTitle.setText((String) item);
            return;
        }
        RecommendTodayResponse.Data.UserInfo info = (RecommendTodayResponse.Data.UserInfo) item;
        UserHolder userHolder = (UserHolder) holder;
        Context context = holder.itemView.getContext();
        // The same placeholder shows while the image loads and when the load fails.
        GlideApp.with(context).load(info.getFace()).roundedCornerOptions(context, 3)
                .placeholder(R.drawable.dazhanwei).error(R.drawable.dazhanwei).into(userHolder.ivImage);
        userHolder.tvName.setText(info.getUsername());
        // Joining with an empty string turns the int into text; passing the int itself to setText
        // would make it look up a string resource with that id.
        userHolder.tvAge.setText("" + info.getAge());
        // Example: height 170 and address "X" give "170cm | X", and " | " plus the education label
        // is added only when the lookup returns a non-empty string.
        String text = info.getHeight() + "cm" + " | " + info.getAddress();
        String education = UserProfileManager.getInstance().getEducation(info.getEducation(), false);
        if (!TextUtils.isEmpty(education)) {
            text += " | " + education;
        }
        userHolder.tvInfo.setText(text);
        // Only is_member 2 shows the badge; any other value hides it, which also clears it on a
        // recycled holder.
        userHolder.ivVip.setVisibility(2 == info.getIs_member() ? View.VISIBLE : View.GONE);
        // The listener gets the info captured at bind time, but the position is read at click time
        // from the holder, so it reflects moves since binding; NO_POSITION, as for a removed item,
        // drops the click.
        userHolder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (lisenter != null && pos != RecyclerView.NO_POSITION) {
                lisenter.onItemClick(info, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    private static int dp2px(Context context, int dp) {
        // Rounds instead of truncating, so 12 dp at density 1.5 gives 18 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Wraps the bare TextView from onCreateViewHolder; the item view is itself the title.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        TitleHolder(@NonNull TextView itemView) {
            super(itemView);
            tvTitle = itemView;
        }
    }

    /**
     * Looks up the card's views once per holder, so binding does no findViewById calls.
     */
    static class UserHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvAge;
        ImageView ivVip;
        TextView tvInfo;

        UserHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAge = itemView.findViewById(R.id.tv_age);
            ivVip = itemView.findViewById(R.id.iv_vip);
            tvInfo = itemView.findViewById(R.id.tv_info);
        }
    }

    /**
     * Called with the bound user and its adapter position at the moment of the click.
     */
    public interface ItemClickLisenter {
        void onItemClick(RecommendTodayResponse.Data.UserInfo info, int position);
    }
}
