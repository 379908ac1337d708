/*
 * Callback, taking no arguments, for a request that could not complete.
 */
package com.renrivik.jo3.core.net.callback;

public interface IFailure {
    /**
     * 接口访问失败
     */
    void onFailure();
}
