/*
 * Drives the teenage-mode flow through AppRunner. Each test scripts server replies by path, signs
 * in by seeding preferences and launching, then taps texts, types codes and asserts on the top
 * screen, the visible texts, the toast and the fields of the last request sent to a path. A reply
 * can be swapped partway through a test, so later requests to the same path get the new answer.
 * NOT_ON is used this way once the mode has been closed.
 */
package com.renrivik.rerurneeapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.lanucher.SplashPageDelegate;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;
import com.renrivik.rerurneeapp.views.PhoneCodePluse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdolescentModeTest {

    /**
     * A check-mode reply with code 201 and is_teenage_open "0". It is swapped in just before the
     * closing code is typed, so any check-mode request made after that sees the mode as off.
     */
    private static final String NOT_ON = "{\"code\":\"201\",\"data\":{\"is_teenage_open\":\"0\"}}";

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    /**
     * Seeds the shown-privacy flag, token "t1" and the signed-in state, then launches. It must run
     * after the replies are set, because the launch already makes requests. The two-second wait
     * lets the launch finish before the first assertion.
     */
    private void signIn() {
        LeftPreference.setLoginoutNodtDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY, true);
        LeftPreference.addCustomAppProfile("token", "t1");
        AccountManager.setSignState(true);
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
    }

    /** Types into the code boxes with the given id on the top screen. */
    private void type(int boxes, String code) {
        ((PhoneCodePluse) app.top().getView().findViewById(boxes)).getEditText().setText(code);
        // settle runs pending work, so the request made once the full code is entered is recorded
        // before the caller reads app.server.
        app.settle();
    }

    @Test
    public void theServerKeepsTheModeOnUntilThePasswordClosesIt() throws Exception {
        app = new AppRunner();
        app.reply("index/notify", "{\"code\":\"200\",\"data\":{}}");
        app.reply("teenage-mode/check/mode", "{\"code\":\"200\",\"data\":{\"mobile\":\"13800138000\"}}");
        app.reply("teenage-mode/close/mode", "{\"code\":\"200\"}");
        signIn();
        assertTrue(app.top() instanceof AdolescentModelActivity);
        assertTrue(app.screen(), app.texts().contains("青少年模式已开启"));
        // Back is sent to the activity itself. The next assertion expects the mode screen to stay
        // on top, so back does not leave it.
        app.controller.get().onBackPressed();
        app.settle();
        assertTrue(app.top() instanceof AdolescentModelActivity);

        app.tap("关闭");
        // Changed after tapping 关闭 but before typing, so only requests that follow the closing see
        // the mode as off.
        app.reply("teenage-mode/check/mode", NOT_ON);
        type(R.id.pc_password_to_close, "1234");
        // server.last returns the latest recorded request to that path. The four digits typed into
        // the boxes arrive as teenage_model_pwd.
        assertEquals("1234", app.server.last("teenage-mode/close/mode").fields.get("teenage_model_pwd"));
        assertTrue(app.top() instanceof MainDelegate);
    }

    @Test
    public void aForgottenPasswordIsReplacedByAnSmsCode() throws Exception {
        app = new AppRunner();
        app.reply("index/notify", "{\"code\":\"200\",\"data\":{}}");
        app.reply("teenage-mode/check/mode", "{\"code\":\"200\",\"data\":{\"mobile\":\"13800138000\"}}");
        app.reply("teenage-mode/send/verify-code", "{\"code\":\"200\"}");
        app.reply("teenage-mode/check/verify-code", "{\"code\":\"200\"}");
        signIn();
        app.tap("关闭");
        app.tap("忘记密码");
        assertTrue(app.screen(), app.texts().contains("已发送到手机号13800138000"));
        assertEquals("验证码发送成功", app.toast());

        app.reply("teenage-mode/check/mode", NOT_ON);
        type(R.id.pc_verification_code, "6666");
        // The SMS code goes out as verify_code on check/verify-code, and the close/mode path gets
        // no reply in this test.
        assertEquals("6666", app.server.last("teenage-mode/check/verify-code").fields.get("verify_code"));
        assertTrue(app.top() instanceof MainDelegate);
    }

    @Test
    public void openingFromSettingsNeedsTheSamePasswordTwice() throws Exception {
        app = new AppRunner();
        app.reply("teenage-mode/open/mode", "{\"code\":\"200\"}");
        signIn();
        app.click(R.id.layout_mine); // the 我的 tab
        app.tap("设置");
        app.tap("青少年模式");
        assertTrue(app.screen(), app.texts().contains("青少年模式未开启"));
        app.tap("开启");
        type(R.id.pc_password_to_open, "1234");
        assertTrue(app.screen(), app.texts().contains("确认密码"));

        // A confirmation that differs from the first entry must show the mismatch toast and send
        // nothing to open/mode.
        type(R.id.pc_confirm_password_to_open, "4321");
        assertEquals("两次密码不一致", app.toast());
        assertNull(app.server.last("teenage-mode/open/mode"));

        type(R.id.pc_confirm_password_to_open, "1234");
        assertEquals("1234", app.server.last("teenage-mode/open/mode").fields.get("teenage_model_pwd"));
        assertTrue(app.screen(), app.texts().contains("青少年模式已开启"));
    }
}
