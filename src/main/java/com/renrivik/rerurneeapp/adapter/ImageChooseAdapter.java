/*
 * Photo grid whose list holds the chosen album entries, followed by one trailing "add" cell.
 * getItemCount is the list size plus one, and getItemViewType returns TYPE_ADD at the position
 * equal to the size, so the add cell always comes last; it hides itself when nine pictures are
 * held. Tapping the add cell asks the listener to open a picker. Tapping a picture opens a
 * look/delete/cancel dialog, where delete notifies the listener and then removes the entry
 * locally. addData puts one entry at the front; addDatas replaces the whole list.
 */
package com.renrivik.rerurneeapp.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.AlbumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择适配器
 */
public class ImageChooseAdapter extends RecyclerView.Adapter {

    private static final int TYPE_ADD = 1;

    private static final int TYPE_ITEM = 2;

    private LayoutInflater mInflater;

    private List<AlbumBean.DataBean.ListsBean> mChoosePics;

    private OnPictureChooseListener mListener;

    private Activity mActivity;

    /**
     * Index of the last tapped picture. It is reset to -1 when the add cell is tapped, and the
     * delete button uses it to choose which entry to remove.
     */
    private int mSelectorPosition = -1;

    /**
     * The two-argument constructor keeps this default. Both view types inflate the same layout,
     * which needs iv_photo and, for picture cells, tv_status.
     */
    private int layoutId = R.layout.item_my_album3;

    public ImageChooseAdapter(Activity context, int layoutID, OnPictureChooseListener listener) {
        layoutId = layoutID;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mActivity = context;
        mChoosePics = new ArrayList<>();
    }

    public ImageChooseAdapter(Activity context, OnPictureChooseListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mActivity = context;
        mChoosePics = new ArrayList<>();
    }


    public void addData(AlbumBean.DataBean.ListsBean data) {
        // Index 0 puts the newest picture first. The full refresh rebinds every row, so the add
        // cell's position and its hidden state both update.
        mChoosePics.add(0, data);
        notifyDataSetChanged();
    }

    public List<AlbumBean.DataBean.ListsBean> getDatas() {
        // Returns the live list. Changes made through it send no notification.
        return mChoosePics;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both holders inflate the same layout and differ only in how they are bound.
        if (viewType == TYPE_ADD) {
            return new ChooseImageViewHolder(mInflater.inflate(layoutId, viewGroup, false));
        } else {
            return new ContentImageViewHolder(mInflater.inflate(layoutId, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ChooseImageViewHolder) {
            ChooseImageViewHolder chooseImageViewHolder = (ChooseImageViewHolder) viewHolder;
            chooseImageViewHolder.mIvPic.setImageResource(R.mipmap.ic_pic_add);
            // The cell is hidden at exactly nine entries. Example: with 9 pictures the add cell
            // sits at position 9 and is GONE, but it still counts in getItemCount.
            viewHolder.itemView.setVisibility(mChoosePics.size() == 9 ? View.GONE : View.VISIBLE);
            viewHolder.itemView.setOnClickListener(view -> {
                mSelectorPosition = -1;
                if (null != mListener) {
                    mListener.onShowPicDialog();
                }
            });
        } else if (mChoosePics != null && mChoosePics.size() > 0) {
            // The cell at position == size is always the add holder, so position here indexes an
            // existing entry.
            ContentImageViewHolder chooseImageViewHolder = (ContentImageViewHolder) viewHolder;
            AlbumBean.DataBean.ListsBean  bean = mChoosePics.get(position);
            String url = bean.getThumb();
            // An empty thumb clears any image left on a recycled view.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(mActivity).load(url).into(chooseImageViewHolder.mIvPic);
            } else {
                Glide.with(mActivity).clear(chooseImageViewHolder.mIvPic);
            }

            // Status 0 shows "审核中" and 2 shows "待上传"; 1 and 3 hide the label. Any other value
            // leaves the label as the recycled view had it.
            switch (bean.getStatus()){
                case 0:
                    chooseImageViewHolder.tvStatus.setVisibility(View.VISIBLE);
                    chooseImageViewHolder.tvStatus.setText("审核中");
                    break;
                case 1:
                    chooseImageViewHolder.tvStatus.setVisibility(View.GONE);
                    break;
                case 2 :
                    chooseImageViewHolder.tvStatus.setVisibility(View.VISIBLE);
                    chooseImageViewHolder.tvStatus.setText("待上传");
                    break;
                case 3:
                    chooseImageViewHolder.tvStatus.setVisibility(View.GONE);
                    break;
            }
            // The position is captured at bind time. Every list change calls notifyDataSetChanged,
            // which rebinds rows with fresh positions.
            viewHolder.itemView.setOnClickListener((view) -> {
                mSelectorPosition = position;
                new BaseDialogUtils(mActivity, R.layout.dialog_look) {
                    @Override
                    protected boolean convert(Holder holder) {
                        TextView look = holder.getView(R.id.m_look);
                        TextView delete = holder.getView(R.id.m_delete);
                        TextView m_cancle = holder.getView(R.id.m_cancle);

                        look.setOnClickListener((View view) -> {
                            this.dismiss();
                            if (mListener != null) {
                                // The preview receives the thumb URL, which may be empty.
                                mListener.onShowPreviewDialog(url);
                            }
                        });

                        delete.setOnClickListener((View view) -> {
                            this.dismiss();
                            // The listener hears the index before the entry is removed, so it can
                            // still read that entry through getDatas(). The removal uses
                            // mSelectorPosition, which was set to this same position when the row
                            // was tapped.
                            mListener.onDeleteImg(position);
                            mChoosePics.remove(mSelectorPosition);
                            notifyDataSetChanged();
                        });

                        m_cancle.setOnClickListener((View view) -> {
                            this.dismiss();
                        });

                        return false;
                    }
                };

            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 pictures the count is 4, positions 0–2 are TYPE_ITEM and position 3 is
        // TYPE_ADD. An empty list shows only the add cell.
        if (position == mChoosePics.size()) {
            return TYPE_ADD;
        }

        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mChoosePics.size() + 1;
    }


    class ChooseImageViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPic;

        public ChooseImageViewHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_photo);
        }
    }

    class ContentImageViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPic;
        TextView tvStatus;

        public ContentImageViewHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_photo);
            tvStatus = itemView.findViewById(R.id.tv_status);

        }
    }

    public void addDatas(List<AlbumBean.DataBean.ListsBean> list) {
        // A null list is ignored and the current entries stay. A non-null list replaces them, so
        // an empty list clears the grid.
        if (list != null) {
            mChoosePics.clear();
            mChoosePics.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * onShowPicDialog comes from the add cell, onDeleteImg receives the index before removal, and
     * onShowPreviewDialog receives the picture's thumb URL.
     */
    public interface OnPictureChooseListener {
        void onShowPicDialog();

        void onDeleteImg(int position);

        void onShowPreviewDialog(String local);
    }
}
