/*
 * Broadcast receiver that registers the configured WeChat app id with the WeChat SDK each time its
 * broadcast arrives, and does nothing when no id is configured.
 */
package com.renrivik.jo3.core.wechat.templates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renrivik.jo3.core.app.ConfigKeys;
import com.renrivik.jo3.core.app.Left;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信启动时发出的广播: 把应用注册到微信 (WE_CHAT_APP_ID)
 */
public class AppRegisterTemplate extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String appId = Left.getConfiguration(ConfigKeys.WE_CHAT_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // The API is created without an app id; the id is supplied through registerApp on the next
        // line.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
    }
}
