/*
 * Runs an Alipay SDK payment off the main thread. execute takes the signed order string as its
 * first argument, doInBackground passes it to PayTask.payV2, and onPostExecute maps the returned
 * resultStatus to exactly one listener call. A null result or a null listener reports nothing.
 */
package com.renrivik.rerurneeapp.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 在子线程把签好的订单交给支付宝，回到主线程按 resultStatus 通知结果。
 */
public class PayAsyncTask extends AsyncTask<String, Void, Map<String, String>> {

    //订单支付成功
    private static final String AL_PAY_STATUS_SUCCESS = "9000";
    //订单处理中
    private static final String AL_PAY_STATUS_PAYING = "8000";
    //订单支付失败
    private static final String AL_PAY_STATUS_FAIL = "4000";
    //用户取消
    private static final String AL_PAY_STATUS_CANCEL = "6001";
    //支付网络错误
    private static final String AL_PAY_STATUS_CONNECT_ERROR = "6002";

    private final Activity mActivity;
    private final IAlPayResultListener mListener;

    public PayAsyncTask(Activity activity, IAlPayResultListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    @Override
    protected Map<String, String> doInBackground(String... params) {
        // Only the first argument is read, so calling execute with no arguments throws here.
        final String alPaySign = params[0];
        final PayTask payTask = new PayTask(mActivity);
        // payV2 blocks until the payment ends, which is why it runs in doInBackground. The true
        // argument asks the SDK to show its loading indicator.
        return payTask.payV2(alPaySign, true);
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        super.onPostExecute(result);
        if (mListener == null || result == null) {
            return;
        }
        final String resultStatus = result.get("resultStatus");
        if (TextUtils.equals(resultStatus, AL_PAY_STATUS_SUCCESS)) {
            mListener.onPaySuccess();
        } else if (TextUtils.equals(resultStatus, AL_PAY_STATUS_PAYING)) {
            mListener.onPaying();
        } else if (TextUtils.equals(resultStatus, AL_PAY_STATUS_FAIL)) {
            mListener.onPayFail();
        } else if (TextUtils.equals(resultStatus, AL_PAY_STATUS_CANCEL)) {
            mListener.onPayCancel();
        } else if (TextUtils.equals(resultStatus, AL_PAY_STATUS_CONNECT_ERROR)) {
            mListener.onPayConnectError();
        } else {
            mListener.onPayFail();
        }
    }
}
