/*
 * Two callbacks bracketing a request: one before it starts, one after it ends.
 */
package com.renrivik.jo3.core.net.callback;

public interface IRequest {
    /**
     * 开始执行
     */
    void onRequestStart();

    /**
     * 执行完毕
     */
    void onRequestEnd();
}
