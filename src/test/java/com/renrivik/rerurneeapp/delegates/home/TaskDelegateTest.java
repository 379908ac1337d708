/*
 * Tests the daily sign-in and task screen reached through the mine tab entry "每日签到": sex "1" opens
 * TaskDelegate and sex "2" opens WomenTaskDelegate. taskList builds the task/list reply with a
 * fixed two-day streak and chat progress 1/5, plus caller-given beginner tasks and daily tasks.
 * Tests check the sign request, how each task status sets its button, where unfinished tasks lead
 * and the anti-fraud reading page.
 */
package com.renrivik.rerurneeapp.delegates.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdCardVerifyDelegate;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TaskDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    /**
     * isSign sets today's signed flag; lists and dayList are comma-joined task objects, and an
     * empty string gives an empty array.
     */
    private static String taskList(String isSign, String lists, String dayList) {
        return "{\"code\":\"200\",\"data\":{\"value\":{\"sign_num\":\"2\",\"is_sign\":\"" + isSign
                + "\",\"chat_num\":\"1\",\"chat_sum\":\"5\"},\"lists\":[" + lists + "],\"day_list\":[" + dayList + "]}}";
    }

    /**
     * findViewById is generic, so the result is typed as a TextView.
     */
    private TextView text(int id) {
        return app.top().getView().findViewById(id);
    }

    @Test
    public void aManSignsInFromTheMineTab() throws Exception {
        app = new AppRunner();
        app.reply("task/list", taskList("0", "{\"type\":\"is_auth\",\"status\":\"0\"}", ""));
        app.reply("task/sign", "{\"code\":\"200\"}");
        SignedInApp.launch(app, "1");
        SignedInApp.mineEntry(app, "每日签到");
        assertTrue(String.valueOf(app.top()), app.top() instanceof TaskDelegate);
        assertTrue(app.screen(), app.screen().contains("已连续签到：2天"));
        assertTrue(app.screen().contains("1/5"));

        // Replaced before tapping so the list reloaded after signing reports is_sign "1".
        app.reply("task/list", taskList("1", "{\"type\":\"is_auth\",\"status\":\"0\"}", ""));
        app.tap("签到");
        // The sign request carries __lang zh-Hans, and the button becomes "已签到" and disabled.
        assertEquals("zh-Hans", app.server.last("task/sign").fields.get("__lang"));
        assertEquals("已签到", text(R.id.tv_sign).getText().toString());
        assertFalse(text(R.id.tv_sign).isEnabled());
    }

    @Test
    public void aWomanGetsHerOwnTaskScreenAndSignsIn() throws Exception {
        app = new AppRunner();
        app.reply("task/list", taskList("0", "", ""));
        app.reply("task/sign", "{\"code\":\"200\"}");
        SignedInApp.launch(app, "2");
        SignedInApp.mineEntry(app, "每日签到");
        assertTrue(String.valueOf(app.top()), app.top() instanceof WomenTaskDelegate);

        app.tap("签到");
        assertEquals("zh-Hans", app.server.last("task/sign").fields.get("__lang"));
        assertEquals("已签到", text(R.id.tv_sign).getText().toString());
    }

    @Test
    public void eachTaskStatusSetsItsButton() throws Exception {
        app = new AppRunner();
        // Status per task: is_auth 1 shows "待审核" disabled, is_video 3 "已完成" disabled, is_photo 2
        // claimable, is_prevention 1 claimable, and daily is_love 3 done with progress 3/10.
        app.reply("task/list", taskList("1",
                "{\"type\":\"is_auth\",\"status\":\"1\"},{\"type\":\"is_video\",\"status\":\"3\"},"
                        + "{\"type\":\"is_photo\",\"status\":\"2\"},{\"type\":\"is_prevention\",\"status\":\"1\"}",
                "{\"type\":\"is_love\",\"num\":\"3\",\"sum\":\"10\",\"status\":\"3\"}"));
        app.reply("task/receive", "{\"code\":\"200\"}");
        SignedInApp.launch(app, "1");
        SignedInApp.mineEntry(app, "每日签到");

        // Signed in today: the button shows it and is off.
        assertEquals("已签到", text(R.id.tv_sign).getText().toString());
        assertFalse(text(R.id.tv_sign).isEnabled());
        assertEquals("待审核", text(R.id.tv_confirm_auth).getText().toString());
        assertFalse(text(R.id.tv_confirm_auth).isEnabled());
        assertEquals("已完成", text(R.id.tv_confirm_video).getText().toString());
        assertFalse(text(R.id.tv_confirm_video).isEnabled());
        assertEquals("已完成", text(R.id.tv_confirm_xindong).getText().toString());
        assertTrue(app.screen().contains("3/10"));
        // The anti-fraud task is claimable at status 1, the others at 2.
        assertEquals("领取", text(R.id.tv_confirm_fangpian).getText().toString());

        // Each claim sends its task type to task/receive and the task screen stays on top.
        SignedInApp.click(app, R.id.tv_confirm_gallery);
        assertEquals("is_photo", app.server.last("task/receive").fields.get("type"));
        SignedInApp.click(app, R.id.tv_confirm_fangpian);
        assertEquals("is_prevention", app.server.last("task/receive").fields.get("type"));
        assertTrue(app.top() instanceof TaskDelegate);
    }

    @Test
    public void aTaskNotDoneOpensItsScreenAndADailyTaskGoesHome() throws Exception {
        app = new AppRunner();
        // is_auth at status 0 opens the id card screen without a claim; the daily is_chat at
        // status 1 sends the user back to MainDelegate.
        app.reply("task/list", taskList("0", "{\"type\":\"is_auth\",\"status\":\"0\"}",
                "{\"type\":\"is_chat\",\"num\":\"0\",\"sum\":\"3\",\"status\":\"1\"}"));
        SignedInApp.launch(app, "1");
        SignedInApp.mineEntry(app, "每日签到");
        SignedInApp.click(app, R.id.tv_confirm_auth);
        assertTrue(String.valueOf(app.top()), app.top() instanceof SetIdCardVerifyDelegate);
        assertNull(app.server.last("task/receive"));

        // Back and settle bring the task screen on top again before the next click.
        app.controller.get().onBackPressed();
        app.settle();
        SignedInApp.click(app, R.id.tv_confirm_chat);
        assertTrue(String.valueOf(app.top()), app.top() instanceof MainDelegate);
    }

    @Test
    public void theAntiFraudPageCountsDownThenReportsTheReading() throws Exception {
        app = new AppRunner();
        app.reply("task/list", taskList("0", "{\"type\":\"is_prevention\",\"status\":\"0\"}", ""));
        app.reply("task/prevention", "{\"code\":\"200\"}");
        SignedInApp.launch(app, "1");
        SignedInApp.mineEntry(app, "每日签到");
        SignedInApp.click(app, R.id.tv_confirm_fangpian);
        assertTrue(String.valueOf(app.top()), app.top() instanceof WebDelegate);
        assertTrue(app.screen(), app.screen().contains("防骗提醒"));
        // After ten seconds the button shows a countdown of the form "我已阅读(N秒)".
        app.waitFor(Duration.ofSeconds(10));
        assertTrue(app.screen(), app.screen().matches(".*我已阅读\\(\\d+秒\\).*"));

        // Another 55 seconds end the countdown; "完成" reports the reading, toasts and returns to
        // the task screen.
        app.waitFor(Duration.ofSeconds(55));
        app.tap("完成");
        assertEquals("zh-Hans", app.server.last("task/prevention").fields.get("__lang"));
        assertEquals("阅读防骗已完成", app.toast());
        assertTrue(String.valueOf(app.top()), app.top() instanceof TaskDelegate);
    }

    @Test
    public void dailyTasksShowWithoutBeginnerTasks() throws Exception {
        app = new AppRunner();
        // No beginner tasks, only the daily is_visit at 2/5 with status 2, which shows "领取".
        app.reply("task/list", taskList("1", "", "{\"type\":\"is_visit\",\"num\":\"2\",\"sum\":\"5\",\"status\":\"2\"}"));
        SignedInApp.launch(app, "1");
        SignedInApp.mineEntry(app, "每日签到");
        assertTrue(app.screen(), app.screen().contains("2/5"));
        assertTrue(app.screen(), app.texts().contains("领取"));
    }
}
