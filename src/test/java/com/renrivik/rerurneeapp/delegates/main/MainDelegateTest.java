/*
 * Covers the signed-in main screen: switching tabs, leaving with a double back, the IM login and
 * unread badge, the update check and the greeting dialog that follows it, the profile prompts
 * driven by index_notify_means, the daily present and the storing of notify fields. setUp
 * registers list and notify replies for every test, and a test replies again to a path before
 * launch to change what it gets. SignedIn.launch starts each test on the main screen. Delays such
 * as 3 s give the update check time to finish before its dialogs are checked.
 */
package com.renrivik.rerurneeapp.delegates.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class MainDelegateTest {

    /**
     * Neither flag is set, so no update is offered and the greeting can follow.
     */
    private static final String NO_UPDATE = "{\"code\":\"200\",\"data\":{\"upgrade\":\"0\",\"update\":\"0\"}}";
    /**
     * Notify reply used by the update and greeting tests.
     */
    private static final String HI_NOTIFY = "{\"code\":\"200\",\"data\":{\"is_member\":\"0\",\"is_hi\":0}}";

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        app.reply("indexv2/lists", SignedIn.USERS);
        app.reply("index/notify", SignedIn.notify("0"));
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void tabsSwitchAndDoubleBackLeaves() throws Exception {
        // The featured list is the same users with one name changed, so its tab's content can be
        // told apart from the home list.
        app.reply("indexv2/active-list", SignedIn.USERS.replace("小雨", "精选的人"));
        SignedIn.launch(app);
        assertTrue(app.screen(), app.texts().contains("小雨"));

        app.tap("精选");
        assertTrue(app.screen(), app.texts().contains("精选的人"));
        assertFalse(app.texts().contains("推荐"));
        app.tap("心动");
        assertNotNull(app.server.last("hi/love-me-list"));
        assertTrue(app.screen(), app.texts().contains("心动我的"));
        app.tap("首页");
        assertTrue(app.texts().contains("小雨"));

        // The first back only toasts "双击退出" plus the app name. The second back finishes the
        // activity.
        app.controller.get().onBackPressed();
        assertEquals("双击退出" + app.controller.get().getString(R.string.app_name), app.toast());
        assertFalse(app.controller.get().isFinishing());
        app.controller.get().onBackPressed();
        assertTrue(app.controller.get().isFinishing());
    }

    @Test
    public void featuredRowLeavesOutAnUnsetHeight() throws Exception {
        // With a height of 0 the featured row ends at "28岁·" with no height, while the other user
        // still shows "26岁·163cm".
        app.reply("indexv2/active-list", SignedIn.USERS.replace("\"height\":160", "\"height\":0"));
        SignedIn.launch(app);
        app.tap("精选");
        assertTrue(app.screen(), app.texts().contains("26岁·163cm"));
        assertTrue(app.screen(), app.texts().contains("28岁·"));
        assertFalse(app.screen(), app.texts().contains("28岁·0cm"));
    }

    @Test
    public void imLoginThenUnreadBadgeCounts() throws Exception {
        // The IM name and the encrypted password are saved before launch. The main screen then
        // logs in as "me5".
        LeftPreference.addCustomAppProfile("im_name", "me5");
        LeftPreference.addCustomAppProfile("im_pwd", encrypt("pw5"));
        SignedIn.launch(app);
        assertEquals("me5", EMClient.getInstance().getCurrentUser());

        // One incoming message makes the badge visible with "1".
        EMClient.getInstance().chatManager().receiveTextMessage("u11", "你好");
        app.settle();
        TextView unread = app.top().getView().findViewById(R.id.tv_unread);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());
    }

    @Test
    public void greetingDialogAfterTheUpdateCheck() throws Exception {
        app.reply("index/notify", HI_NOTIFY);
        app.reply("basic/check-update", NO_UPDATE);
        app.reply("hi/template", "{\"code\":\"200\",\"msg\":\"打个招呼\",\"data\":{\"content\":\"你好呀\"}}");
        app.reply("hi/hello-send", "{\"code\":\"200\",\"msg\":\"已发送\"}");
        SignedIn.launch(app);
        app.waitFor(Duration.ofSeconds(3));
        // The update check sends __source "android", and with no update the greeting dialog shows
        // the template content.
        assertEquals("android", app.server.last("basic/check-update").fields.get("__source"));
        assertTrue(app.screen(), app.texts().contains("你好呀"));

        // Replying with new content before "换一个" makes the swap fetch "在吗". The send then posts
        // that content and toasts the reply's msg.
        app.reply("hi/template", "{\"code\":\"200\",\"msg\":\"打个招呼\",\"data\":{\"content\":\"在吗\"}}");
        app.tap("换一个");
        app.tap("去打招呼");
        assertEquals("在吗", app.server.last("hi/hello-send").fields.get("content"));
        assertEquals("已发送", app.toast());
    }

    @Test
    public void closingTheGreetingTellsTheServer() throws Exception {
        app.reply("index/notify", HI_NOTIFY);
        app.reply("basic/check-update", NO_UPDATE);
        app.reply("hi/template", "{\"code\":\"200\",\"msg\":\"打个招呼\",\"data\":{\"content\":\"你好呀\"}}");
        app.reply("hi/close", "{\"code\":\"200\"}");
        SignedIn.launch(app);
        app.waitFor(Duration.ofSeconds(3));
        // Touching the close icon posts hi/close, sends no greeting and removes the dialog.
        app.touch(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        assertNotNull(app.server.last("hi/close"));
        assertNull(app.server.last("hi/hello-send"));
        assertFalse(app.texts().contains("你好呀"));
    }

    @Test
    public void updateIsOfferedAndLaterHoldsItBackForTheDay() throws Exception {
        app.reply("index/notify", HI_NOTIFY);
        app.reply("basic/check-update", "{\"code\":\"200\",\"data\":{\"upgrade\":\"0\",\"update\":\"1\",\"version_name\":\"2.0\",\"url\":\"http://x/a.apk\",\"update_log\":\"修复问题\"}}");
        SignedIn.launch(app);
        app.waitFor(Duration.ofSeconds(3));
        assertTrue(app.screen(), app.texts().contains("发现新版本 2.0"));
        // While the optional update dialog is shown, no greeting template is fetched.
        assertNull("no greeting over the update", app.server.last("hi/template"));
        app.tap("以后再说");
        // "以后再说" saves today's date as yyyy-MM-dd under CancelUpdate.
        assertEquals(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"), LeftPreference.getCustomAppProfile("CancelUpdate"));
    }

    @Test
    public void updateRules_laterDateSkipsOptionalButNotForced() throws Exception {
        // With today saved under CancelUpdate, the optional update ("update" 1) is skipped and the
        // greeting shows instead.
        LeftPreference.addCustomAppProfile("CancelUpdate", DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
        app.reply("index/notify", HI_NOTIFY);
        app.reply("hi/template", "{\"code\":\"200\",\"msg\":\"打个招呼\",\"data\":{\"content\":\"你好呀\"}}");
        app.reply("basic/check-update", "{\"code\":\"200\",\"data\":{\"upgrade\":\"0\",\"update\":\"1\",\"version_name\":\"2.0\"}}");
        SignedIn.launch(app);
        app.waitFor(Duration.ofSeconds(3));
        assertFalse(app.texts().contains("发现新版本 2.0"));
        assertTrue(app.screen(), app.texts().contains("你好呀"));
        // The first runner is closed before the second is built. The @After method closes the
        // second.
        app.close();

        app = new AppRunner();
        app.reply("basic/check-update", "{\"code\":\"200\",\"data\":{\"upgrade\":\"1\",\"version_name\":\"3.0\"}}");
        SignedIn.launch(app);
        app.waitFor(Duration.ofSeconds(3));
        // A forced upgrade ("upgrade" 1) still shows, and its dialog has no "以后再说" option.
        assertTrue(app.screen(), app.texts().contains("发现新版本 3.0"));
        assertFalse(app.texts().contains("以后再说"));
    }

    @Test
    public void profilePromptPostsTheNickname() throws Exception {
        // The saved JSON array lists the profile fields to prompt for. Here the only one is the
        // nickname.
        LeftPreference.addCustomAppProfile("index_notify_means", "[\"username\"]");
        SignedIn.launch(app);
        assertTrue(app.screen(), app.texts().contains("起个有灵魂的昵称"));
        app.tap("提交");
        // Submitting an empty nickname toasts "昵称不能为空" and sends nothing.
        assertEquals("昵称不能为空", app.toast());
        assertNull(app.server.last("my/edit-means"));

        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("小明");
        app.tap("提交");
        assertEquals("小明", app.server.last("my/edit-means").fields.get("username"));
        // After a successful submit, the pending list is cleared to "".
        assertEquals("", LeftPreference.getCustomAppProfile("index_notify_means"));
    }

    @Test
    public void profilePromptsChainWithNextThenSubmit() throws Exception {
        // With two fields pending, the first prompt uses "下一步" and posts its default height of
        // 140. The last prompt then shows "提交".
        LeftPreference.addCustomAppProfile("index_notify_means", "[\"height\",\"username\"]");
        SignedIn.launch(app);
        assertTrue(app.screen(), app.texts().contains("选择你的身高"));
        app.tap("下一步");
        assertEquals("140", app.server.last("my/edit-means").fields.get("height"));
        assertTrue(app.screen(), app.texts().contains("提交"));
    }

    @Test
    public void dailyPresentIsClaimedByTappingIt() throws Exception {
        // An empty image url still shows the present dialog.
        app.reply("chat/every-day/present", "{\"code\":\"200\",\"data\":{\"every_day_present_imgurl\":\"\"}}");
        SignedIn.launch(app);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Touching the dialog posts chat/get/chat-num and dismisses it.
        app.touch(dialog.findViewById(R.id.rl_dia));
        assertNotNull(app.server.last("chat/get/chat-num"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theNotifyFlagsAreStoredUnderTheirOwnNames() throws Exception {
        app.reply("index/notify", "{\"code\":\"200\",\"data\":{\"is_member\":\"0\",\"is_hi\":1,\"userid\":\"5\","
                + "\"chat_content\":\"[\\\"在吗\\\"]\",\"is_friend\":\"1\"}}");
        SignedIn.launch(app);
        // chat_content is stored as the string it arrived as, and is_friend under its own name.
        assertEquals("[\"在吗\"]", LeftPreference.getCustomAppProfile("chat_content"));
        assertEquals("1", LeftPreference.getCustomAppProfile("is_friend"));
    }

    /**
     * Encrypts with AES in ECB mode with PKCS5 padding and returns the result as Base64 with no
     * line breaks. This is the form saved under im_pwd before launch.
     */
    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("REPLACE_WITH_KEY".getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
