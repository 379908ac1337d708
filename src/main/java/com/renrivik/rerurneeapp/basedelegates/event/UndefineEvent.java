package com.renrivik.rerurneeapp.basedelegates.event;

/**
 * 未定义的命令
 */
public class UndefineEvent extends Event {

    /**
     * 事件触发
     *
     * @param name 事件名称
     * @param stateData 要执行的事件参数
     * @param returnKey 事件执行结果存放的key，不为空时才有效
     * */
    @Override
    public String start(String name, String stateData, String returnKey) {
        // Always returns null and stores nothing under returnKey, whatever the name or data.
        return null;
    }
}
