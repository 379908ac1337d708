/*
 * Tests the violation-notice list under settings: the first page, loading the next page, a next
 * page with no data, and an empty refresh. openWithOneNotice creates the runner, sets a one-notice
 * first page, signs in and walks mine → 设置 → 违规通知, so every test calls it first. list() returns
 * the refresh layout, and its autoLoadMore and autoRefresh calls stand for the user's scroll
 * gestures.
 */
package com.renrivik.rerurneeapp.delegates.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViolationListDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void theViolationNoticesPage() throws Exception {
        openWithOneNotice();
        // Each row shows the notice's addtime after the 处理时间 label and the user id as (ID: n).
        assertTrue(app.screen(), app.texts().contains("处理时间: 2021-05-01"));
        assertEquals("1", app.server.last("blocks/system-list").fields.get("page"));

        app.reply("blocks/system-list", "{\"code\":\"200\",\"data\":{\"lists\":[{\"userid\":8,\"username\":\"阿明\",\"content\":\"骚扰\",\"addtime\":\"2021-05-02\"}]}}");
        list().autoLoadMore(); // scrolled to the end
        app.settle();
        // The second page is appended, so user 8 appears.
        assertEquals("2", app.server.last("blocks/system-list").fields.get("page"));
        assertTrue(app.screen(), app.texts().contains("(ID: 8)"));
    }

    private void openWithOneNotice() throws Exception {
        app = new AppRunner();
        app.reply("blocks/system-list", "{\"code\":\"200\",\"data\":{\"lists\":[{\"userid\":7,\"username\":\"阿强\",\"content\":\"发布广告\",\"addtime\":\"2021-05-01\"}]}}");
        app.signIn();
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        app.click(R.id.layout_mine); // the 我的 tab
        app.tap("设置");
        app.tap("违规通知");
        assertTrue(app.screen(), app.texts().contains("(ID: 7)"));
    }

    private SmartRefreshLayout list() {
        return (SmartRefreshLayout) app.top().getView().findViewById(R.id.srl_blacklist);
    }

    @Test
    public void aNextPageWithoutDataCanBeAskedForAgain() throws Exception {
        openWithOneNotice();
        // A success reply whose data is null.
        app.reply("blocks/system-list", "{\"code\":\"200\",\"data\":null}");
        list().autoLoadMore(); // scrolled to the end
        app.settle();
        // Both load-mores ask for page 2: a next page with null data does not move the page
        // counter on, so the retry asks for the same page and then shows its row.
        assertEquals("2", app.server.last("blocks/system-list").fields.get("page"));

        app.reply("blocks/system-list", "{\"code\":\"200\",\"data\":{\"lists\":[{\"userid\":8,\"username\":\"阿明\",\"content\":\"骚扰\",\"addtime\":\"2021-05-02\"}]}}");
        list().autoLoadMore(); // pulled up again
        app.settle();
        assertEquals("2", app.server.last("blocks/system-list").fields.get("page"));
        assertTrue(app.screen(), app.texts().contains("(ID: 8)"));
    }

    @Test
    public void anEmptyRefreshClearsTheListAndShowsTheEmptyView() throws Exception {
        openWithOneNotice();
        app.reply("blocks/system-list", "{\"code\":\"200\",\"data\":{\"lists\":[]}}");
        list().autoRefresh(); // pulled down
        app.settle();
        // An empty list on refresh removes the old rows and makes layout_none visible.
        assertFalse(app.screen(), app.texts().contains("(ID: 7)"));
        assertEquals(View.VISIBLE, app.top().getView().findViewById(R.id.layout_none).getVisibility());
    }
}
