/*
 * Tests the web pages reached from the mine tab: an agreement page and a help page. openMine seeds
 * the signed-in state, launches, waits two seconds and opens the 我的 tab. Each test then taps its
 * way in and checks the title, the URL loaded into the WebView, the contact request and the
 * clipboard.
 */
package com.renrivik.rerurneeapp.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.lanucher.SplashPageDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private void openMine() {
        LeftPreference.setLoginoutNodtDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY, true);
        LeftPreference.addCustomAppProfile("token", "t1");
        AccountManager.setSignState(true);
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        app.click(R.id.layout_mine); // the 我的 tab
    }

    @Test
    public void anAgreementOpensItsPageUnderItsTitle() throws Exception {
        app = new AppRunner();
        openMine();
        app.tap("设置");
        app.tap("用户协议");
        assertTrue(app.top() instanceof WebDelegate);
        assertTrue(app.screen(), app.texts().contains("用户协议"));
        // The WebView is taken as the first child of the R.id.web_only container. Its shadow
        // reports the last URL passed to loadUrl.
        ViewGroup page = app.top().getView().findViewById(R.id.web_only);
        WebView web = (WebView) ((ViewGroup) page).getChildAt(0);
        assertEquals("http://web.example/html2/#/agreement", Shadows.shadowOf(web).getLastLoadedUrl());
        // Only checks that the contact request was made; no reply was scripted for it in this
        // test.
        assertNotNull(app.server.last("index/index/contact"));
    }

    @Test
    public void aHelpPageShowsTheServiceWechatIdToCopy() throws Exception {
        app = new AppRunner();
        // data.info from this reply is both the id shown after "客服微信: " and the text that 复制
        // copies.
        app.reply("index/index/contact", "{\"code\":\"200\",\"data\":{\"info\":\"kf_001\"}}");
        openMine();
        app.click(R.id.layout_question); // 常见问题
        app.tap("消息问题");
        assertTrue(app.screen(), app.texts().contains("客服微信: kf_001"));
        app.tap("复制");
        ClipboardManager clipboard = (ClipboardManager) app.controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip must hold exactly the id, and the 已复制 text confirms
        // the copy on screen.
        assertEquals("kf_001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(app.screen(), app.texts().contains("已复制"));
    }
}
