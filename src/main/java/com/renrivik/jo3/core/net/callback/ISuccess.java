/*
 * Callback handed the whole response as one string when a request succeeds.
 */
package com.renrivik.jo3.core.net.callback;

public interface ISuccess {
    /**
     * 接口请求成功
     */
    void onSuccess(String response);
}
