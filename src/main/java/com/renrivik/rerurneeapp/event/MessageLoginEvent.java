package com.renrivik.rerurneeapp.event;

/**
 * 登录
 */
public class MessageLoginEvent {
}
