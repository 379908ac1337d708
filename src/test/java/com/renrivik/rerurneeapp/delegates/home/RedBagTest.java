/*
 * Covers the free-membership task. When the home list answers 20300 the app offers membership with
 * a free option. That option opens a five-step dialog driven by activity/get-status, whose button
 * leads on to the upload and real-name screens. A home refresh with every step done claims the
 * membership. No @Before exists, so each test builds its own AppRunner before registering replies,
 * and close releases it.
 */
package com.renrivik.rerurneeapp.delegates.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The red-bag free-membership task: the server code 20300 offers it, the home refresh hands it out. */
@RunWith(RobolectricTestRunner.class)
public class RedBagTest {

    /**
     * Assigned at the start of each test.
     */
    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    /**
     * Builds the get-status reply with its arguments in order: face_status, selction_status,
     * photo_status, auth_status and status. The mobile and the 40% score stay fixed, and the
     * dialog shows that score as "完成40%".
     */
    private static String status(String face, String selection, String photo, String auth, String status) {
        return "{\"code\":\"200\",\"data\":{\"face_status\":\"" + face + "\",\"selction_status\":\"" + selection
                + "\",\"photo_status\":\"" + photo + "\",\"auth_status\":\"" + auth + "\",\"status\":\"" + status
                + "\",\"mobile\":\"138****0000\",\"score\":\"40%\",\"score_sum\":\"60%\"}}";
    }

    /**
     * Makes the home list answer 20300, accepts add-record, and launches signed in with sex "1".
     */
    private void offer() throws Exception {
        app.reply("indexv2/lists", "{\"code\":\"20300\",\"msg\":\"开通会员才能查看\"}");
        app.reply("activity/add-record", "{\"code\":\"200\"}");
        SignedInApp.launch(app, "1");
    }

    /**
     * Reads a view's text from the most recently shown dialog, so the step dialog must still be
     * open.
     */
    private String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void theFreeOfferLeadsThroughTheAvatarStepToTheNextPendingStep() throws Exception {
        app = new AppRunner();
        // Avatar and identity are pending, selection and album done, so the dialog offers the
        // avatar step first.
        app.reply("activity/get-status", status("0", "1", "1", "0", "1"));
        app.reply("my/user_register_edit", "{\"code\":\"200\"}");
        offer();
        assertTrue(app.screen(), app.screen().contains("开通会员才能查看") && app.screen().contains("立即购买"));

        app.tap("免费领取");
        assertTrue(app.screen(), app.screen().contains("去上传头像") && app.screen().contains("完成40%"));
        SignedInApp.click(app, R.id.btn_next);
        // Pressing next records face_status "2" before the upload screen opens.
        assertEquals("2", app.server.last("activity/add-record").fields.get("face_status"));
        assertTrue(String.valueOf(app.top()), app.top() instanceof RedBagUploadDelegate);

        // What the picker and the OSS upload hand back (their stand-ins are covered elsewhere).
        ((RedBagUploadDelegate) app.top()).onUploadResult("https://oss.example/face.jpg");
        // The next step saves the uploaded URL on the server and in the local profile, then moves
        // to the real-name screen because auth_status is still "0".
        app.tap("下一步");
        assertEquals("https://oss.example/face.jpg", app.server.last("my/user_register_edit").fields.get("face"));
        assertEquals("https://oss.example/face.jpg", LeftPreference.getCustomAppProfile("face"));
        assertTrue(String.valueOf(app.top()), app.top() instanceof RedBagRealDelegate);
    }

    @Test
    public void theStepsShowDoneOnesFirstAndTheButtonGoesToTheFirstPending() throws Exception {
        app = new AppRunner();
        // Avatar and criteria pending, album done, identity under review ("2"), so the first
        // pending step is the avatar.
        app.reply("activity/get-status", status("0", "0", "1", "2", "1"));
        offer();
        app.tap("免费领取");
        // Done (album, identity under review) before pending (avatar, mate criteria).
        assertEquals("完成注册", dialogText(R.id.tv_step_1));
        assertEquals("上传相册", dialogText(R.id.tv_step_2));
        assertEquals("实名认证", dialogText(R.id.tv_step_3));
        assertEquals("上传头像", dialogText(R.id.tv_step_4));
        assertEquals("择偶条件", dialogText(R.id.tv_step_5));
        // The dialog keeps the step it offered in the local profile as "3".
        assertEquals("3", LeftPreference.getCustomAppProfile("redbag_step"));
        // Closing is recorded under the step it offered.
        SignedInApp.click(app, R.id.iv_close);
        assertEquals("3", app.server.last("activity/add-record").fields.get("face_status"));
    }

    @Test
    public void underReviewTheBagOnlyWaits() throws Exception {
        app = new AppRunner();
        // Overall status "4" with identity under review makes the dialog say it is under review,
        // and next only shows a waiting toast.
        app.reply("activity/get-status", status("1", "1", "1", "2", "4"));
        offer();
        app.tap("免费领取");
        assertTrue(app.screen(), app.screen().contains("正在审核"));
        SignedInApp.click(app, R.id.btn_next);
        assertEquals("正在审核中，请耐心等候", app.toast());
    }

    @Test
    public void theHomeRefreshHandsOutTheBagWhenAllStepsAreDone() throws Exception {
        app = new AppRunner();
        // What joining the task left behind (nothing in the commit sets the flag itself).
        LeftPreference.setAppFlag("join_redbag", true);
        LeftPreference.addCustomAppProfile("activity", "1");
        // All four steps "1" and status "4": launching shows "领取红包" on the home screen without any
        // 20300 offer.
        app.reply("activity/get-status", status("1", "1", "1", "1", "4"));
        app.reply("activity/receive-member", "{\"code\":\"200\",\"data\":{\"expire_time\":\"2026-06-20到期\"}}");
        SignedInApp.launch(app, "1");
        assertTrue(app.screen(), app.screen().contains("领取红包"));

        // Claiming calls receive-member, resets the local activity value to "0" and shows the
        // expire_time text from the reply.
        SignedInApp.click(app, R.id.btn_next);
        assertTrue(app.server.last("activity/receive-member") != null);
        assertEquals("0", LeftPreference.getCustomAppProfile("activity"));
        assertTrue(app.screen(), app.screen().contains("2026-06-20到期"));
    }
}
