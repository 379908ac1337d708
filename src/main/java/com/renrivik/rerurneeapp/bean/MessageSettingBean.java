package com.renrivik.rerurneeapp.bean;

/**
 * The *_close flags use 1 for off and 2 for on, not 0 and 1.
 */
public class MessageSettingBean {

    public int userid;
    public int is_member; // 1-未开通，2-已开通
    public int is_auth;
    public int visit_close; // 谁看过我 1-关闭 2-开启
    public int love_close;  // 我心动他 1-关闭 2-开启
    public int hi_close;    // 招呼消息提醒 1-关闭 2-开启
    public int recommend_close;// 手机消息推荐到首页提醒 1-关闭 2-开启
    public int auth_close;      // 用户需要我们为它进行身份认证 1-关闭 2-开启
    private String code;
    private String msg;
}
