/*
 * Drives a signed-in app into the settings screen and checks its two actions: clearing the picture
 * cache and logging out. openSettings seeds the preferences and sign-in state a login would leave,
 * launches, waits for the splash to route on, and then taps through the mine tab to 设置. It reads
 * the app field, so each test must create the runner before calling it. After each test the close
 * hook shuts the runner.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.hyphenate.chat.EMClient;
import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.lanucher.SplashPageDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.YouKeHomeDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SettingDelegateTest {

    /**
     * Each test assigns this before openSettings uses it.
     */
    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private void openSettings() throws Exception {
        // Marks the privacy prompt as already accepted so the splash does not stop on it; the
        // logout check below expects this flag to survive.
        LeftPreference.setLoginoutNodtDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY, true);
        LeftPreference.addCustomAppProfile("token", "t1");
        LeftPreference.addCustomAppProfile("im_name", "u1");
        // the IM password as login saves it: AES with the key MainDelegate decrypts with
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Cipher, mode, padding and key bytes must match the decrypting side, because the IM
        // sign-in that the later current-user assertion relies on reads this value.
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("REPLACE_WITH_KEY".getBytes(), "AES"));
        // NO_WRAP keeps the Base64 text on a single line with no trailing newline.
        LeftPreference.addCustomAppProfile("im_pwd", Base64.encodeToString(aes.doFinal("p1".getBytes()), Base64.NO_WRAP));
        AccountManager.setSignState(true);
        app.launch();
        // Two seconds lets the splash route on to the main screen so the tab view exists.
        app.waitFor(Duration.ofSeconds(2));
        // the 我的 tab
        app.click(R.id.layout_mine);
        app.tap("设置");
    }

    @Test
    public void clearingTheCacheAndLoggingOutReturnsToTheGuestHome() throws Exception {
        app = new AppRunner();
        openSettings();
        assertTrue(app.top() instanceof SettingDelegate);
        assertTrue(app.screen(), app.texts().contains("版本：1.0"));
        File cache = new File(app.controller.get().getCacheDir(), "pictures");
        // Writes 40 KiB of zero bytes, which makes the cache size non-zero before clearing; after
        // the tap the file must be gone and the size label must read 0K.
        Files.write(cache.toPath(), new byte[40 * 1024]);

        app.tap("清除缓存");
        assertFalse(cache.exists());
        assertTrue(app.screen(), app.texts().contains("0K"));

        // Shows that the IM sign-in from im_name and im_pwd took place, so the later null proves
        // logout also signs out of IM.
        assertEquals("u1", EMClient.getInstance().getCurrentUser());
        app.tap("退出登录");
        assertFalse(AccountManager.isSignIn());
        assertEquals("", LeftPreference.getCustomAppProfile("token"));
        assertEquals(null, EMClient.getInstance().getCurrentUser());
        assertTrue(LeftPreference.getLogoutNotDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY));
        // One second in, the splash is on top; the six-second wait after it lets the splash route
        // a signed-out user on to the guest home.
        app.waitFor(Duration.ofSeconds(1));
        assertTrue(app.top() instanceof SplashPageDelegate);
        app.waitFor(Duration.ofSeconds(6));
        assertEquals(YouKeHomeDelegate.class, app.top().getClass());
    }
}
