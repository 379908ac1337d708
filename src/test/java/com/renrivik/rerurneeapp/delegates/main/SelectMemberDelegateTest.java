/*
 * Drives the junior membership purchase screen against stubbed server replies. @Before signs in,
 * stubs every endpoint the screen calls and taps through from the mine tab. Each test then taps
 * through the screen and checks the order request, the toasts, the stored profile and which
 * delegate is on top. PayTask's test result is static, so one test sets it and @After clears it.
 * One test also registers this instance on the default EventBus to count PayEvent posts.
 */
package com.renrivik.rerurneeapp.delegates.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.PayEvent;
import com.renrivik.rerurneeapp.pay.SignedInBuyer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SelectMemberDelegateTest {

    private AppRunner app;
    /**
     * Counts PayEvent posts delivered to onPay. JUnit builds a new instance per test, so each test
     * starts at zero and only a test that registers can raise it.
     */
    private int payEvents;

    @Subscribe
    public void onPay(PayEvent event) {
        payEvents++;
    }

    /** A signed-in non-member on the junior membership screen, opened from the mine tab's 立即购买. */
    @Before
    public void openMemberScreen() throws Exception {
        app = new AppRunner();
        // The prices shown and the product sent come from this reply. actual_sum 98 is the offer
        // price and the pay amount, display_amount 298 is the stated value, and product_id 7 is
        // echoed in the order.
        app.reply("vip/ren", "{\"code\":\"200\",\"data\":{\"actual_sum\":\"98\",\"display_amount\":\"298\",\"product_id\":\"7\"}}");
        app.reply("app/love-count", "{\"code\":\"200\",\"data\":\"1234\"}");
        app.reply("index/notify", "{\"code\":\"200\",\"data\":{\"is_buy_vip\":\"0\"}}");
        app.reply("ordersanhe/add-order", "{\"code\":\"200\",\"order_num\":\"N1\",\"data\":{\"payload\":\"signed-order\"}}");
        app.reply("safety-tips/pay", "{\"code\":\"200\"}");
        SignedInBuyer.openMineTab(app, 0);
        app.tap("立即购买");
    }

    @After
    public void close() {
        // Runs after every test, including tests that never registered. Clearing the static
        // PayTask result and unregistering keep one test's setup out of the next.
        PayTask.setTestResult(null);
        EventBus.getDefault().unregister(this);
        app.close();
    }

    @Test
    public void buyJuniorMembershipWithAlipayWhichAnswersUnpaid() {
        assertTrue(String.valueOf(app.top()), app.top() instanceof SelectMemberDelegate);
        assertTrue(app.screen(), app.screen().contains("限时优惠价：¥98元/1年"));
        assertTrue(app.screen().contains("会员认证价值：¥298"));
        assertTrue(app.screen().contains("1234位"));

        app.tap("下一步");
        assertTrue(app.screen(), app.screen().contains("支付金额：98元"));
        app.tap("确认支付");

        Map<String, String> order = app.server.last("ordersanhe/add-order").fields;
        assertEquals("7", order.get("product_id"));
        assertEquals("0", order.get("order_type"));
        assertEquals("alipay", order.get("pay_type"));
        // No PayTask result is set in this test. The cancelled toast, the screen staying on top
        // and is_member not becoming 1 show the payment was not taken as paid.
        assertEquals("支付已取消", app.toast());
        assertTrue(app.top() instanceof SelectMemberDelegate);
        assertNotEquals("1", LeftPreference.getCustomAppProfile("is_member"));
    }

    @Test
    public void paidInTheTestsOwnCallMakesAMemberAfterTheAntiFraudDialog() {
        EventBus.getDefault().register(this);
        // Fed to PayTask as this test's paid answer, so the flow goes on to the payment tip and to
        // the member state.
        PayTask.setTestResult("9000");
        app.tap("下一步");
        app.tap("确认支付");

        assertTrue(app.server.last("safety-tips/pay") != null);
        // The mine tab reloads my/user_index on return; unanswered, it keeps what the payment stored.
        new File(app.data, "my/user_index.json").delete();
        // 确定 closes the tip that follows the safety-tips/pay request. Only after it do the success
        // toast, is_member 1, exactly one PayEvent and the return to MainDelegate appear.
        app.tap("确定");
        assertEquals("支付成功", app.toast());
        assertEquals("1", LeftPreference.getCustomAppProfile("is_member"));
        assertEquals(1, payEvents);
        assertTrue(String.valueOf(app.top()), app.top() instanceof MainDelegate);
    }

    @Test
    public void backAsksFirst_confirmPaysAndCancelLeaves() {
        // Back on this screen asks before leaving, and settle lets the queued dialog show before
        // the tap. 确定 stays and opens the payment sheet with the 98 amount; close_iv shuts it.
        app.controller.get().onBackPressed();
        app.settle();
        app.tap("确定");
        assertTrue(app.screen(), app.screen().contains("支付金额：98元"));
        app.touch(ShadowDialog.getLatestDialog().findViewById(R.id.close_iv));

        // A second back, answered with 取消, leaves the screen for MainDelegate.
        app.controller.get().onBackPressed();
        app.settle();
        app.tap("取消");
        assertTrue(String.valueOf(app.top()), app.top() instanceof MainDelegate);
    }
}
