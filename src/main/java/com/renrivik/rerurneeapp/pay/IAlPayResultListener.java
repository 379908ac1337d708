/*
 * Receives payment progress from FastPay: order created, connection error, success, failure,
 * cancel.
 */
package com.renrivik.rerurneeapp.pay;

public interface IAlPayResultListener {

    void onPayConnectError();

    void onPayOrder(String name, String orderId, String amount);

    void onPaySuccess();

    void onPayFail();

    void onPayCancel();

    void onPaying();

}
