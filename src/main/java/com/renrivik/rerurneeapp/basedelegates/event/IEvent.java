package com.renrivik.rerurneeapp.basedelegates.event;

/**
 * Runs a named event. A result is stored under returnKey only when returnKey is not empty.
 */
public interface IEvent {
    /**
     * 事件触发
     *
     * @param name 事件名称
     * @param param 要执行的事件参数
     * @param returnKey 事件执行结果存放的key，不为空时才有效
     * */
    String start(String name, String param, String returnKey);

}
