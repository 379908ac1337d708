/*
 * Tests the message-notification switches and the personalised-recommendation switch under
 * settings. LISTS is the saved state the screen reads when it opens, and each switch tap posts one
 * setting. The reply code decides the outcome: 200 keeps the new state, 20211 reverts the switch
 * and offers real-name verification, and 20212 and 20213 lead to the member and VIP screens.
 * openSettings signs in and reaches settings.
 */
package com.renrivik.rerurneeapp.delegates.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;

import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.GeXingActivity;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdCardVerifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SplashPageDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageSettingDelegateTest {

    /**
     * For hi_close and love_close, 2 shows the switch checked and 1 unchecked, and a tap sends the
     * other value. recommend_close runs the other way on its own screen, where 2 shows unchecked.
     */
    private static final String LISTS = "{\"code\":\"200\",\"data\":{\"hi_close\":1,\"auth_close\":2,\"love_close\":2,\"visit_close\":1,\"recommend_close\":2}}";

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private void openSettings() {
        LeftPreference.setLoginoutNodtDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY, true);
        LeftPreference.addCustomAppProfile("token", "t1");
        AccountManager.setSignState(true);
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        // the 我的 tab
        app.click(R.id.layout_mine);
        app.tap("设置");
    }

    private Switch switchOf(int id) {
        // The generic findViewById lets the result be returned as a Switch without a cast.
        return app.top().getView().findViewById(id);
    }

    @Test
    public void theSwitchesShowTheServerStateAndATapSavesIt() throws Exception {
        app = new AppRunner();
        app.reply("my/user-set-lists", LISTS);
        app.reply("my/user-set-up", "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{}}");
        openSettings();
        app.tap("消息设置");
        assertTrue(switchOf(R.id.sw_heart_remind).isChecked());
        assertFalse(switchOf(R.id.sw_not_receive).isChecked());

        app.tap("不接收打招呼");
        // hi_close was 1, so the tap sends 2, and on success the switch turns on.
        assertEquals("2", app.server.last("my/user-set-up").fields.get("hi_close"));
        assertEquals("设置成功", app.toast());
        assertTrue(switchOf(R.id.sw_not_receive).isChecked());
    }

    @Test
    public void aRefusedChangeRevertsTheSwitchAndOffersRealNameVerification() throws Exception {
        app = new AppRunner();
        app.reply("my/user-set-lists", LISTS);
        app.reply("my/user-set-up", "{\"code\":\"20211\",\"msg\":\"未实名\"}");
        openSettings();
        app.tap("消息设置");

        app.tap("心动提醒");
        // love_close was 2, so the tap sends 1; the refusal turns the switch back to checked and
        // shows the verification dialog.
        assertEquals("1", app.server.last("my/user-set-up").fields.get("love_close"));
        assertEquals("设置失败", app.toast());
        assertTrue(switchOf(R.id.sw_heart_remind).isChecked());
        assertTrue(app.screen(), app.texts().contains("你还没有完成真人认证"));
        app.tap("去认证");
        assertTrue(app.top() instanceof SetIdCardVerifyDelegate);
    }

    @Test
    public void theMemberCodesOpenTheMemberOrTheVipScreen() throws Exception {
        app = new AppRunner();
        app.reply("my/user-set-lists", LISTS);
        app.reply("my/user-set-up", "{\"code\":\"20212\",\"msg\":\"非会员\"}");
        openSettings();
        app.tap("消息设置");
        app.tap("访客提醒");
        assertTrue(app.screen(), app.texts().contains("你还不是会员"));
        // The member dialog uses the same 去认证 button text, but here it opens the member screen.
        app.tap("去认证");
        assertTrue(app.top() instanceof SelectMemberDelegate);

        app.controller.get().onBackPressed();
        app.settle();
        app.tap("取消"); // leaves through the member screen's exit prompt
        // Swaps in the non-VIP code before the same tap, so this dialog leads to the VIP price
        // screen instead.
        app.reply("my/user-set-up", "{\"code\":\"20213\",\"msg\":\"非VIP\"}");
        app.tap("访客提醒");
        app.tap("去认证");
        assertTrue(app.top() instanceof SelectVipPriceDelegate);
    }

    @Test
    public void thePersonalisedRecommendationSwitchFollowsTheServer() throws Exception {
        app = new AppRunner();
        app.reply("my/user-set-lists", LISTS);
        app.reply("my/user-set-up", "{\"code\":\"200\",\"data\":{\"recommend_close\":\"1\"}}");
        openSettings();
        app.tap("个性化设置");
        // 个性化设置 starts a separate activity, and Robolectric only records the start, so the test
        // builds and sets up that activity from the recorded intent.
        Intent started = Shadows.shadowOf(app.controller.get()).getNextStartedActivity();
        GeXingActivity screen = Robolectric.buildActivity(GeXingActivity.class, started).setup().get();
        app.settle();
        Switch sw = screen.findViewById(R.id.sw_close_visit);
        // recommend_close 2 shows this switch unchecked.
        assertFalse(sw.isChecked());

        // The touch sends 1, and the reply's recommend_close of 1 leaves the switch checked.
        app.touch(sw);
        assertEquals("1", app.server.last("my/user-set-up").fields.get("recommend_close"));
        assertTrue(sw.isChecked());
    }
}
