/*
 * Checks how the junior membership screen reports payment outcomes. The @Before opens it for a
 * non-member with canned price, notify and safety-tip replies, and pay walks the next, pay-type
 * and confirm taps. PayTask.setTestResult fixes the status every later Alipay payment returns;
 * because that field is static, close resets it to null so one test's status cannot carry into the
 * next.
 */
package com.renrivik.rerurneeapp.pay;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;
import com.renrivik.rerurneeapp.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The payment results as the junior membership screen (order_type 0) shows them. */
@RunWith(RobolectricTestRunner.class)
public class FastPayTest {

    private AppRunner app;

    @Before
    public void openMemberScreen() throws Exception {
        app = new AppRunner();
        app.reply("vip/ren", "{\"code\":\"200\",\"data\":{\"actual_sum\":\"98\",\"display_amount\":\"298\",\"product_id\":\"7\"}}");
        app.reply("index/notify", "{\"code\":\"200\",\"data\":{\"is_buy_vip\":\"0\"}}");
        app.reply("safety-tips/pay", "{\"code\":\"200\"}");
        // is_member 0 makes the mine tab offer the purchase that 立即购买 opens.
        SignedInBuyer.openMineTab(app, 0);
        app.tap("立即购买");
    }

    @After
    public void close() {
        PayTask.setTestResult(null);
        app.close();
    }

    /** Next, then the pay type (null keeps the preselected Alipay), then pay. */
    private void pay(String with) {
        app.tap("下一步");
        if (with != null) {
            app.tap(with);
        }
        app.tap("确认支付");
    }

    @Test
    public void alipayResultsOtherThanPaidEachSayWhatHappened() throws Exception {
        app.reply("ordersanhe/add-order", "{\"code\":\"200\",\"order_num\":\"N1\",\"data\":{\"payload\":\"signed-order\"}}");
        // Each pair is an Alipay resultStatus and the toast the screen must show for it; 4000 and
        // 5000 both end in 支付失败.
        String[][] answers = {{"4000", "支付失败"}, {"8000", "支付结果确认中"}, {"6002", "网络连接失败，请检查网络"}, {"5000", "支付失败"}};
        // One order reply serves every round, so the loop pays four times from the same screen.
        for (String[] answer : answers) {
            PayTask.setTestResult(answer[0]);
            pay(null);
            // The status is the failure message, so a failing round names its code.
            assertEquals(answer[0], answer[1], app.toast());
        }
    }

    @Test
    public void weChatPayWithoutTheWeChatAppFailsOncePerOrder() throws Exception {
        // The payload is an object of WeChat order parameters rather than a signed string.
        app.reply("ordersanhe/add-order", "{\"code\":\"200\",\"order_num\":\"N2\",\"data\":{\"payload\":"
                + "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}}}");
        pay("微信支付");
        // The pay-type choice reaches the order request as pay_type weixin.
        assertEquals("weixin", app.server.last("ordersanhe/add-order").fields.get("pay_type"));
        assertEquals("支付失败", app.toast());

        int toasts = ShadowToast.shownToastCount();
        pay("微信支付");
        // A second order adds exactly one toast, so a single failure is never reported twice.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void noOrderIsAConnectionErrorAndNeverReachesThePayment() {
        // Paid if the payment were reached: the order must stop it first.
        PayTask.setTestResult("9000");
        // Removing the reply file makes add-order fail, and the screen reports that as a
        // connection error.
        new File(app.data, "ordersanhe/add-order.json").delete();
        pay(null);
        assertEquals("网络连接失败，请检查网络", app.toast());

        // With the server stopped no reply arrives at all, and the same toast must follow.
        app.server.stop();
        pay(null);
        assertEquals("网络连接失败，请检查网络", app.toast());
    }
}
