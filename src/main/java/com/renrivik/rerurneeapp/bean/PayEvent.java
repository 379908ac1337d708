package com.renrivik.rerurneeapp.bean;

/**
 * @ClassName PayEvent
 * @Description 支付回调事件
 */
public class PayEvent {
}
