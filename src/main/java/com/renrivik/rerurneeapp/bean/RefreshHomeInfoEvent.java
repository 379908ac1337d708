package com.renrivik.rerurneeapp.bean;

/**
 * @ClassName RefreshHomeInfoEvent
 * @Description 刷新首页用户信息
 */

public class RefreshHomeInfoEvent {
}
