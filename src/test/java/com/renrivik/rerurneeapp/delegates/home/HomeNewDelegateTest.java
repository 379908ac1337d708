/*
 * Tests the home tab's lists: recommendations, nearby (附近) with today's picks, and featured (精选).
 * setUp answers the recommend list, the VIP prices, the first nearby page and the profile detail.
 * Each test sets the level through index/notify, launches signed in and taps its way in. Paging
 * tests swap replies between loads and read the page or cursor from the recorded request. Timed
 * tests move the clock with waitFor.
 */
package com.renrivik.rerurneeapp.delegates.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.main.SignedIn;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeNewDelegateTest {

    /**
     * Three price rows. Only the level-1 nearby test uses them, through the dialog they fill.
     */
    private static final String PRICES = "{\"code\":\"200\",\"data\":{\"vip_price_list\":["
            + "{\"product_id\":\"1\",\"price_title\":\"1个月\",\"present_price\":\"30\"},"
            + "{\"product_id\":\"2\",\"price_title\":\"3个月\",\"present_price\":\"60\"},"
            + "{\"product_id\":\"3\",\"price_title\":\"12个月\",\"present_price\":\"98\"}]}}";

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        app.reply("indexv2/lists", SignedIn.USERS);
        app.reply("alipay/member-price/list", PRICES);
        app.reply("indexv2/fujin-list-v2", nearby(1, 0));
        app.reply("user/touser_index", SignedIn.DETAIL);
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Builds one nearby page with users 21 and 22 and echoes page as data.page. The first user
     * always has like 1, and like sets the second. Example: nearby(4, 1) has both liked, and
     * tv_love then reads 已心动.
     */
    private static String nearby(int page, int like) {
        return "{\"code\":\"200\",\"data\":{\"page\":" + page + ",\"lists\":["
                + "{\"userid\":21,\"im_name\":\"u21\",\"username\":\"近邻甲\",\"age\":30,\"height\":165,\"address\":\"杭州\",\"like\":1},"
                + "{\"userid\":22,\"im_name\":\"u22\",\"username\":\"近邻乙\",\"age\":31,\"height\":166,\"address\":\"杭州\",\"like\":" + like + "}]}}";
    }

    @Test
    public void recommendationsLoadMoreAndOpenAProfile() throws Exception {
        app.reply("index/notify", SignedIn.notify("0"));
        SignedIn.launch(app);
        assertTrue(app.screen(), app.texts().contains("小雨"));
        assertEquals("1", app.server.last("indexv2/lists").fields.get("page"));

        // The next page reuses USERS with two names replaced. Finding both a new and an old name
        // shows the rows are appended, not replaced.
        app.reply("indexv2/lists", SignedIn.USERS.replace("小雨", "新来的").replace("阿梅", "第四位"));
        ((SmartRefreshLayout) SignedIn.shown(app, R.id.refreshLayout)).autoLoadMore();
        app.settle();
        // When rows carry sortId, load-more sends it as the cursor, here "s2".
        assertEquals("s2", app.server.last("indexv2/lists").fields.get("sortId"));
        assertTrue(app.screen(), app.texts().contains("第四位") && app.texts().contains("小雨"));

        SignedIn.tapRow(app, "小雨");
        assertTrue(app.top() instanceof RecommendDetailsDelegate);
        assertEquals("11", app.server.last("user/touser_index").fields.get("userid"));
    }

    @Test
    public void recommendationsWithoutACursorLoadTheNextPage() throws Exception {
        // With both sortId entries removed there is no cursor, and load-more asks for page 2
        // instead.
        app.reply("indexv2/lists", SignedIn.USERS.replace(",\"sortId\":\"s1\"", "").replace(",\"sortId\":\"s2\"", ""));
        app.reply("index/notify", SignedIn.notify("0"));
        SignedIn.launch(app);
        assertTrue(app.screen(), app.texts().contains("小雨"));
        assertEquals("1", app.server.last("indexv2/lists").fields.get("page"));

        ((SmartRefreshLayout) SignedIn.shown(app, R.id.refreshLayout)).autoLoadMore();
        app.settle();
        assertEquals("2", app.server.last("indexv2/lists").fields.get("page"));
    }

    @Test
    public void nearbyOfNonMemberShowsThePricesAndClosingReturns() throws Exception {
        app.reply("index/notify", SignedIn.notify("1"));
        SignedIn.launch(app);
        app.tap("附近");
        // At level "1", opening 附近 requests the price list and shows 立即开通.
        assertNotNull(app.server.last("alipay/member-price/list"));
        assertTrue(app.screen(), app.texts().contains("立即开通"));

        // The price dialog is the shown dialog that has an rv_content list. After touching that
        // list, rb_active is expected to be checked again.
        app.touch(ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.rv_content) != null)
                .findFirst().get().findViewById(R.id.rv_content));
        assertTrue(((RadioButton) app.top().getView().findViewById(R.id.rb_active)).isChecked());
    }

    @Test
    public void nearbyOfVipLikesTheWholePage() throws Exception {
        app.reply("index/notify", SignedIn.notify("2"));
        SignedIn.launch(app);
        app.tap("附近");
        // A level-2 user sees the nearby page with no price request recorded.
        assertNull(app.server.last("alipay/member-price/list"));
        TextView love = app.top().getView().findViewById(R.id.tv_love);
        assertEquals("一键心动", love.getText().toString());
        assertEquals("近邻乙", ((TextView) app.top().getView().findViewById(R.id.tv_name1)).getText().toString());

        app.reply("user/loves", "{\"code\":\"200\"}");
        SignedIn.click(app, R.id.tv_love);
        // One-tap like sends every user id on the page, each followed by a comma: "21,22,".
        assertEquals("21,22,", app.server.last("user/loves").fields.get("to_userid"));
        assertEquals("已心动", love.getText().toString());
    }

    @Test
    public void nearbyPagingRules_nextPageThenTodaysPicksAfterPageFive() throws Exception {
        app.reply("index/notify", SignedIn.notify("2"));
        app.reply("indexv2/fujin-list-v2", nearby(4, 1));
        app.reply("indexv2/recommend-today", "{\"code\":\"200\",\"data\":{\"next_refresh\":3600,\"lists\":[]}}");
        SignedIn.launch(app);
        app.tap("附近");
        assertEquals("已心动", ((TextView) app.top().getView().findViewById(R.id.tv_love)).getText().toString());

        app.reply("indexv2/fujin-list-v2", nearby(5, 0));
        SignedIn.click(app, R.id.iv_next);
        // iv_next from page 4 asks for page 5. After a one-second wait, the next iv_next opens
        // RecommendNearbyDelegate and requests today's picks instead of page 6.
        assertEquals("5", app.server.last("indexv2/fujin-list-v2").fields.get("page"));
        app.waitFor(Duration.ofSeconds(1));
        SignedIn.click(app, R.id.iv_next);
        assertTrue(app.top() instanceof RecommendNearbyDelegate);
        assertNotNull(app.server.last("indexv2/recommend-today"));
    }

    @Test
    public void nearbyTapOnASlotThePageDidNotFillOpensNothing() throws Exception {
        app.reply("index/notify", SignedIn.notify("2"));
        SignedIn.launch(app);
        app.tap("附近");
        // The page has two users, so the third slot has no one to open.
        SignedIn.click(app, R.id.iv_image2);
        assertTrue(String.valueOf(app.top()), !(app.top() instanceof RecommendDetailsDelegate));
        SignedIn.click(app, R.id.iv_image1);
        assertTrue(app.top() instanceof RecommendDetailsDelegate);
        // iv_image1 is the second slot, so it opens user 22.
        assertEquals("22", app.server.last("user/touser_index").fields.get("userid"));
    }

    @Test
    public void todaysPicksCountDownStopsAtZeroAndReloads() throws Exception {
        app.reply("index/notify", SignedIn.notify("2"));
        app.reply("indexv2/fujin-list-v2", nearby(5, 1));
        // next_refresh is 2 seconds. The three-second wait below takes the count-down past it, and
        // the reply is switched to 3600 first, so the reloaded count-down fills tv_m_1 and tv_m_2.
        app.reply("indexv2/recommend-today", "{\"code\":\"200\",\"data\":{\"next_refresh\":2,\"lists\":[]}}");
        SignedIn.launch(app);
        app.tap("附近");
        SignedIn.click(app, R.id.iv_next);
        assertTrue(app.top() instanceof RecommendNearbyDelegate);
        app.reply("indexv2/recommend-today", "{\"code\":\"200\",\"data\":{\"next_refresh\":3600,\"lists\":[]}}");
        app.waitFor(Duration.ofSeconds(3));
        // The new count-down from the reload, not a negative one.
        assertEquals("5", ((TextView) app.top().getView().findViewById(R.id.tv_m_1)).getText().toString());
        assertEquals("9", ((TextView) app.top().getView().findViewById(R.id.tv_m_2)).getText().toString());
    }

    @Test
    public void nearbyRefusedByServerOpensThePurchasePage() throws Exception {
        app.reply("index/notify", SignedIn.notify("2"));
        // is_buy_vip "0" is stored and the nearby list answers 109. The nearby request is made
        // during launch without tapping 附近, and SelectMemberDelegate ends up on top.
        com.renrivik.jo3.core.util.LeftPreference.addCustomAppProfile("is_buy_vip", "0");
        app.reply("indexv2/fujin-list-v2", "{\"code\":\"109\",\"msg\":\"开通会员\"}");
        SignedIn.launch(app);
        assertTrue(app.top().toString(), app.top() instanceof com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate);
    }

    @Test
    public void featuredTabShowsTheActiveListAndOpensAProfile() throws Exception {
        app.reply("index/notify", SignedIn.notify("0"));
        // The active list reuses USERS with one name changed, so its row can be told apart from
        // the recommend list. That row is user 12.
        app.reply("indexv2/active-list", SignedIn.USERS.replace("阿梅", "精选阿梅"));
        SignedIn.launch(app);
        app.tap("精选");
        assertTrue(app.screen(), app.texts().contains("精选阿梅"));
        SignedIn.tapRow(app, "精选阿梅");
        assertTrue(app.top() instanceof RecommendDetailsDelegate);
        assertEquals("12", app.server.last("user/touser_index").fields.get("userid"));
    }
}
