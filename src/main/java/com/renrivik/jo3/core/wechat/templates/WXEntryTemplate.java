/*
 * Activity that hands each incoming Intent, the launching one in onCreate and later ones in
 * onNewIntent, to the WeChat SDK, which calls back onReq or onResp. Both callbacks finish the
 * activity, and so does an intent the SDK does not handle, so it never stays on screen.
 */
package com.renrivik.jo3.core.wechat.templates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrivik.jo3.core.app.ConfigKeys;
import com.renrivik.jo3.core.app.Left;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页(登录、分享): 把微信传来的 Intent 交给 SDK, 处理完关闭
 */
public class WXEntryTemplate extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument true asks the SDK to check the WeChat app's signature.
        mApi = WXAPIFactory.createWXAPI(this, Left.getConfiguration(ConfigKeys.WE_CHAT_APP_ID), true);
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest intent for any later
        // reader.
        setIntent(intent);
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        finish();
    }
}
