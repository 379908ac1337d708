/*
 * Binds ChatFlexBean items to item_chat_flex rows, each a value text with an optional icon.
 */
package com.renrivik.rerurneeapp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.ChatFlexBean;

import java.util.List;

public class ChatFlexAdapter extends BaseQuickAdapter<ChatFlexBean, BaseViewHolder> {

    public ChatFlexAdapter(List<ChatFlexBean> data) {
        super(R.layout.item_chat_flex, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ChatFlexBean item) {
        helper.setText(R.id.tv_value,item.value);
        // A resId of 0 or below means no icon; visibility is set in both branches so recycled rows
        // do not keep an earlier icon.
        if(item.resId>0){
            helper.setVisible(R.id.iv_icon,true);
            helper.setImageResource(R.id.iv_icon,item.resId);
        }else{
            helper.setVisible(R.id.iv_icon,false);
        }

    }
}
