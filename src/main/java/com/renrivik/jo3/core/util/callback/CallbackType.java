/*
 * Tags for registering and fetching callbacks in CallbackManager.
 */
package com.renrivik.jo3.core.util.callback;

public enum CallbackType {
    ALPAY_SUCCESS,
    WXPAY_SUCCESS,
    WX_LOGIN
}
