/*
 * Drives the recent-visitors list under '消息' with a scripted reply for each endpoint. openVisitors
 * starts a signed-in app and sets the replies for the visitor list, the notify call that carries
 * the membership flags and user/touser_index. It then taps through to '最近访客'. The tests check the
 * header counts and the row, a pull-to-refresh that replaces the row, and where tapping a visitor
 * leads for a VIP and for two kinds of non-VIP. The @After hook closes whichever runner
 * openVisitors assigned last.
 */
package com.renrivik.rerurneeapp.delegates.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZuiJinFangkeDelegateTest {

    /**
     * The list has one visitor row with visit_num 3, under today_num 2 and total 9. The reply's
     * sortId of "5" does not set the first request: the first test expects that request to send
     * sortId "0".
     */
    private static final String VISITORS = "{\"code\":\"200\",\"data\":{\"today_num\":2,\"total\":9,\"sortId\":\"5\","
            + "\"lists\":[{\"userid\":\"31\",\"im_name\":\"u31\",\"username\":\"阿兰\",\"age\":28,\"visit_num\":3,\"address\":\"杭州\"}]}}";

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private void openVisitors(String member, String buyVip) throws Exception {
        app = SignedIn.start();
        app.reply("user/visitor-newlist", VISITORS);
        // is_member and is_buy_vip are sent as quoted strings. The VIP path uses "2" and "1", and
        // the two non-VIP paths use "0"/"0" and "1"/"1".
        app.reply("index/notify", "{\"code\":\"200\",\"data\":{\"is_member\":\"" + member + "\",\"is_buy_vip\":\"" + buyVip + "\"}}");
        // This reply carries code "101" with an empty msg rather than "200", yet the VIP test
        // still expects RecommendDetailsDelegate on top after tapping the visitor.
        app.reply("user/touser_index", "{\"code\":\"101\",\"msg\":\"\"}");
        app.tap("消息");
        app.tap("最近访客");
    }

    @Test
    public void aVipSeesTheVisitorsAndOpensOne() throws Exception {
        openVisitors("2", "1");
        assertEquals("0", app.server.last("user/visitor-newlist").fields.get("sortId"));
        assertTrue(app.screen(), app.texts().contains("今日来访：2"));
        assertTrue(app.screen(), app.texts().contains("来访总数：9"));
        assertTrue(app.screen(), app.texts().contains("3次"));
        app.tap("阿兰");
        assertTrue(String.valueOf(app.top()), app.top() instanceof RecommendDetailsDelegate);
    }

    @Test
    public void aRefreshedRowDropsTheFormerVisitorsLocation() throws Exception {
        openVisitors("2", "1");
        assertTrue(app.screen(), app.texts().contains("杭州"));
        // The new reply renames the visitor and strips the whole address field. The row shown
        // after the refresh must therefore not carry over the location of the row it replaced.
        app.reply("user/visitor-newlist", VISITORS.replace("阿兰", "小美").replace(",\"address\":\"杭州\"", ""));
        ZuiJinFangkeDelegate visitors = (ZuiJinFangkeDelegate) app.top();
        visitors.onRefresh(visitors.mSmartRefreshLayout);
        app.settle();
        assertTrue(app.screen(), app.texts().contains("小美"));
        assertFalse(app.screen(), app.texts().contains("杭州"));
    }

    @Test
    public void nonVipsAreSentToTheMembershipTheyLack() throws Exception {
        openVisitors("0", "0");
        app.tap("阿兰");
        assertTrue(String.valueOf(app.top()), app.top() instanceof SelectMemberDelegate);
        // The first runner is closed here because openVisitors assigns a new runner to app, and
        // @After only closes the last one.
        app.close();

        openVisitors("1", "1");
        app.tap("阿兰");
        app.tap("立即解锁");
        assertTrue(String.valueOf(app.top()), app.top() instanceof SelectVipPriceDelegate);
    }
}
