/*
 * Tests the blacklist screen under settings: paging by load-more, removing a user, opening a row's
 * profile, and what a failed load-more or a failed first page does. page builds a list reply from
 * names, openSettings signs in and reaches settings, and scrollToEnd triggers the list's load-more
 * and settles. Each test sets a reply before the tap or scroll that sends its request.
 */
package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SplashPageDelegate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BlokListDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private void openSettings() {
        LeftPreference.setLoginoutNodtDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY, true);
        LeftPreference.addCustomAppProfile("token", "t1");
        AccountManager.setSignState(true);
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        // the 我的 tab
        app.click(R.id.layout_mine);
        app.tap("设置");
    }

    /**
     * Builds a success reply with one row per name: userid is the 1-based position and blackid is
     * the low 16 bits of the name's hash code, so a test can derive the expected blackid from the
     * name alone. For example, page("小芳", "小丽") gives 小丽 userid 2, which the row tap later
     * expects.
     */
    private static String page(String... names) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            // A comma goes before every row except the first, so the JSON array stays valid for
            // any count, including zero.
            rows.append(i == 0 ? "" : ",").append("{\"blackid\":").append(names[i].hashCode() & 0xffff)
                    .append(",\"userid\":").append(i + 1).append(",\"username\":\"").append(names[i])
                    .append("\",\"age\":30,\"height\":170,\"address\":\"杭州\"}");
        }
        return "{\"code\":\"200\",\"data\":{\"lists\":[" + rows + "]}}";
    }

    /** Scrolling to the end of the list asks for the next page. */
    private void scrollToEnd() {
        ((SmartRefreshLayout) app.top().getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        // settle lets the request and the list update finish before the caller asserts.
        app.settle();
    }

    @Test
    public void theBlacklistPagesAndARemovedUserLeavesIt() throws Exception {
        app = new AppRunner();
        app.reply("blocks/blocks-lists", page("小芳", "小丽"));
        app.reply("blocks/blocks-del", "{\"code\":\"200\",\"msg\":\"已移出黑名单\"}");
        openSettings();
        app.tap("黑名单");
        assertTrue(app.screen(), app.texts().contains("小芳"));
        // The first load asks for page 1.
        assertEquals("1", app.server.last("blocks/blocks-lists").fields.get("page"));

        // The new reply is set before the scroll, so page 2 returns 小红 while the rows of page 1
        // stay on screen.
        app.reply("blocks/blocks-lists", page("小红"));
        scrollToEnd();
        assertEquals("2", app.server.last("blocks/blocks-lists").fields.get("page"));
        assertTrue(app.screen(), app.texts().contains("小红"));

        // The tap lands on the row's remove button; the assertion shows it is the 小芳 row and that
        // its blackid is sent.
        app.tap("移除");
        assertEquals(String.valueOf("小芳".hashCode() & 0xffff), app.server.last("blocks/blocks-del").fields.get("blackid"));
        assertEquals("已移出黑名单", app.toast());
        // The removed row leaves the list without a reload.
        assertFalse(app.screen(), app.texts().contains("小芳"));

        // a tap on a row opens that user's profile
        app.tap("小丽");
        assertTrue(String.valueOf(app.top()), app.top() instanceof RecommendDetailsDelegate);
        // The profile receives userid 2, the position page() gave 小丽.
        assertEquals("2", app.top().getArguments().getString("userid"));
    }

    @Test
    public void aFailedLoadMoreEndsThePagingAndAFailedFirstPageShowsTheEmptyView() throws Exception {
        app = new AppRunner();
        app.reply("blocks/blocks-lists", page("小芳"));
        openSettings();
        app.tap("黑名单");
        // An error code for the next page.
        app.reply("blocks/blocks-lists", "{\"code\":\"10001\",\"msg\":\"没有更多\"}");
        scrollToEnd();
        // Counting requests before and after a second scroll shows that the failed load-more ended
        // the paging, because no further request is sent.
        int asked = app.server.requests().size();
        scrollToEnd();
        assertEquals(asked, app.server.requests().size());
        assertTrue(app.screen(), app.texts().contains("小芳"));

        // Going back and reopening reuses the failing reply for the first page, so the list shows
        // its empty view.
        app.controller.get().onBackPressed();
        app.settle();
        app.tap("黑名单");
        assertTrue(app.screen(), app.texts().contains("暂无数据"));
    }
}
