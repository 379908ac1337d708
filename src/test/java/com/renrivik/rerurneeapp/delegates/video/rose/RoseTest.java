/*
 * Opens each rose entry of the mine tab with canned replies, then checks the screen type, the page
 * field of every request, the texts shown and paging. loadMore forces the SmartRefreshLayout
 * pull-up and settles, so a test can register the next page's reply first and then assert that
 * page 2 was sent. Each test creates an AppRunner and signs in through SignedInApp.launch, and
 * close tears it down after every test. The last two tests cover refused and missing replies: an
 * empty first page swaps the list for the empty view, while a refused later page keeps what is
 * already shown.
 */
package com.renrivik.rerurneeapp.delegates.video.rose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.home.SignedInApp;
import com.renrivik.rerurneeapp.delegates.home.UnlockDelegate;
import com.renrivik.rerurneeapp.delegates.video.VideoRecordDelegate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Roses from the mine tab: received, mine with the price tiers and the bill, unlocked friends, call records. */
@RunWith(RobolectricTestRunner.class)
public class RoseTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    /** The pull-up at the end of the list. */
    private void loadMore() {
        ((SmartRefreshLayout) app.top().getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        // Waits for the request and the re-bind, so the next assertion sees the second page.
        app.settle();
    }

    @Test
    public void receivedRosesListAndPageOn() throws Exception {
        app = new AppRunner();
        // userid 7 is used again at the end: tapping this row must request that profile.
        app.reply("coin/get-giftlist", "{\"code\":\"200\",\"data\":{\"lists\":[{\"userid\":7,\"username\":\"小红\",\"content\":\"送你1朵玫瑰\",\"addtime\":\"05-20\"}]}}");
        SignedInApp.launch(app, "1");
        SignedInApp.mineEntry(app, "收到的玫瑰");
        assertTrue(String.valueOf(app.top()), app.top() instanceof ReceiveRoseDelegate);
        // The first load always sends page 1.
        assertEquals("1", app.server.last("coin/get-giftlist").fields.get("page"));
        assertTrue(app.screen(), app.screen().contains("收到的玫瑰"));
        assertTrue(app.screen(), app.screen().contains("小红"));

        // Registered before loadMore so page 2 returns a different user; both names must then
        // show, so a new page appends rather than replaces.
        app.reply("coin/get-giftlist", "{\"code\":\"200\",\"data\":{\"lists\":[{\"userid\":8,\"username\":\"小兰\",\"content\":\"送你2朵玫瑰\",\"addtime\":\"05-21\"}]}}");
        loadMore();
        assertEquals("2", app.server.last("coin/get-giftlist").fields.get("page"));
        assertTrue(app.screen(), app.screen().contains("小红") && app.screen().contains("小兰"));

        // A tap on a row opens that user's profile.
        app.tap("小红");
        assertTrue(String.valueOf(app.top()), app.top() instanceof RecommendDetailsDelegate);
        // The profile screen requests user/touser_index with the tapped row's userid, 7.
        assertEquals("7", app.server.last("user/touser_index").fields.get("userid"));
    }

    @Test
    public void myRosesShowTheBalanceAndTiersAndTheBillPages() throws Exception {
        app = new AppRunner();
        // Only two tiers come back, so the third price view gets no data.
        app.reply("vip/gift-price", "{\"code\":\"200\",\"data\":[{\"product_id\":\"r1\",\"actual_sum\":\"6\",\"duration\":\"6\"},"
                + "{\"product_id\":\"r2\",\"actual_sum\":\"30\",\"duration\":\"33\"}]}");
        app.reply("coin/record", "{\"code\":\"200\",\"data\":[{\"type_name\":\"解锁聊天\",\"content\":\"-3朵\",\"addtime\":\"05-20\"}]}");
        SignedInApp.launch(app, "1");
        SignedInApp.mineEntry(app, "我的玫瑰");
        assertTrue(String.valueOf(app.top()), app.top() instanceof MineRoseDelegate);
        assertTrue(app.screen(), app.screen().contains("12"));
        // The second tier shows 33 from duration with 朵玫瑰花, so the rose count comes from duration
        // and not from actual_sum 30.
        assertTrue(app.screen(), app.screen().contains("6元") && app.screen().contains("33朵玫瑰花"));
        // A tier with no price from the server cannot be tapped.
        assertFalse(app.top().getView().findViewById(R.id.tv_rose_price3).isEnabled());

        app.tap("账单");
        assertTrue(String.valueOf(app.top()), app.top() instanceof RoseBillDelegate);
        // The bill opens at page 1 and pages on through the same loadMore.
        assertEquals("1", app.server.last("coin/record").fields.get("page"));
        assertTrue(app.screen(), app.screen().contains("解锁聊天") && app.screen().contains("-3朵"));
        loadMore();
        assertEquals("2", app.server.last("coin/record").fields.get("page"));
    }

    @Test
    public void unlockedFriendsShowTheRoseCountAndPageOn() throws Exception {
        app = new AppRunner();
        // rose_num arrives as a string, and the screen must show 9 next to the friend row.
        app.reply("coin/friend-lists", "{\"code\":\"200\",\"data\":{\"rose_num\":\"9\",\"lists\":[{\"userid\":\"7\",\"username\":\"小红\",\"address\":\"杭州\"}]}}");
        SignedInApp.launch(app, "1");
        SignedInApp.mineEntry(app, "玫瑰专区");
        // 玫瑰专区 opens UnlockDelegate from the home package.
        assertTrue(String.valueOf(app.top()), app.top() instanceof UnlockDelegate);
        assertEquals("1", app.server.last("coin/friend-lists").fields.get("page"));
        assertTrue(app.screen(), app.screen().contains("小红") && app.screen().contains("9"));

        loadMore();
        assertEquals("2", app.server.last("coin/friend-lists").fields.get("page"));
    }

    @Test
    public void callRecordsListMyCalls() throws Exception {
        app = new AppRunner();
        // del 1 on a call record does not hide the row, so 小红 must still show.
        app.reply("video-chat/my-call-video", "{\"code\":\"200\",\"data\":{\"lists\":[{\"touserid\":7,\"username\":\"小红\",\"addtime\":\"05-20\",\"del\":1}]}}");
        SignedInApp.launch(app, "1");
        SignedInApp.mineEntry(app, "视频通话记录");
        assertTrue(String.valueOf(app.top()), app.top() instanceof VideoRecordDelegate);
        assertEquals("1", app.server.last("video-chat/my-call-video").fields.get("page"));
        assertTrue(app.screen(), app.screen().contains("小红"));
    }

    @Test
    public void aRefusedFirstPageShowsTheEmptyViewAndARefusedNextPageKeepsTheList() throws Exception {
        app = new AppRunner();
        // Code 101 on the first page means there is nothing to list.
        app.reply("coin/get-giftlist", "{\"code\":\"101\",\"msg\":\"无数据\"}");
        SignedInApp.launch(app, "1");
        SignedInApp.mineEntry(app, "收到的玫瑰");
        View root = app.top().getView();
        // The empty view replaces the refresh layout instead of sitting inside it.
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.refreshLayout).getVisibility());
        // Going back to the mine tab lets the next entry be tapped on the same run.
        app.controller.get().onBackPressed();
        app.settle();

        // The bill's first page succeeds; only the second page is refused.
        app.reply("coin/record", "{\"code\":\"200\",\"data\":[{\"type_name\":\"解锁聊天\",\"content\":\"-3朵\",\"addtime\":\"05-20\"}]}");
        SignedInApp.mineEntry(app, "我的玫瑰");
        app.tap("账单");
        // A refused page 2 must leave page 1's row and the list in place.
        app.reply("coin/record", "{\"code\":\"101\",\"msg\":\"无数据\"}");
        loadMore();
        assertTrue(app.screen(), app.screen().contains("解锁聊天"));
        assertEquals(View.VISIBLE, app.top().getView().findViewById(R.id.refreshLayout).getVisibility());
    }

    @Test
    public void unlockedFriendsThatFailToLoadCanBePulledAgain() throws Exception {
        app = new AppRunner();
        SignedInApp.launch(app, "1");
        SignedInApp.mineEntry(app, "玫瑰专区");
        SmartRefreshLayout list = app.top().getView().findViewById(R.id.refreshLayout);
        // Registered only after the screen opened, so its first load found no reply; the refresh
        // below is what loads it.
        app.reply("coin/friend-lists", "{\"code\":\"200\",\"data\":{\"rose_num\":\"9\",\"lists\":[{\"userid\":\"7\",\"username\":\"小红\",\"address\":\"杭州\"}]}}");
        // autoRefresh returns true when it starts a refresh, which shows the failed first load
        // left the layout able to refresh.
        assertTrue(list.autoRefresh());
        app.settle();
        assertTrue(app.screen(), app.screen().contains("小红"));

        // Removing the reply file makes the next friend-lists request fail.
        new File(app.data, "coin/friend-lists.json").delete();
        loadMore();
        // After that failed page the layout must accept another load-more, so autoLoadMore returns
        // true.
        assertTrue(list.autoLoadMore());
    }
}
