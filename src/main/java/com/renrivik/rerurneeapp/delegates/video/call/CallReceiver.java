/*
 * Broadcast receiver that opens ChatActivity for the sender id in the "from" extra, tagged with
 * from_type "1". It does nothing while ChatHelper reports a video call in progress.
 */
package com.renrivik.rerurneeapp.delegates.video.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renrivik.rerurneeapp.activitys.ChatActivity;
import com.renrivik.rerurneeapp.util.ChatHelper;

/**
 * 环信来电广播：没有正在进行的通话时，打开和来电人的聊天页。
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ChatHelper.getInstance(context).isVideoCalling) {
            return;
        }
        // 来电人的环信 id
        String from = intent.getStringExtra("from");
        // A missing or empty sender id ends the broadcast with nothing opened.
        if (TextUtils.isEmpty(from)) {
            return;
        }
        Intent chatIntent = new Intent(context, ChatActivity.class);
        chatIntent.putExtra("userId", from);
        chatIntent.putExtra("from_type", "1");
        // Required because a receiver's context is not an activity, and starting an activity from
        // it needs a new task.
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chatIntent);
    }
}
