/*
 * Pairs an optional resource id with a text value.
 */
package com.renrivik.rerurneeapp.bean;

/**
 * 微聊增加样式
 */
public class ChatFlexBean {
    public int resId;
    public  String value;

    public ChatFlexBean(int resId,String value){
        this.resId = resId;
        this.value = value;
    }

    /**
     * Leaves resId at 0, the int default, when only text is given.
     */
    public ChatFlexBean(String value){
        this.value = value;
    }
}
