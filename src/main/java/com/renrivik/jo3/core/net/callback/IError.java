/*
 * Callback receiving a numeric error code and a message from a request.
 */
package com.renrivik.jo3.core.net.callback;

public interface IError {
    /**
     * 接口错误
     */
    void onError(int code, String msg);
}
