/*
 * Starts a WeChat payment from an order payload and receives its result as the activity the WeChat
 * SDK calls back into. startPay builds a PayReq from the payload and sends it through a newly
 * registered IWXAPI; if WeChat is not installed or sending fails, it reports ERR_COMM at once.
 * When WeChat returns, onCreate or onNewIntent hands the intent to handleIntent, which calls
 * onResp. A pay response's errCode goes to WXObserverManager observers as a string, and the
 * activity then finishes.
 */
package com.pelvetor.love.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.app.ConfigKeys;
import com.renrivik.jo3.core.app.Left;
import com.renrivik.jo3.core.wechat.WXObserverManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: startPay 调起微信, 支付结果由微信回调本页, 再交给 WXObserverManager。
 * 微信 SDK 按包名与类名查找本页, 二者都不能改。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    /**
     * payload: 下单接口返回的 appid, partnerid, prepayid, noncestr, timestamp, package, sign
     */
    public static void startPay(JSONObject payload) {
        final String appId = payload.getString("appid");
        // Static method with no activity instance, so it uses the application context; the app ID
        // comes from the payload, not from configuration.
        final IWXAPI api = WXAPIFactory.createWXAPI(Left.getApplicationContext(), appId, true);
        api.registerApp(appId);
        final PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = payload.getString("partnerid");
        req.prepayId = payload.getString("prepayid");
        req.nonceStr = payload.getString("noncestr");
        req.timeStamp = payload.getString("timestamp");
        req.packageValue = payload.getString("package");
        req.sign = payload.getString("sign");
        // 没装微信或调不起微信, 按支付失败回调
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            // Observers get the error code as a string, the same form onResp sends for a real
            // result.
            WXObserverManager.getInstance().notifyObservers(String.valueOf(BaseResp.ErrCode.ERR_COMM));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String appId = Left.getConfiguration(ConfigKeys.WE_CHAT_APP_ID);
        // An empty configured app ID is passed as null.
        mApi = WXAPIFactory.createWXAPI(this, TextUtils.isEmpty(appId) ? null : appId, true);
        // Closes immediately when the intent is not a WeChat callback, since this page has nothing
        // of its own to show.
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest callback.
        setIntent(intent);
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests sent by WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // errCode: 0 成功, -1 失败, -2 取消
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXObserverManager.getInstance().notifyObservers(String.valueOf(baseResp.errCode));
        }
        finish();
    }
}
