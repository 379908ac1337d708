/*
 * Holds only the DoResult callback, whose five methods report the outcomes of confirming a
 * payment. The class has no code of its own.
 */
package com.renrivik.rerurneeapp.pay;

/**
 * PayPal 支付结果回调。
 */
public class PayPalHelper {

    public interface DoResult {
        //与服务确认支付成功
        void confirmSuccess(String id);

        //网络异常或者json返回有问题
        void confirmNetWorkError();

        //未来支付
        void confirmFuturePayment();

        //用户取消支付
        void customerCanceled();

        //订单支付验证无效
        void invalidPaymentConfiguration();
    }
}
