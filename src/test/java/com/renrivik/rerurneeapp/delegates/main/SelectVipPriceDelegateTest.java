/*
 * Drives the VIP price grid from the mine tab against a stubbed price list. The tests cover which
 * tiles and benefits show, which product a tapped tile orders, the auto-renew tile that signs
 * instead of ordering, the renewal view for an existing VIP, and the cases with no prices or no
 * server. @Before stubs only the price list and the payment tip. Each test stubs the rest and
 * opens the mine tab itself, with its own second argument to SignedInBuyer.openMineTab.
 */
package com.renrivik.rerurneeapp.delegates.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.pay.SignedInBuyer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SelectVipPriceDelegateTest {

    /**
     * Three tiles plus one benefit row: product 15, monthly auto-renew at 30; product 2, three
     * months at 168, preselected (is_check 1) and tagged 热卖; and product 3, twelve months at 388.
     */
    static final String PRICES = "{\"code\":\"200\",\"data\":{\"vip_price_list\":["
            + "{\"product_id\":\"15\",\"price_title\":\"连续包月\",\"original_price\":\"68\",\"present_price\":\"30\",\"aver_price\":\"30元/月\",\"is_check\":\"0\"},"
            + "{\"product_id\":\"2\",\"price_title\":\"3个月\",\"original_price\":\"198\",\"present_price\":\"168\",\"aver_price\":\"56元/月\",\"price_desc\":\"热卖\",\"is_check\":\"1\",\"price_discount\":\"立省30元\"},"
            + "{\"product_id\":\"3\",\"price_title\":\"12个月\",\"original_price\":\"588\",\"present_price\":\"388\",\"aver_price\":\"32元/月\",\"is_check\":\"0\"}],"
            + "\"vip_desc_list\":[{\"icon\":\"\",\"title\":\"无限聊天\",\"desc\":\"不限次数\"}]}}";

    private AppRunner app;

    @Before
    public void signIn() throws Exception {
        app = new AppRunner();
        app.reply("alipay/member-price/list", PRICES);
        app.reply("safety-tips/pay", "{\"code\":\"200\"}");
    }

    @After
    public void close() {
        // Clears the static PayTask result so a paid answer set in one test does not carry into
        // the next.
        PayTask.setTestResult(null);
        app.close();
    }

    /** 立即购买 on the mine tab, then a frame so the price grid lays out its tiles. */
    private void openVip() {
        app.tap("立即购买");
        app.waitFor(Duration.ofMillis(100));
    }

    @Test
    public void buyVipWithAlipayWhichAnswersUnpaid() throws Exception {
        app.reply("ordersanhe/add-order", "{\"code\":\"200\",\"order_num\":\"N1\",\"data\":{\"payload\":\"signed-order\"}}");
        SignedInBuyer.openMineTab(app, 1);
        openVip();
        assertTrue(String.valueOf(app.top()), app.top() instanceof SelectVipPriceDelegate);
        // 小明 does not come from PRICES, so this checks that the screen also shows the signed-in
        // data. 热卖 and ¥168 belong to the preselected tile.
        assertTrue(app.screen(), app.texts().contains("小明"));
        assertTrue(app.texts().contains("热卖"));
        assertTrue(app.texts().contains("¥168"));
        assertTrue(app.texts().contains("无限聊天"));
        assertTrue(app.texts().contains("不限次数"));

        // Tapping 12个月 moves the choice from the preselected product 2 to product 3. The amount
        // becomes 388 and the order carries product_id 3.
        app.tap("12个月");
        app.tap("下一步");
        assertTrue(app.screen(), app.screen().contains("支付金额：388元"));
        app.tap("确认支付");

        Map<String, String> order = app.server.last("ordersanhe/add-order").fields;
        assertEquals("3", order.get("product_id"));
        // order_type is 1 here, against 0 on the junior membership screen. touserid is checked
        // against 1 as well.
        assertEquals("1", order.get("order_type"));
        assertEquals("alipay", order.get("pay_type"));
        assertEquals("1", order.get("touserid"));
        assertEquals("支付已取消", app.toast());
        assertTrue(app.top() instanceof SelectVipPriceDelegate);
    }

    @Test
    public void monthlyAutoRenewSignsThroughAlipayWithoutOrder_paidInTheTestsOwnCall() throws Exception {
        app.reply("alipay/sign/pay", "{\"code\":\"200\",\"data\":{\"payload\":\"sign-request\"}}");
        // Set before opening, so the signing call is answered as paid.
        PayTask.setTestResult("9000");
        SignedInBuyer.openMineTab(app, 1);
        openVip();
        app.tap("连续包月");
        // For the auto-renew tile, 下一步 goes straight to alipay/sign/pay. There is no 确认支付 step and
        // no add-order request.
        app.tap("下一步");

        assertTrue(app.server.last("alipay/sign/pay") != null);
        assertNull(app.server.last("ordersanhe/add-order"));
        // The mine tab reloads my/user_index on return; unanswered, it keeps what the payment stored.
        new File(app.data, "my/user_index.json").delete();
        app.tap("确定");
        assertEquals("支付成功", app.toast());
        // A signed auto-renew stores is_member 2, where the junior membership payment stores 1.
        assertEquals("2", LeftPreference.getCustomAppProfile("is_member"));
        assertTrue(String.valueOf(app.top()), app.top() instanceof MainDelegate);
    }

    @Test
    public void aVipSeesTheExpiryAndTheAutoRenewEntryOnlyWhenSigned() throws Exception {
        // An empty list with code 200 counts as signed, so the iv_more entry is shown.
        app.reply("alipay/sign/list", "{\"code\":\"200\",\"data\":[]}");
        SignedInBuyer.openMineTab(app, 2);
        app.tap("续费会员");
        app.waitFor(Duration.ofMillis(100));
        TextView expiry = app.top().getView().findViewById(R.id.tv_time);
        assertEquals("2026-05-01 到期", expiry.getText().toString());
        assertTrue(app.top().getView().findViewById(R.id.iv_more).isShown());

        // Re-stubbed before leaving so that the screen, when opened again, reads code 201 and
        // hides iv_more. Back asks first, and 取消 leaves to the mine tab.
        app.reply("alipay/sign/list", "{\"code\":\"201\",\"msg\":\"未签约\"}");
        app.controller.get().onBackPressed();
        app.settle();
        app.tap("取消");
        app.tap("续费会员");
        assertEquals(View.GONE, app.top().getView().findViewById(R.id.iv_more).getVisibility());
    }

    @Test
    public void withoutPricesNothingCanBeBought() throws Exception {
        // With code 201 the msg is shown as the toast and no tile is selectable, so 下一步 opens no
        // payment sheet.
        app.reply("alipay/member-price/list", "{\"code\":\"201\",\"msg\":\"暂无价格\"}");
        SignedInBuyer.openMineTab(app, 1);
        openVip();
        assertEquals("暂无价格", app.toast());
        app.tap("下一步");
        assertFalse(app.screen(), app.screen().contains("支付金额"));

        app.controller.get().onBackPressed();
        app.settle();
        app.tap("取消");
        // With the server stopped, 立即购买 fails with 网络错误 and the app stays on MainDelegate instead
        // of opening the grid.
        app.server.stop();
        app.tap("立即购买");
        assertEquals("网络错误", app.toast());
        assertTrue(String.valueOf(app.top()), app.top() instanceof MainDelegate);
    }
}
