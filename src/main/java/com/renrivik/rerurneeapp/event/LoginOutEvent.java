package com.renrivik.rerurneeapp.event;

/**
 * 退出登录
 */
public class LoginOutEvent {
}
