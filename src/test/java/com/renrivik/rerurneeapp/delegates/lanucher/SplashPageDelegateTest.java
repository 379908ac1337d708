/*
 * Covers the splash screen: the privacy consent dialog on first launch, then the ad with its
 * count-down and skip, and the resume of a saved registration step. Each test builds its own
 * runner so it can seed preferences before launch. The @After method closes it. The consent key
 * read through LeftPreference shows whether agreeing was recorded.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.activitys.WebFirstActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashPageDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void firstLaunchAsksConsentShowsTheAdThenTheGuestHome() throws Exception {
        app = new AppRunner();
        app.launch();
        assertTrue(app.screen(), app.screen().contains("《用户协议》"));
        // The consent key stays false until the user agrees.
        assertFalse(LeftPreference.getLogoutNotDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY));

        app.tap("同意");
        assertTrue(LeftPreference.getLogoutNotDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY));
        // Agreeing is what triggers the banner request and the addIdfa post with a __deviceid
        // field.
        assertNotNull(app.server.last("banner/lists"));
        assertNotNull(app.server.last("index/addIdfa").fields.get("__deviceid"));
        app.waitFor(Duration.ofMillis(1500));
        // After 1.5 s the ad shows a digit before "跳过" while the splash is still on top. Five more
        // seconds end the count-down and open the guest home.
        assertTrue(app.screen(), app.screen().matches(".*\\d跳过.*"));
        assertTrue(app.top() instanceof SplashPageDelegate);

        app.waitFor(Duration.ofSeconds(5));
        assertTrue(app.top() instanceof YouKeHomeDelegate);
    }

    @Test
    public void skippingTheAdOpensTheGuestHomeOnce() throws Exception {
        app = new AppRunner();
        app.launch();
        app.tap("同意");
        app.waitFor(Duration.ofMillis(1500));
        // tv_time is the skip control on the ad.
        app.click(com.renrivik.rerurneeapp.R.id.tv_time);
        assertTrue(app.top() instanceof YouKeHomeDelegate);
        androidx.fragment.app.Fragment home = app.top();

        // the count-down that was skipped does not open the guest home again
        app.waitFor(Duration.ofSeconds(5));
        // assertSame shows that the same home fragment is still on top, not a second one opened by
        // the count-down.
        assertSame(home, app.top());
    }

    @Test
    public void theAgreementLinkOpensItsPageAndRefusingTwiceCloses() throws Exception {
        app = new AppRunner();
        app.launch();
        TextView content = null;
        // The loop keeps the result from the last shown dialog. findViewById returns null on
        // dialogs without privacy_content, so the privacy dialog must be the last one shown.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            content = dialog.findViewById(com.renrivik.rerurneeapp.R.id.privacy_content);
        }
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span in the consent text is the agreement link. Clicking it starts
        // WebFirstActivity.
        links[0].onClick(content);
        Intent opened = Shadows.shadowOf(app.controller.get()).getNextStartedActivity();
        assertEquals(WebFirstActivity.class.getName(), opened.getComponent().getClassName());

        // Refusing and then cancelling the follow-up closes the activity, and consent stays
        // unrecorded.
        app.tap("不同意");
        app.tap("取消");
        assertTrue(app.controller.get().isFinishing());
        assertFalse(LeftPreference.getLogoutNotDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY));
    }

    @Test
    public void aSavedRegistrationStepResumesAtThatStep() throws Exception {
        app = new AppRunner();
        LeftPreference.setLoginoutNodtDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY, true);
        LeftPreference.addCustomAppProfile("registerProcess", "registerProcess_SEX");
        LeftPreference.addCustomAppProfile("RegisterProcess_MOBILE", "13800138000");
        app.launch();
        // With consent given and "registerProcess_SEX" saved, the splash shows first and after 2 s
        // gives way to the sex step.
        assertTrue(app.top() instanceof SplashPageDelegate);
        app.waitFor(Duration.ofSeconds(2));
        assertTrue(String.valueOf(app.top()), app.top() instanceof RegisterSexDelegate);
    }
}
