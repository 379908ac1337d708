package com.renrivik.rerurneeapp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.CustomConversationItem;
import com.hyphenate.chat.EMBaseProxy;
import com.hyphenate.chat.EMConversationProxy;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Conversation list. System entries (CustomConversationItem) and chat conversations
 * (EMConversationProxy) share one row layout.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<EMBaseProxy<?>> lists;

    public MessageAdapter(Context context, List<EMBaseProxy<?>> conversationList) {
        layoutInflater = LayoutInflater.from(context);
        this.lists = conversationList;
        this.context = context;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MessageHolder(layoutInflater.inflate(R.layout.layout_message_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(MessageHolder messageHolder, int i) {
        bindUserItem(messageHolder,lists.get(i));
    }


    /**
     * Items of neither type are not bound.
     */
    private void bindUserItem(MessageHolder holder,EMBaseProxy<?> item) {
        if(item instanceof CustomConversationItem){
            CustomConversationItem systemItem = (CustomConversationItem) item;
            holder.ivAvatar.setImageResource(R.mipmap.ic_system_message);
            holder.tvName.setText(R.string.xitongxiaoxi);
            Spannable text2 = EaseSmileUtils.getSmiledText(context, systemItem.getMessage());
            holder.tvMessage.setText(text2, TextView.BufferType.SPANNABLE);
            long time = systemItem.getTime();
            // A time of 0 means there is none, and the time text is not set.
            if(time != 0){
                holder.tvTime.setText(DateUtils.getTimestampString(new Date(systemItem.getTime())));
            }
            if(((CustomConversationItem)item).getUnReadNum() > 0){
                holder.tvUnread.setText("" + systemItem.getUnReadNum());
                holder.tvUnread.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the badge's space in the row.
                holder.tvUnread.setVisibility(View.INVISIBLE);
            }
        }else if(item instanceof EMConversationProxy){
            EMConversationProxy userItem = (EMConversationProxy) item;
            String conversationId = userItem.getEmaObject().conversationId();
            // Peer profiles are cached in LeftPreference. The key conversationId itself marks the
            // entry, and each field uses conversationId plus a suffix such as "_face" or "_name".
            String imName = LeftPreference.getCustomAppProfile(conversationId);
            String face = LeftPreference.getCustomAppProfile(conversationId + "_face");
            String name = LeftPreference.getCustomAppProfile(conversationId+"_name");
            String id = LeftPreference.getCustomAppProfile(conversationId + "_id");
            String is_auth = LeftPreference.getCustomAppProfile(conversationId + "_is_auth");
            String is_address = LeftPreference.getCustomAppProfile(conversationId + "_is_address");

            // The cache is used only when all six entries are non-empty. Any missing entry makes
            // every bind ask the server again until it is stored.
            if(!TextUtils.isEmpty(imName) && !TextUtils.isEmpty(face) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(is_auth) && !TextUtils.isEmpty(is_address)){
                Glide.with(context).load(LeftPreference.getCustomAppProfile(conversationId + "_face")).apply(new RequestOptions().placeholder(R.drawable.dazhanwei).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(holder.ivAvatar);
                holder.tvName.setText(LeftPreference.getCustomAppProfile(conversationId+"_name"));
                holder.iv_same_location.setVisibility("1".equalsIgnoreCase(is_address) ? View.VISIBLE : View.GONE);
            }else{
                // Profile not cached yet: fetch it from the server and cache it
                RestClient.builder()
                        .url("user/im-name")
                        .params("im_name",conversationId)
                        .success(new ISuccess() {
                            @Override
                            public void onSuccess(String responnse) {
                                // The response arrives later. Nothing is drawn if the context is
                                // gone or its activity is destroyed, since Glide rejects a
                                // destroyed activity.
                                if (context == null || (context instanceof FragmentActivity) && ((FragmentActivity) context).isDestroyed()) {
                                    return;
                                }
                                JSONObject jsonObject = JSONObject.parseObject(responnse);
                                // The code is compared as a string. Any code other than "200"
                                // leaves the row as it was.
                                if (jsonObject.getString("code").equals("200")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // The marker and every field are stored, including ones this
                                    // row never shows, such as age and country, so later binds
                                    // find the full cache.
                                    LeftPreference.addCustomAppProfile(conversationId, conversationId);
                                    LeftPreference.addCustomAppProfile(conversationId + "_face", data.getString("face"));
                                    LeftPreference.addCustomAppProfile(conversationId + "_name", data.getString("username"));
                                    LeftPreference.addCustomAppProfile(conversationId + "_id", data.getString("userid"));
                                    LeftPreference.addCustomAppProfile(conversationId + "_is_face", data.getString("is_face"));
                                    LeftPreference.addCustomAppProfile(conversationId + "_age", data.getString("age"));
                                    LeftPreference.addCustomAppProfile(conversationId + "_country", data.getString("country"));
                                    LeftPreference.addCustomAppProfile(conversationId + "_address", data.getString("address"));
                                    LeftPreference.addCustomAppProfile(conversationId + "_is_auth", data.getString("is_auth"));
                                    LeftPreference.addCustomAppProfile(conversationId + "_is_address", data.getString("is_address"));
                                    Glide.with(context).load(data.getString("face")).apply(new RequestOptions().placeholder(R.drawable.dazhanwei)).into(holder.ivAvatar);
                                    holder.tvName.setText(LeftPreference.getCustomAppProfile(conversationId + "_name"));
                                    // An is_address of "1", in any case, shows the same-location
                                    // icon.
                                    holder.iv_same_location.setVisibility("1".equalsIgnoreCase(data.getString("is_address")) ? View.VISIBLE : View.GONE);
                                }
                            }
                        })
                        .buildWithSig()
                        .post();
            }
            // With no last message, neither the text nor the time is set.
            if(userItem.getEmaObject().getLastMessage() != null){
                // A last message with message_rejected set to true shows a fixed notice instead of
                // its digest.
                if(userItem.getEmaObject().getLastMessage().getBooleanAttribute("message_rejected",false)){
                    holder.tvMessage.setText("对方未接通");
                }else{
                    Spannable text2 = EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(userItem.getEmaObject().getLastMessage(), (context)));
                    holder.tvMessage.setText(text2, TextView.BufferType.SPANNABLE);
                }
                long time = userItem.getEmaObject().getLastMessage().getMsgTime();
                if(time != 0){
                    holder.tvTime.setText(DateUtils.getTimestampString(new Date(time)));
                }
            }
            if(userItem.getEmaObject().getUnreadMsgCount() > 0){
                holder.tvUnread.setText("" + userItem.getEmaObject().getUnreadMsgCount());
                holder.tvUnread.setVisibility(View.VISIBLE);
            } else {
                holder.tvUnread.setVisibility(View.INVISIBLE);
            }

        }

    }


    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Returns the list given to the constructor, not a copy. Changes to it need a notify call.
     */
    public List<EMBaseProxy<?>> getLists() {
        return lists;
    }

    static class MessageHolder extends RecyclerView.ViewHolder{

        ImageView iv_same_location;
        ImageView ivAvatar;
        TextView tvName;
        TextView tvMessage;
        TextView tvTime;
        TextView tvUnread;

        public MessageHolder(View itemView) {
            super(itemView);

            iv_same_location = (ImageView) itemView.findViewById(R.id.iv_same_location);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvUnread = itemView.findViewById(R.id.tv_num);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    static class HeadHolder extends RecyclerView.ViewHolder{

        public HeadHolder(View itemView) {
            super(itemView);
        }
    }
}
