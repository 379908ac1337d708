/*
 * Drives the app through AppRunner to the two places where the server demands a face check: a
 * 30217 reply to the login and a 20221 CodeEvent during a chat. Each test then builds the liveness
 * activity from the intent the app fired and reads the one text it shows. setUp records the
 * privacy consent as already given, so the splash goes on without its dialog, and grants the
 * camera. After the refusal, the tests check that no upload request reached the server.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.CodeEvent;
import com.renrivik.rerurneeapp.face.FaceLivenessExpActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * The face check the server forces (NetCodeUtils): 30217 at login, 20221 in a chat. The face SDK
 * stand-in refuses the licence, so the liveness screen shows that refusal and nothing is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    /**
     * One runner per test: created in setUp and closed in tearDown.
     */
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        LeftPreference.setLoginoutNodtDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY, true);
        // the user allowed the camera before
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Runs the activity the app asked to start, as the system would, and returns its text. */
    private String startedFaceScreen(String fromPage) {
        // Robolectric hands out started intents one at a time. This call takes the face activity's
        // intent, so it must run before anything else starts an activity.
        Intent intent = Shadows.shadowOf(app.controller.get()).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(fromPage, intent.getStringExtra("from_page"));
        // setup() takes the activity through create, start and resume, so its content exists
        // before the text is read.
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, intent).setup().get();
        ViewGroup content = face.getWindow().getDecorView().findViewById(android.R.id.content);
        // Casting the first child of the content frame to TextView assumes the refusal screen has
        // a single text view at its root. Any other layout fails here with a ClassCastException.
        return String.valueOf(((TextView) content.getChildAt(0)).getText());
    }

    @Test
    public void code30217AtLoginOpensTheFaceCheckWhichRefusesTheLicence() throws Exception {
        // The 30217 reply still carries a token and a userid. The asserts below show that the
        // token is saved while the user stays signed out.
        app.reply("register/user/login-by-mobile", "{\"code\":\"30217\",\"msg\":\"请先完成人脸认证\",\"data\":{\"token\":\"tk3\",\"userid\":\"3\"}}");
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        app.tap("登录");
        ((TextView) app.top().getView().findViewById(R.id.edit_phone)).setText("13812345678");
        ((TextView) app.top().getView().findViewById(R.id.edit_code)).setText("1234");
        // Ticking the agreement first makes the login send its request instead of opening the
        // privacy dialog.
        app.click(R.id.iv_select);
        app.tap("登录");
        assertTrue(app.screen(), app.texts().contains("请先完成人脸认证"));
        assertEquals("tk3", LeftPreference.getCustomAppProfile("token"));
        app.tap("立即认证");

        assertEquals(FaceSDKManager.LICENSE_REFUSED_MSG, startedFaceScreen("login_face"));
        app.settle();
        // A null from server.last shows that the refused licence led to no auth upload.
        assertNull(app.server.last("my/user_change_auth"));
        assertFalse(AccountManager.isSignIn());
        assertTrue(app.top() instanceof LoginRegisterDelegate);
    }

    @Test
    public void code20221InAChatAsksForTheAgreementFirst() throws Exception {
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        // a chat reply with code 20221, posted as RestClient posts it
        EventBus.getDefault().post(new CodeEvent("chat/send", 20221, "请完成人脸认证", null));
        // settle lets the posted event reach its subscriber and show the prompt before its button
        // is tapped.
        app.settle();
        app.tap("开始认证");
        // Without the agreement ticked, the first tap only toasts and starts no activity.
        assertEquals("请同意服务协议", app.toast());
        assertNull(Shadows.shadowOf(app.controller.get()).getNextStartedActivity());

        app.tap("我已阅读并同意");
        app.tap("开始认证");
        // The chat path passes "chat_force_face" as from_page, where the login path passes
        // "login_face".
        assertEquals(FaceSDKManager.LICENSE_REFUSED_MSG, startedFaceScreen("chat_force_face"));
        assertNull(app.server.last("my/user-auth-snap"));
    }
}
