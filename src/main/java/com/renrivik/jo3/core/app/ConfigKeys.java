package com.renrivik.jo3.core.app;

/**
 * 全局配置键值对
 */
public enum ConfigKeys {
    /**
     * API_HOST is for API requests; WEB_HOST below is a separate H5 host.
     */
    API_HOST,
    APPLICATION_CONTEXT,
    CONFIG_READY,
    LOADER_DELAYED,
    //ICON
    ICON,
    HANDLER,
    INTERCEPTOR,
    //微信的ID
    WE_CHAT_APP_ID,
    //微信 APP SECRET
    WE_CHAT_APP_SECRET,
    //js接口
    JAVASCRIPT_INTERFACE,
    //h5地址
    WEB_HOST,
    //OSS 临时凭证地址与服务地址
    OSS_TOKEN_URL,
    OSS_ENDPOINT
}
