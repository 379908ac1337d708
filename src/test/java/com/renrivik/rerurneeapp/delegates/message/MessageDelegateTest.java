/*
 * Checks the message tab of the main screen: the order and filtering of the chat list, the peer
 * name lookups, the like and visitor counters, the safety banner, and the entries to customer
 * service, likes and recent visitors. Each test starts the app with message.SignedIn.start and
 * taps 消息. tab reads views from the delegate on top at that moment.
 */
package com.renrivik.rerurneeapp.delegates.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;
import com.renrivik.rerurneeapp.delegates.message.heartlist.HeartListDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private View tab() {
        return app.top().getView();
    }

    @Test
    public void theMessageTabListsChatsNewestFirstWithoutAdminAndShowsTheCounts() throws Exception {
        app = SignedIn.start();
        app.reply("hi/love-me-list", "{\"code\":\"200\",\"data\":{\"loveNum\":3,\"lists\":[]}}");
        app.reply("user/visitor-newlist", "{\"code\":\"200\",\"data\":{\"today_num\":0,\"lists\":[]}}");
        app.reply("index/notify", "{\"code\":\"200\",\"data\":{\"security\":1,\"is_member\":\"0\"}}");
        EMClient.getInstance().chatManager().receiveTextMessage("u2", "早上好");
        // Separates the timestamps of the u2 and u3 messages, so the newest-first check is real
        // rather than a tie.
        Thread.sleep(5);
        EMClient.getInstance().chatManager().receiveTextMessage("u3", "晚上好");
        // The admin conversation exists but must not be listed.
        EMClient.getInstance().chatManager().receiveTextMessage("admin", "客服来信");

        app.tap("消息");

        List<String> texts = app.texts();
        // 晚上好 from u3 must come before 早上好 from u2.
        assertTrue(app.screen(), texts.indexOf("晚上好") >= 0 && texts.indexOf("晚上好") < texts.indexOf("早上好"));
        assertFalse(app.screen(), texts.contains("客服来信"));
        assertTrue(app.screen(), texts.contains("小美"));
        java.util.Set<String> asked = new java.util.HashSet<>();
        // Collects every im_name looked up, so the set equality proves u2 and u3 were asked and
        // admin was not.
        for (server.StubServer.Request request : app.server.requests()) {
            if (request.path.equals("user/im-name")) {
                asked.add(request.fields.get("im_name"));
            }
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("u2", "u3")), asked);
        // loveNum 3 shows on the likes dot, and today_num 0 hides the visitors dot.
        assertEquals("3", ((TextView) tab().findViewById(R.id.tv_xindong_dot)).getText().toString());
        assertEquals(View.GONE, tab().findViewById(R.id.tv_fangke_dot).getVisibility());

        // With security 1 in index/notify the safety banner is shown. 关闭 posts my/add/security and
        // hides it.
        assertTrue(tab().findViewById(R.id.layout_fangpian).isShown());
        app.tap("关闭");
        assertNotNull(app.server.last("my/add/security"));
        assertFalse(tab().findViewById(R.id.layout_fangpian).isShown());
    }

    @Test
    public void theEntriesOpenCustomerServiceLikesAndVisitors() throws Exception {
        app = SignedIn.start();
        app.tap("消息");
        app.tap("官方客服");
        assertTrue(String.valueOf(app.top()), app.top() instanceof KefuDelegate);
        assertTrue(app.screen(), app.screen().contains("小红娘"));
        // Back from each entry returns to MainDelegate, and settle runs the queued pop before the
        // next tap.
        app.controller.get().onBackPressed();
        app.settle();
        assertTrue(app.top() instanceof MainDelegate);

        app.tap("心动");
        assertTrue(String.valueOf(app.top()), app.top() instanceof HeartListDelegate);
        app.controller.get().onBackPressed();
        app.settle();

        app.tap("最近访客");
        assertTrue(String.valueOf(app.top()), app.top() instanceof ZuiJinFangkeDelegate);
    }
}
