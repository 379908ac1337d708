// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no Alipay app here, so every payment
// answers "6001" (cancelled by the user, unpaid). Only a test may call setTestResult to change the
// answer (e.g. "9000", paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String CANCELLED = "6001";
    private static String sTestResultStatus = null;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Test hook only: the result status every later payment answers with; null restores "6001".
     */
    public static void setTestResult(String resultStatus) {
        sTestResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        final String status = sTestResultStatus == null ? CANCELLED : sTestResultStatus;
        final Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        final Map<String, String> result = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo")
                + "};result={" + result.get("result") + "}";
    }
}
