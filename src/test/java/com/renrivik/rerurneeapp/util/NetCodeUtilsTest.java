/*
 * Exercises the app-wide handling of reply codes. A reply is fed in by posting a CodeEvent on the
 * default EventBus, as the request client does, and the tests check the toasts, dialogs and
 * screens that follow. signIn stores the privacy flag, a token and the signed-in state before
 * launch, so the app starts on the signed-in route. Code 10110 on index/notify logs out, clears
 * the token and returns to YouKeHomeDelegate; some url and code pairs stay silent, and others open
 * dialogs whose buttons lead to the membership, identity, video or photo screens.
 */
package com.renrivik.rerurneeapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.bean.CodeEvent;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdCardVerifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SplashPageDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.YouKeHomeDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.MyXiangCeDelegete;
import com.renrivik.rerurneeapp.delegates.video.VideoDynamicDelegate;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NetCodeUtilsTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private void signIn() {
        // All three values are set before launch, so the app starts with a token and the signed-in
        // state.
        LeftPreference.setLoginoutNodtDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY, true);
        LeftPreference.addCustomAppProfile("token", "t1");
        AccountManager.setSignState(true);
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
    }

    /** A reply with this code, as RestClient posts it. */
    private void reply(String url, int code, String msg, String data) {
        // Posting the event skips the network: the CodeEvent subscriber handles it as it would a
        // real reply.
        EventBus.getDefault().post(new CodeEvent(url, code, msg, data));
        // settle lets the subscriber show its toast or dialog before the asserts run.
        app.settle();
    }

    @Test
    public void anExpiredSessionLogsOut() throws Exception {
        app = new AppRunner();
        // Launch itself requests index/notify, so this expired code arrives during signIn.
        app.reply("index/notify", "{\"code\":\"10110\",\"msg\":\"登录已过期\"}");
        signIn();
        assertFalse(AccountManager.isSignIn());
        // Logout empties the stored token instead of leaving t1.
        assertEquals("", LeftPreference.getCustomAppProfile("token"));
        // back through the splash to the signed-out route
        app.waitFor(Duration.ofSeconds(3));
        assertTrue(String.valueOf(app.top()), app.top() instanceof YouKeHomeDelegate);
    }

    @Test
    public void otherCodesToastExceptFromSkippedUrlsOrSilencedCodes() throws Exception {
        app = new AppRunner();
        signIn();
        // Four replies that must not toast: the first two are skipped by url, the last two by
        // code.
        reply("blocks/system-list", 10001, "跳过的地址", null);
        reply("teenage-mode/check/mode", 201, "跳过的组合", null);
        reply("my/user-set-up", 20211, "静默的代码", null);
        reply("index/index", 102, "静默的代码", null);
        // String.valueOf covers a null toast both in the message and in the check.
        assertFalse(String.valueOf(app.toast()), String.valueOf(app.toast()).startsWith("跳过") || "静默的代码".equals(app.toast()));

        // A code outside the silenced set on the same url does toast its message.
        reply("index/index", 10002, "服务器繁忙", null);
        assertEquals("服务器繁忙", app.toast());
    }

    @Test
    public void upsellAndVerificationDialogsOpenTheirScreens() throws Exception {
        app = new AppRunner();
        signIn();
        // 20013 shows its message in a dialog whose 立即开启 button opens membership selection.
        reply("hi/love-me-list", 20013, "开通会员才能查看", null);
        assertTrue(app.screen(), app.texts().contains("开通会员才能查看"));
        app.tap("立即开启");
        assertTrue(app.top() instanceof SelectMemberDelegate);

        // 30218 brings up the identity check dialog, whose 去认证 button opens ID verification.
        reply("chat/judge", 30218, "请先完成实名认证", null);
        assertTrue(app.screen(), app.texts().contains("请先完成实名认证"));
        app.tap("去认证");
        assertTrue(app.top() instanceof SetIdCardVerifyDelegate);
    }

    @Test
    public void videoAndProfileCompletionDialogsOpenTheUploadScreens() throws Exception {
        app = new AppRunner();
        signIn();
        reply("dynamic/to-dynamic", 20110, "上传视频后可观看", null);
        app.tap("上传视频");
        assertTrue(app.top() instanceof VideoDynamicDelegate);

        // 21002 carries a data object with three statuses, all 0 here, and the dialog's 完善资料
        // button opens the photo screen.
        reply("activity/love", 21002, "资料不完整", "{\"photo_status\":\"0\",\"desc_status\":\"0\",\"dynamic_status\":\"0\"}");
        app.tap("完善资料");
        assertTrue(app.top() instanceof MyXiangCeDelegete);
    }
}
