/*
 * Callback that receives the raw response string of a successful request.
 */
package com.renrivik.rerurneeapp.market;

public interface CommonSuccessCallback {
    /**
     * 请求成功回调
     */
    void success(String response);
}
