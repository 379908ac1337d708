/*
 * Shows chat media thumbnails from Listbean.PhotoInterface items in item_chat_photo_item rows.
 * Video entries go through AES.Decrypt before Glide loads them, and they show the mask view. Image
 * entries load their URL directly and hide the mask. Both branches use dazhanwei as placeholder
 * and error drawable.
 */
package com.renrivik.rerurneeapp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.util.AES;
import com.hyphenate.easeui.model.Listbean;

import java.util.List;

public class ChatPhotosAdapter extends BaseQuickAdapter<Listbean.PhotoInterface, BaseViewHolder> {

    public ChatPhotosAdapter(List<Listbean.PhotoInterface> data) {
        super(R.layout.item_chat_photo_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper,  Listbean.PhotoInterface item) {
        // Video URLs are decrypted before loading. If decryption throws, the error is logged
        // and the placeholder is shown instead.
        if(item.isVideo()){
            try {
                // video thumbnails arrive encrypted
                Glide.with(mContext).load(AES.Decrypt(item.imageUrl(),"AES_KEY_HERE_16B")).apply(new RequestOptions().placeholder(R.drawable.dazhanwei).error(R.drawable.dazhanwei)).into((ImageView) helper.getView(R.id.item_photo_iv));
            } catch (Exception e) {
                e.printStackTrace();
                Glide.with(mContext).load(R.drawable.dazhanwei).into((ImageView) helper.getView(R.id.item_photo_iv));
            }
            // Shown for every video, even when decryption failed.
            helper.setVisible(R.id.mask,true);
        }else{
            // Image URLs go to Glide as they are, with no decryption.
            Glide.with(mContext).load(item.imageUrl()).apply(new RequestOptions().placeholder(R.drawable.dazhanwei).error(R.drawable.dazhanwei)).into((ImageView) helper.getView(R.id.item_photo_iv));
            // Hiding the mask here keeps a recycled video row's overlay from staying on an image.
            helper.setVisible(R.id.mask,false);
        }
    }
}
