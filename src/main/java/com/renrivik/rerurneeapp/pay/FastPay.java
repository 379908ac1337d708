/*
 * Starts a payment and reports its outcome through an IAlPayResultListener. PayRequest stores the
 * product and amount. It then requests a payload from "alipay/sign/pay" when the product id is
 * "15", or creates an order at "ordersanhe/add-order" otherwise. An order reply records the order
 * number, logs an analytics event and tells the listener. It then hands the payload to
 * PayAsyncTask for "alipay", or to WXPayEntryActivity for "weixin". For "weixin" this object
 * registers with WXObserverManager; observerUpData turns the returned code into a listener call
 * and unregisters. With a listener set, server errors, failures and non-"200" codes become
 * onPayConnectError.
 */
package com.renrivik.rerurneeapp.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.CoreContext;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.jo3.core.wechat.WXObserverListener;
import com.renrivik.jo3.core.wechat.WXObserverManager;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.umeng.analytics.MobclickAgent;
import com.pelvetor.love.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

public class FastPay implements WXObserverListener {
    /**
     * Optional; this class checks it for null before each direct call, but passes it to
     * PayAsyncTask as is.
     */
    private IAlPayResultListener mIAlPayResultListener = null;
    private Activity mActivity = null;
    /**
     * Order number from the last successful add-order reply; starts empty.
     */
    String orderId = "";
    private String mProductId = "";
    private String mAmount = "";

    /**
     * Only the delegate's proxy activity is kept; it is later handed to PayAsyncTask.
     */
    private FastPay(LeftDelegate delegate) {
        this.mActivity = delegate.getProxyActivity();
    }

    public static FastPay create(LeftDelegate delegate) {
        return new FastPay(delegate);
    }

    /**
     * Returns this for chaining after create; set it before PayRequest so errors and results have
     * somewhere to go.
     */
    public FastPay setPayResultListener(IAlPayResultListener listener) {
        this.mIAlPayResultListener = listener;
        return this;
    }

    /**
     * uid, name, payType and order_type are used only on the order path; the signing path ignores
     * them.
     */
    public void PayRequest(final String uid, final String name, final String amount,
                           final String payType, String product_id, String order_type) {

        mProductId = product_id;

        mAmount = amount;


        // The literal is the receiver, so a null product_id is simply not "15". Comparison ignores
        // case. "15" takes periodic signing; anything else places a normal order.
        if ("15".equalsIgnoreCase(product_id)) { //周期签约支付

            requestZhouqi();

        } else { //普通下单支付
            oldPayRequest(uid, name, amount, payType, product_id, order_type);
        }
    }

    //请求周期签约支付信息
    private void requestZhouqi() {

        //请求服务器
        RestClient.builder()
                .url("alipay/sign/pay")
                .success((responnse) -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    // On code "200", the data.payload string goes to a new PayAsyncTask run on the
                    // shared AsyncTask thread pool.
                    if (object.getString("code").equals("200")) {
                        String paySign = object.getJSONObject("data").getString("payload");
                        PayAsyncTask payAsyncTask = new PayAsyncTask(mActivity, mIAlPayResultListener);
                        payAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paySign);
                    } else if (mIAlPayResultListener != null) {
                        mIAlPayResultListener.onPayConnectError();
                    }


                })
                .failure(() -> {

                    if (mIAlPayResultListener != null) {
                        mIAlPayResultListener.onPayConnectError();
                    }

                })
                .error((code, msg) -> {

                    if (mIAlPayResultListener != null) {
                        mIAlPayResultListener.onPayConnectError();
                    }

                })
                .buildWithSig()
                .post();


    }

    //普通下单支付
    private void oldPayRequest(final String uid, final String name, final String amount,
                               final String payType, String product_id, String order_type) {

        // Only these four fields are sent; name and amount stay local for analytics and the
        // listener.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("product_id", product_id);
        params.put("touserid", uid);
        params.put("order_type", order_type);
        params.put("pay_type", payType);

        RestClient.builder()
                .url("ordersanhe/add-order")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        if (object.getString("code").equals("200")) {

                            // order_num is read from the top level of the reply, while payload
                            // sits under data.
                            orderId = object.getString("order_num");

                            // The analytics event and onPayOrder both fire before the payment step
                            // starts, so they record an attempt rather than a completed payment.
                            submitPay(name, amount, orderId);

                            if (mIAlPayResultListener != null) {
                                mIAlPayResultListener.onPayOrder(name, orderId, amount);
                            }
                            //调取支付宝支付
                            if (TextUtils.equals(payType, "alipay")) {
                                // For "alipay" the payload is a string; for "weixin" it is a JSON
                                // object passed whole to WXPayEntryActivity.startPay.
                                String paySign = object.getJSONObject("data").getString("payload");
                                PayAsyncTask payAsyncTask = new PayAsyncTask(mActivity, mIAlPayResultListener);
                                payAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paySign);
                            } else if (TextUtils.equals(payType, "weixin")) {//调取微信支付
                                JSONObject result = object.getJSONObject("data").getJSONObject("payload");
                                // Registering before startPay lets observerUpData receive the
                                // result. A payType other than "alipay" or "weixin" starts
                                // nothing, so the listener gets only onPayOrder.
                                WXObserverManager.getInstance().add(FastPay.this);
                                WXPayEntryActivity.startPay(result);
                            }
                        } else if (mIAlPayResultListener != null) {
                            mIAlPayResultListener.onPayConnectError();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        if (mIAlPayResultListener != null) {
                            mIAlPayResultListener.onPayConnectError();
                        }
                        Log.e("onError: ", code + msg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        if (mIAlPayResultListener != null) {
                            mIAlPayResultListener.onPayConnectError();
                        }
                        Log.e("onError: ", "支付网络错误");
                    }
                })
                .buildWithSig()
                .post();
    }

    @Override
    public void observerUpData(String content) {
        if (mIAlPayResultListener != null) {
            // Parses content as an integer result code: "0" reports success, "-1" failure and "-2"
            // cancel. Any other code calls nothing.
            int code = Integer.parseInt(content);
            switch (code) {
                case 0:
                    mIAlPayResultListener.onPaySuccess();
                    break;
                case -1:
                    mIAlPayResultListener.onPayFail();
                    break;
                case -2:
                    mIAlPayResultListener.onPayCancel();
                    break;
                default:
                    break;
            }
        }
        // Unregisters after handling a result, even with no listener, so each registration serves
        // one payment.
        WXObserverManager.getInstance().remove(this);
    }

    // 上报提交支付统计事件
    private void submitPay(String name, String amount, String orderId) {
        // Builds the __submit_payment analytics event from the user id, order number, item name
        // and amount.
        Map<String, String> beginPayMap = new HashMap<>();
        // The stored "userid" is reported as the user id.
        beginPayMap.put("userid", LeftPreference.getCustomAppProfile("userid"));
        beginPayMap.put("orderid", orderId);
        beginPayMap.put("item", name);
        beginPayMap.put("amount", amount);
        MobclickAgent.onEvent(CoreContext.getContext(), "__submit_payment", beginPayMap);
    }
}
