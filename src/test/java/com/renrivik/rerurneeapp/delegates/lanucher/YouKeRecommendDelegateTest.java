/*
 * Covers browsing as a guest: the guest home lists users from index/browse, opens a user's details
 * from user/touser_index, and leads back to the login. A second test stops the server to reach the
 * no-network view. Consent is recorded before each launch so the splash goes straight to the guest
 * home.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.delegates.home.YoukeRecommendDetailsDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YouKeRecommendDelegateTest {

    private AppRunner app;

    @Before
    public void consentGiven() throws Exception {
        app = new AppRunner();
        LeftPreference.setLoginoutNodtDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY, true);
    }

    @After
    public void close() {
        app.close();
    }

    @Test
    public void aGuestBrowsesTheListOpensAUserAndReachesTheLogin() throws Exception {
        // A list with a single user, whose name the test then taps.
        app.reply("index/browse", "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"lists\":["
                + "{\"userid\":7,\"im_name\":\"u7\",\"username\":\"阿兰\",\"sex\":2,\"age\":27,\"height\":160,\"province\":\"四川\",\"address\":\"成都\"}]}}");
        app.reply("user/touser_index", "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"basic\":"
                + "{\"userid\":7,\"username\":\"阿兰\",\"age\":27,\"height\":160,\"province\":\"四川\",\"address\":\"成都\"}}}");
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        assertTrue(app.top() instanceof YouKeHomeDelegate);
        // The guest list is requested with sex "2".
        assertEquals("2", app.server.last("index/browse").fields.get("sex"));
        assertTrue(app.screen(), app.screen().contains("阿兰"));

        app.tap("阿兰");
        assertTrue(app.top() instanceof YoukeRecommendDetailsDelegate);
        assertEquals("7", app.server.last("user/touser_index").fields.get("userid"));
        // The details join province and city with "-", as in "四川-成都".
        assertTrue(app.screen(), app.screen().contains("四川-成都"));

        // Back from the details returns to the guest home, where "登录" opens the login.
        app.controller.get().onBackPressed();
        app.settle();
        app.tap("登录");
        assertTrue(app.top() instanceof LoginRegisterDelegate);
    }

    @Test
    public void withoutTheServerTheListShowsTheNoNetworkView() throws Exception {
        // With the server stopped before launch, the list request fails and the list shows its
        // retry text.
        app.server.stop();
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        assertTrue(app.screen(), app.screen().contains("网络异常，点击重试"));
    }
}
