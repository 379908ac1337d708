/*
 * Callbacks for WeChat payment outcomes: connection error, success, failure, cancel and paying.
 */
package com.renrivik.rerurneeapp.pay;

public interface IWeChatResultListener {

    void onPayConnectError();

    void onWechatPaySuccess();

    void onWechatPayFail();

    void onWechatPayCancel();

    void onWechatPaying();

}
