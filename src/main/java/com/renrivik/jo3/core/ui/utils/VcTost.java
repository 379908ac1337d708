/*
 * Shows custom-layout toasts with a shared two-second throttle, and checks strings for emptiness
 * with a toast as the message.
 */
package com.renrivik.jo3.core.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrivik.jo3.core.R;

public class VcTost {
    /**
     * Reinflated on each shown toast and kept statically.
     */
    private static View layout_2;
    private static long lastTime = 0;

    @SuppressLint("WrongConstant")
    public static void toast(Context context, String weara) {
        // lastTime is shared by toast and toastLong, so any toast shown less than 2000 ms after
        // the previous one of either kind is silently dropped.
        if (System.currentTimeMillis() - lastTime > 2000) {
            lastTime = System.currentTimeMillis();
            layout_2 = LayoutInflater.from(context).inflate(R.layout.toastal, null);
            final TextView toast_text = (TextView) layout_2.findViewById(R.id.toast_text);
            toast_text.setText(weara);
            Toast toast1 = new Toast(context);
            toast1.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
            toast1.setDuration(Toast.LENGTH_SHORT);
            toast1.setView(layout_2);
            toast1.show();
        }
    }

    @SuppressLint("WrongConstant")
    public static void toastLong(Context context, String weara) {
        if (System.currentTimeMillis() - lastTime > 2000) {
            lastTime = System.currentTimeMillis();
            layout_2 = LayoutInflater.from(context).inflate(R.layout.toastal, null);
            final TextView toast_text = (TextView) layout_2.findViewById(R.id.toast_text);
            toast_text.setText(weara);
            Toast toast1 = new Toast(context);
            // Unlike toast, this is centred, and the 100 px y offset moves it below centre.
            toast1.setGravity(Gravity.CENTER, 0, 100);
            toast1.setDuration(Toast.LENGTH_LONG);
            toast1.setView(layout_2);
            toast1.show();
        }
    }

    /**
     * func:判断某个字符串是否为空
     * 如果为空则提示语内容是msg
     * 如果不为空则直接返回是或否
     */
    public static boolean isNull(Context context, String s, String msg) {
        // s must not be null. The result is true on empty even when the throttle suppresses the
        // message.
        if (s.isEmpty()) {
            toast(context, msg);
            return true;
        } else {
            return false;
        }
    }
}
