/*
 * Exercises the profile detail screen under Robolectric against a stubbed server: each test signs
 * in, taps one user's row on the home list, then checks what the detail shows and which requests
 * its buttons send. setUp registers default replies for the home list, notify, detail, rose
 * balance and a six-product price list. A test changes one path by calling reply again before
 * openDetail, because the detail reads its replies as it opens. Calling reply again on a path also
 * takes effect mid-test, as the badge test does with notify.
 */
package com.renrivik.rerurneeapp.delegates.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.renrivik.rerurneeapp.delegates.main.SignedIn;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.renrivik.rerurneeapp.delegates.message.ReportDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The profile detail, reached by tapping a card on the home list. */
@RunWith(RobolectricTestRunner.class)
public class RecommendDetailsDelegateTest {

    /**
     * A new runner is made for each test in setUp and closed in tearDown.
     */
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        app.reply("indexv2/lists", SignedIn.USERS);
        app.reply("index/notify", SignedIn.notify("0"));
        app.reply("user/touser_index", SignedIn.DETAIL);
        // The rose balance 5 is what the rose dialog shows as "玫瑰余额：5" in the unlock test.
        app.reply("video-chat/get-rose-num", "{\"code\":\"200\",\"data\":{\"rose_num\":5}}");
        StringBuilder prices = new StringBuilder();
        // Builds six products r1 to r6 with actual_sum i × 10 and duration i × 9, joined by
        // commas: for example, i = 2 gives r2 at 20, which the payment test pays, and i = 6 gives
        // the 60 it expects to see listed.
        for (int i = 1; i <= 6; i++) {
            prices.append(i > 1 ? "," : "").append("{\"product_id\":\"r" + i + "\",\"actual_sum\":\"" + i * 10 + "\",\"duration\":\"" + i * 9 + "\",\"discount\":\"\"}");
        }
        app.reply("vip/gift-price", "{\"code\":\"200\",\"data\":[" + prices + "]}");
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Every test calls this after setting its own replies; it fails at once if the tap did not
     * land on the detail screen.
     */
    private void openDetail() {
        SignedIn.launch(app);
        SignedIn.tapRow(app, "小雨");
        assertTrue(app.top() instanceof RecommendDetailsDelegate);
    }

    @Test
    public void profileShowsAndLikeIsSent() throws Exception {
        // With is_coin set to 0 the detail shows no "解锁聊天(3)" button, which the last assertion of
        // this test checks.
        app.reply("user/touser_index", SignedIn.DETAIL.replace("\"is_coin\":\"1\"", "\"is_coin\":\"0\""));
        openDetail();
        // The screen dump is the failure message, so a missing text shows what was visible
        // instead.
        assertTrue(app.screen(), app.texts().containsAll(java.util.Arrays.asList("小雨", "ID:11", "26岁", "浙江-杭州", "喜欢旅行", "爱笑", "25-30岁", "聊天")));
        assertFalse(app.texts().contains("解锁聊天(3)"));

        app.reply("user/love", "{\"code\":200,\"msg\":\"心动成功\"}");
        SignedIn.click(app, R.id.btn_like);
        // The like carries the viewed user's id 11 as to_userid, and the toast repeats the
        // server's msg.
        assertEquals("11", app.server.last("user/love").fields.get("to_userid"));
        assertEquals("心动成功", app.toast());
    }

    @Test
    public void reportReasonOpensTheReportScreen() throws Exception {
        openDetail();
        SignedIn.click(app, R.id.iv_more);
        app.tap("举报");
        // The second tap picks a reason from a string resource, and that choice opens the report
        // screen.
        app.tap(app.controller.get().getString(R.string.jubao2));
        assertTrue(app.top() instanceof ReportDelegate);
    }

    @Test
    public void blockSendsTheImName() throws Exception {
        app.reply("blocks/blocks-add", "{\"code\":\"200\",\"msg\":\"已拉黑\"}");
        openDetail();
        SignedIn.click(app, R.id.iv_more);
        app.tap("拉黑");
        // Blocking sends the IM name u11, not the numeric id.
        assertEquals("u11", app.server.last("blocks/blocks-add").fields.get("im_name"));
        assertEquals("已拉黑", app.toast());
    }

    @Test
    public void badgeGates_ownCertificationNeededToSeeTheirs() throws Exception {
        // Own is_auth "1" gates all three badges: each tap opens a dialog explaining the missing
        // certification, closed with "取消".
        app.reply("index/notify", "{\"code\":\"200\",\"data\":{\"is_member\":\"2\",\"is_hi\":1,\"is_auth\":\"1\",\"is_video\":\"0\"}}");
        app.reply("user/get-credit", "{\"code\":\"200\",\"data\":{\"is_auth\":\"1\"}}");
        // Adds an auth block ahead of the dynamic key so the viewed user has a masked id number to
        // reveal.
        app.reply("user/touser_index", SignedIn.DETAIL.replace("\"dynamic\"", "\"auth\":{\"auth_num\":\"3301**********12\"},\"dynamic\""));
        openDetail();
        SignedIn.click(app, R.id.cb_idcard);
        assertTrue(app.screen(), app.texts().contains("您还没有进行身份证，认证后即可查看异性认证信息"));
        app.tap("取消");

        SignedIn.click(app, R.id.cb_house);
        assertTrue(app.screen(), app.texts().contains("请先身份认证\n审核通过后才可进行房产认证"));
        app.tap("取消");

        SignedIn.click(app, R.id.cb_video);
        assertTrue(app.screen(), app.texts().contains("您还没有进视频认证，认证后即可查看异性认证信息"));
        app.tap("取消");

        // After notify reports is_auth "2" and two seconds pass, the same id card badge shows the
        // other user's number instead of the gate dialog.
        app.reply("index/notify", "{\"code\":\"200\",\"data\":{\"is_member\":\"2\",\"is_hi\":1,\"is_auth\":\"2\"}}");
        app.waitFor(Duration.ofSeconds(2));
        SignedIn.click(app, R.id.cb_idcard);
        assertTrue(app.screen(), app.texts().contains("3301**********12"));
    }

    @Test
    public void unlockWithoutRosesOffersThemAndThePaymentAnswersUnpaid() throws Exception {
        // friend-unlock answers 30301, which brings up the rose dialog with the balance 5 and the
        // product list, including the 60 of r6.
        app.reply("coin/friend-unlock", "{\"code\":30301,\"msg\":\"玫瑰不足\"}");
        app.reply("ordersanhe/add-order", "{\"code\":\"200\",\"order_num\":\"o1\",\"data\":{\"payload\":\"sign\"}}");
        openDetail();
        app.tap("解锁聊天(3)");
        // The unlock sends the viewed user as touserid with type 1.
        assertEquals("11", app.server.last("coin/friend-unlock").fields.get("touserid"));
        assertEquals("1", app.server.last("coin/friend-unlock").fields.get("type"));
        assertTrue(app.screen(), app.texts().contains("玫瑰余额：5"));
        assertTrue(app.texts().contains("60元"));

        app.tap("立即购买");
        // The payment sheet shows 20, the price of r2 (2 × 10).
        assertTrue(app.screen(), app.texts().contains("支付金额：20元"));
        app.tap("确认支付");
        app.waitFor(Duration.ofSeconds(1));
        // The order goes out as type 4 for r2; the test then expects the cancelled-payment toast
        // and the unlock button still in place.
        assertEquals("4", app.server.last("ordersanhe/add-order").fields.get("order_type"));
        assertEquals("r2", app.server.last("ordersanhe/add-order").fields.get("product_id"));
        assertEquals("支付已取消", app.toast());
        assertTrue(app.texts().contains("解锁聊天(3)"));
    }

    @Test
    public void unlockCodes_10220OffersVip() throws Exception {
        // Code 10220 opens a dialog whose "立即解锁" leads to the VIP price screen.
        app.reply("coin/friend-unlock", "{\"code\":10220}");
        openDetail();
        app.tap("解锁聊天(3)");
        app.tap("立即解锁");
        assertTrue(app.top() instanceof SelectVipPriceDelegate);
    }

    @Test
    public void unlockSucceedsAndOpensTheChat() throws Exception {
        app.reply("coin/friend-unlock", "{\"code\":200}");
        // After a successful unlock the screen asks chat/judge by im_name and then opens the chat.
        app.reply("chat/judge", "{\"code\":\"200\",\"data\":{\"is_chated\":\"0\"}}");
        openDetail();
        app.tap("解锁聊天(3)");
        assertEquals("u11", app.server.last("chat/judge").fields.get("im_name"));
        assertTrue(app.top() instanceof ChatFragment);
    }

    @Test
    public void unlockOfAnOrdinaryUserOnlyExplains() throws Exception {
        // With hot at 0 the unlock button only opens an explaining dialog with "取消": no
        // friend-unlock is sent.
        app.reply("user/touser_index", SignedIn.DETAIL.replace("\"hot\":1", "\"hot\":0"));
        openDetail();
        app.tap("解锁聊天(3)");
        assertNull(app.server.last("coin/friend-unlock"));
        assertTrue(app.screen(), app.texts().contains("取消"));
        assertFalse(app.texts().contains("立即解锁"));
    }
}
