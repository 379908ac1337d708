/*
 * Exercises the login screen reached from the guest home: sending the SMS code with its
 * count-down, the phone-number checks, the code and agreement checks, and how each server reply
 * code is handled. Replies are registered on the runner before the app launches. The helpers look
 * views up in whichever fragment is on top, so they only work while the login screen is showing.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

/**
 * Log in by phone and SMS code from the guest home, and the checks of the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterDelegateTest {

    /**
     * One runner per test: created in setUp and closed in tearDown.
     */
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        LeftPreference.setLoginoutNodtDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY, true);
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Launches to the guest home and taps 登录. */
    private void openLogin() {
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        app.tap("登录");
        assertTrue(app.top() instanceof LoginRegisterDelegate);
    }

    private View view(int id) {
        return app.top().getView().findViewById(id);
    }

    /**
     * settle after setText lets any work posted by the field's listeners run before the next
     * assert, such as enabling the login button.
     */
    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        app.settle();
    }

    @Test
    public void logsInWithPhoneAndSmsCode() throws Exception {
        app.reply("sms/verify-code", "{\"code\":\"200\",\"msg\":\"ok\"}");
        app.reply("register/user/login-by-mobile", "{\"code\":\"200\",\"msg\":\"ok\",\"data\":"
                + "{\"token\":\"tk9\",\"userid\":\"77\",\"username\":\"小明\",\"sex\":\"1\",\"im_name\":\"im77\"}}");
        openLogin();
        type(R.id.edit_phone, "13812345678");
        app.click(R.id.layout_code);
        // The code request carries the typed number in its mobile field.
        assertEquals("13812345678", app.server.last("sms/verify-code").fields.get("mobile"));
        // While the count-down runs, the button reads "重新获取(N s)" with N in digits. After 61
        // simulated seconds it is back to plain "重新获取".
        assertTrue(app.screen(), app.screen().matches(".*重新获取\\(\\d+ s\\).*"));
        app.waitFor(Duration.ofSeconds(61));
        assertTrue(app.screen(), app.texts().contains("重新获取"));

        type(R.id.edit_code, "1234");
        app.click(R.id.iv_select);
        app.tap("登录");

        Map<String, String> sent = app.server.last("register/user/login-by-mobile").fields;
        assertEquals("13812345678", sent.get("mobile"));
        assertEquals("1234", sent.get("verificode"));
        // A login by SMS code is marked with code_type "login".
        assertEquals("login", sent.get("code_type"));
        assertTrue(app.top() instanceof MainDelegate);
        assertTrue(AccountManager.isSignIn());
        assertEquals("tk9", LeftPreference.getCustomAppProfile("token"));
        // The analytics event is read from the Robolectric log under the tag MobclickAgent. Its
        // userid of 77 comes from the login reply above.
        String events = ShadowLog.getLogsForTag("MobclickAgent").toString();
        assertTrue(events, events.contains("__login {userid=77}"));
    }

    @Test
    public void sendingTheCodeChecksThePhoneNumber() throws Exception {
        openLogin();
        app.click(R.id.layout_code);
        // An empty number toasts "请输入手机号". "11812345678" has eleven digits but is still rejected
        // as not a proper number. No SMS request is sent in either case.
        assertEquals("请输入手机号", app.toast());
        type(R.id.edit_phone, "11812345678");
        app.click(R.id.layout_code);
        assertEquals("请输入正规手机号", app.toast());
        assertNull(app.server.last("sms/verify-code"));
    }

    @Test
    public void loggingInChecksTheCodeAndTheAgreement() throws Exception {
        app.reply("register/user/login-by-mobile", "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"token\":\"t\"}}");
        openLogin();
        // The login button starts disabled while both fields are empty.
        assertFalse(view(R.id.login_btn).isEnabled());
        type(R.id.edit_phone, "13812345678");
        // Enter in the empty code field, with the agreement ticked
        app.click(R.id.iv_select);
        // Pressing Enter in the code field runs the same checks as the button. With the code
        // empty, it toasts instead of sending.
        view(R.id.edit_code).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        app.settle();
        assertEquals("请输入验证码", app.toast());
        // unticked: the privacy dialog, whose 确定 ticks the box
        app.click(R.id.iv_select);
        type(R.id.edit_code, "1234");
        app.tap("登录");
        assertTrue(app.screen(), app.screen().contains("我已阅读并同意用户协议和隐私政策"));
        assertNull(app.server.last("register/user/login-by-mobile"));
        app.tap("确定");
        // Confirming the privacy dialog ticks the box, so the next tap on the login button sends
        // the request.
        assertTrue(view(R.id.iv_select).isSelected());
        app.tap("登录");
        assertTrue(app.top() instanceof MainDelegate);
    }

    @Test
    public void anUnknownCodeToastsTheMessageAndStays() throws Exception {
        // A code with no special handling, such as 10086, only toasts msg. The user stays on the
        // login screen and signed out.
        app.reply("register/user/login-by-mobile", "{\"code\":\"10086\",\"msg\":\"验证码错误\",\"data\":\"\"}");
        openLogin();
        type(R.id.edit_phone, "13812345678");
        type(R.id.edit_code, "0000");
        app.click(R.id.iv_select);
        app.tap("登录");
        assertEquals("验证码错误", app.toast());
        assertTrue(app.top() instanceof LoginRegisterDelegate);
        assertFalse(AccountManager.isSignIn());
    }
}
