package com.renrivik.jo3.core.wechat;

/**
 * 微信支付结果: "0" 成功, "-1" 失败, "-2" 取消
 */
public interface WXObserverListener {

    void observerUpData(String code);
}
