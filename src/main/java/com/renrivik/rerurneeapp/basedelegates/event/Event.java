/*
 * Redeclares IEvent.start as abstract, so each concrete event must implement it.
 */
package com.renrivik.rerurneeapp.basedelegates.event;

/**
 * 网页事件的基类，每个具体事件实现 start。
 */
public abstract class Event implements IEvent {

    @Override
    public abstract String start(String name, String param, String returnKey);
}
