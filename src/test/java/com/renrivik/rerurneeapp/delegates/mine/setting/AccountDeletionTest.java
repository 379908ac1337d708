/*
 * Walks the account-deletion flow from settings. An agreement confirm screen leads to an SMS-code
 * check, then to a reason screen that sends the deletion and logs out. openDeletion sets the
 * masked-mobile reply, signs in and opens the deletion entry. The tests set their code-check and
 * logout replies before calling it.
 */
package com.renrivik.rerurneeapp.delegates.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.LogoutConfirmDelegate;
import com.renrivik.rerurneeapp.delegates.ShenFenCheckDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SplashPageDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountDeletionTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    /** Signed in, mine tab → 设置 → 账号设置 → 注销账号. */
    private void openDeletion() throws Exception {
        // The masked number appears on account settings and again on the code screen.
        app.reply("my/user/get-mobile", "{\"code\":\"200\",\"data\":\"138****8000\"}");
        LeftPreference.setLoginoutNodtDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY, true);
        LeftPreference.addCustomAppProfile("token", "t1");
        AccountManager.setSignState(true);
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        app.click(R.id.layout_mine); // the 我的 tab
        app.tap("设置");
        app.tap("账号设置");
        assertTrue(app.screen(), app.texts().contains("138****8000"));
        app.click(R.id.ll_delete_account); // the 注销账号 row
    }

    private void typeCode(String code) {
        ((EditText) app.top().getView().findViewById(R.id.et_code)).setText(code);
    }

    @Test
    public void deletingTheAccountChecksTheSmsCodeSendsTheReasonAndLogsOut() throws Exception {
        app = new AppRunner();
        app.reply("my/get-verify-code", "{\"code\":\"200\"}");
        app.reply("my/check-verify-code", "{\"code\":\"200\"}");
        app.reply("user/logout", "{\"code\":\"200\"}");
        openDeletion();
        // Tapping the agreement link text ticks the agreement, so 确定 moves on to the code screen.
        app.tap("《认证协议》");
        app.tap("确定");
        assertTrue(app.screen(), app.texts().contains("138****8000"));

        app.tap("获取验证码");
        assertEquals("验证码发送成功", app.toast());
        typeCode("5678");
        app.tap("确定");
        // The code check sends usage destroy together with the typed code.
        assertEquals("destroy", app.server.last("my/check-verify-code").fields.get("usage"));
        assertEquals("5678", app.server.last("my/check-verify-code").fields.get("mobile_code"));

        // The tapped reason text is what the logout request sends as content.
        app.tap("已经找到对象");
        app.tap("确定");
        assertEquals("已经找到对象", app.server.last("user/logout").fields.get("content"));
        assertFalse(AccountManager.isSignIn());
        app.waitFor(Duration.ofSeconds(1));
        // After a successful deletion the user is signed out and the app returns to the splash.
        assertTrue(app.top() instanceof SplashPageDelegate);
    }

    @Test
    public void eachStepStopsUntilItsCheckPasses() throws Exception {
        app = new AppRunner();
        app.reply("my/check-verify-code", "{\"code\":\"10003\",\"msg\":\"验证码错误\"}");
        app.reply("user/logout", "{\"code\":\"10004\",\"msg\":\"失败\"}");
        openDeletion();
        // Confirming without ticking the agreement stays on the confirm screen with a prompt.
        app.tap("确定");
        assertEquals("请勾选同意", app.toast());
        assertTrue(app.top() instanceof LogoutConfirmDelegate);

        app.tap("《认证协议》");
        app.tap("确定");
        // The first 确定 leaves the confirm screen; the second, on the code screen with nothing
        // typed, is refused before any request.
        app.tap("确定");
        assertEquals("验证码为空", app.toast());
        typeCode("0000");
        app.tap("确定");
        assertEquals("验证码错误", app.toast());
        // A code the server rejects keeps the user on the code check screen.
        assertTrue(app.top() instanceof ShenFenCheckDelegate);

        // the server refuses the deletion: the user stays signed in on the reason screen
        app.reply("my/check-verify-code", "{\"code\":\"200\"}");
        // With the code accepted, the first 确定 passes the check and the second sends the deletion.
        app.tap("确定");
        app.tap("确定");
        // No reason was tapped, so the content is 暂时不想找对象, the reason selected by default.
        assertEquals("暂时不想找对象", app.server.last("user/logout").fields.get("content"));
        assertTrue(AccountManager.isSignIn());
        assertTrue(app.top() instanceof CloseDataDelegate);
    }
}
