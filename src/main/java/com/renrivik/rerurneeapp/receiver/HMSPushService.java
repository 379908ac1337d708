/*
 * A push service that forwards each non-empty new push token to the chat client's server. It also
 * offers a static, reflection-based check of the system's OS brand.
 */
package com.renrivik.rerurneeapp.receiver;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.hyphenate.chat.EMClient;

import java.lang.reflect.Method;

/**
 * 华为推送服务：新 token 交给环信；isHarmonyOs 判断是否鸿蒙系统。
 */
public class HMSPushService extends HmsMessageService {

    @Override
    public void onNewToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            EMClient.getInstance().sendHMSPushTokenToServer(token);
        }
    }

    /**
     * 鸿蒙系统的 BuildEx.getOsBrand() 返回 "harmony"
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildExClass.getMethod("getOsBrand");
            // invoke on a static method ignores its receiver. String.valueOf turns a null result
            // into "null", which fails the comparison.
            return "harmony".equalsIgnoreCase(String.valueOf(getOsBrand.invoke(buildExClass)));
        } catch (Throwable e) {
            return false;
        }
    }
}
