/*
 * Shows an album grid whose first cell is an edit cell; every later cell is a Glide-loaded photo
 * thumbnail with dazhanwei as placeholder and error image. getItemViewType returns ITEM_EDIT for
 * position 0, so onCreateViewHolder inflates the edit layout there, and onBindViewHolder loads
 * images only into PhotoHolder rows. Every cell, including the edit cell, forwards taps with its
 * bound position to the OnItemClickListener given in the constructor. The item count equals the
 * list size, so the edit cell occupies the slot of lists.get(0), and that entry's thumbnail is not
 * shown.
 */
package com.renrivik.rerurneeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.RecommendDetailsBean;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {
    /**
     * Must differ from the default type 0 that super.getItemViewType returns for the photo cells.
     */
    private static final int ITEM_EDIT = 111;
    private LayoutInflater inflater;

    private List<RecommendDetailsBean.DataBean.PhotoBean> lists;
    private Context context;
    private OnItemClickListener listener;

    /**
     * The listener must not be null, because onBindViewHolder calls it with no check.
     */
    public AlbumAdapter(Context context, List<RecommendDetailsBean.DataBean.PhotoBean> list, OnItemClickListener itemClickListener) {
        inflater = LayoutInflater.from(context);
        this.context=context;
        lists = list;
        listener=itemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_EDIT) {
            return new EditHolder(inflater.inflate(R.layout.layout_album_edit_item, parent, false));
        } else {
            return new PhotoHolder(inflater.inflate(R.layout.layout_album_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoHolder) {
            // Looked up on every bind because PhotoHolder keeps no view fields.
            ImageView iv = holder.itemView.findViewById(R.id.iv_pic);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.dazhanwei).error(R.drawable.dazhanwei);
            Glide.with(context).load(lists.get(position).getThumb()).apply(options).into(iv);
        }
        // The lambda captures the bind-time position, so the reported position is correct only
        // while rows are rebound after list changes.
        holder.itemView.setOnClickListener(v -> {
            listener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_EDIT;
        }
        // Returns the default type 0, which makes every position after the first a PhotoHolder.
        return super.getItemViewType(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Marker holders with no fields; their type only tells onBindViewHolder whether to load a
     * photo.
     */
    static class PhotoHolder extends RecyclerView.ViewHolder {
        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class EditHolder extends RecyclerView.ViewHolder {


        public EditHolder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
