package com.renrivik.rerurneeapp.delegates.heartbet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.renrivik.rerurneeapp.delegates.main.SignedIn;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.EditMainFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The likes tab: who likes me (members only) and whom I like. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatDelegateTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        app.reply("indexv2/lists", SignedIn.USERS);
        app.reply("user/touser_index", SignedIn.DETAIL);
        app.reply("hi/love-me-list", likes("喜欢者一", 31) + "");
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Builds a one-row page with limit 1 and total 2, so page 2 is the last one. The test expects
     * the no-more-data toast once it loads. loveNum 7 is the count shown to a level-0 user.
     * Example: likes("x", 31) gives userid 31 and im_name "u31".
     */
    private static String likes(String name, int id) {
        return "{\"code\":\"200\",\"data\":{\"limit\":1,\"total\":2,\"loveNum\":7,\"lists\":["
                + "{\"userid\":" + id + ",\"im_name\":\"u" + id + "\",\"username\":\"" + name + "\",\"age\":30,\"height\":170,\"address\":\"杭州\"}]}}";
    }

    private void openLikes(String isMember) throws Exception {
        app.reply("index/notify", SignedIn.notify(isMember));
        SignedIn.launch(app);
        app.tap("心动");
    }

    @Test
    public void memberSeesWhoLikesMeAndPagesToTheEnd() throws Exception {
        openLikes("2");
        assertTrue(app.screen(), app.texts().contains("喜欢者一"));
        // The first request after opening asks for page 1.
        assertEquals("1", app.server.last("hi/love-me-list").fields.get("page"));

        app.reply("hi/love-me-list", likes("喜欢者二", 32));
        ((SmartRefreshLayout) SignedIn.shown(app, R.id.refreshLayout)).autoLoadMore();
        app.settle();
        assertEquals("2", app.server.last("hi/love-me-list").fields.get("page"));
        assertTrue(app.screen(), app.texts().contains("喜欢者二"));
        assertEquals("没有更多数据了", app.toast());

        SignedIn.tapRow(app, "喜欢者一");
        assertTrue(app.top() instanceof RecommendDetailsDelegate);
        // The detail request carries the tapped row's userid, 31 from the first page.
        assertEquals("31", app.server.last("user/touser_index").fields.get("userid"));
    }

    @Test
    public void whoLikesMeGates_levelZeroToMemberPageLevelOneToVip() throws Exception {
        openLikes("0");
        SignedIn.tapRow(app, "喜欢者一");
        // At level "0", tapping a row keeps MainDelegate on top, with the loveNum count and the
        // buy layout shown instead of a profile.
        assertTrue(app.top() instanceof MainDelegate);
        assertEquals("7", ((TextView) app.top().getView().findViewById(R.id.tv_like_num)).getText().toString());
        assertEquals(View.VISIBLE, app.top().getView().findViewById(R.id.layout_buy_vip).getVisibility());
        SignedIn.click(app, R.id.btn_empty_buy);
        assertTrue(app.top() instanceof SelectMemberDelegate);
        // The first runner is closed before a new one is built, so the level-1 run starts from a
        // fresh launch. Only love-me-list is answered again here.
        app.close();

        app = new AppRunner();
        app.reply("hi/love-me-list", likes("喜欢者一", 31));
        openLikes("1");
        SignedIn.click(app, R.id.btn_empty_buy);
        assertTrue(app.top() instanceof SelectVipPriceDelegate);
    }

    @Test
    public void whomILikeWithNoListLeadsToCompletingTheProfile() throws Exception {
        // The reply has no lists key at all, while the next test sends an empty lists array. Both
        // must end at the 完善资料 prompt.
        app.reply("hi/my-love-list", "{\"code\":\"200\",\"data\":{\"limit\":10,\"total\":0}}");
        openLikes("2");
        app.tap("我心动的");
        assertTrue(app.screen(), app.texts().contains("完善资料"));
    }

    @Test
    public void whomILikeEmptyLeadsToCompletingTheProfile() throws Exception {
        app.reply("hi/my-love-list", "{\"code\":\"200\",\"data\":{\"limit\":10,\"total\":0,\"lists\":[]}}");
        openLikes("2");
        app.tap("我心动的");
        assertEquals("1", app.server.last("hi/my-love-list").fields.get("page"));
        assertTrue(app.screen(), app.texts().contains("完善资料"));
        app.tap("完善资料");
        assertTrue(app.top() instanceof EditMainFragment);
    }
}
