/*
 * Reads the "state" and "microphone" integer extras of a received broadcast and turns each into a
 * boolean. It then writes the formatted result to the debug log and shows it as a short toast on
 * the given context.
 */
package com.renrivik.rerurneeapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.hyphenate.util.EMLog;

/**
 * @Description 耳机插拔广播接收
 */

public class HeadsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(android.content.Context context, Intent intent) {
        // A missing extra defaults to 0 and so reads as unplugged. Any nonzero state counts as
        // plugged in.
        int state = intent.getIntExtra("state", 0);
        boolean isIn = state != 0;

        String deviceName = intent.getStringExtra("name");

        int haveMicrophone = intent.getIntExtra("microphone", 0);
        boolean hasMicrophone = haveMicrophone != 0;

        String str = String.format("耳机插入: %b, 有麦克风: %b", isIn, hasMicrophone);
        EMLog.d("HeadsetReceiver", str);
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
}
