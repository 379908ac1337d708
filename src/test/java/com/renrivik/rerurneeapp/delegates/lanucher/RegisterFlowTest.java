/*
 * Covers registration of a new number, one screen per step. Each step posts its value to
 * prev/register/by-mobile, and lastStep reads the fields of the latest such post. resumeAt saves a
 * registerProcess step, a mobile number and optional earlier values before launch, to check that
 * the app reopens at that step. setUp records the privacy consent, grants location and registers a
 * success reply for every step post. The full flow ends with the detail-by-register post, sign-in
 * and the avatar upload.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.delegates.mine.SignedIn;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.login.LoginEditInfoByBirthdayDelegate;
import com.renrivik.rerurneeapp.delegates.login.LoginEditInfoByEducationDelegate;
import com.renrivik.rerurneeapp.delegates.login.LoginEditInfoByHeightDelegate;
import com.renrivik.rerurneeapp.delegates.login.LoginEditInfoByIncomeDelegate;
import com.renrivik.rerurneeapp.delegates.login.LoginEditInfoByLocationDelegate;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;
import com.zyyoona7.picker.OptionsPickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.Map;

/**
 * Registration of a new number step by step from the login, its back steps, and the resume rule
 * (a saved registerProcess step opens again on the next start).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {

    /**
     * Generic success reply, used for the step posts and for the avatar save.
     */
    private static final String OK = "{\"code\":\"200\",\"msg\":\"ok\"}";
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        LeftPreference.setLoginoutNodtDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY, true);
        // the user allowed the location before; the device has no location fix here
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        app.reply("prev/register/by-mobile", OK);
    }

    @After
    public void tearDown() {
        app.close();
    }

    private View view(int id) {
        return app.top().getView().findViewById(id);
    }

    /**
     * Returns only the most recent step post, so it must be read right after the step being
     * checked.
     */
    private Map<String, String> lastStep() {
        return app.server.last("prev/register/by-mobile").fields;
    }

    /** Saves what the earlier steps saved, then starts the app. */
    private void resumeAt(String step, String... keyValues) {
        LeftPreference.addCustomAppProfile("registerProcess", step);
        // Resumed steps send this number as mobile, as the height test asserts.
        LeftPreference.addCustomAppProfile("RegisterProcess_MOBILE", "13900000000");
        for (int i = 0; i < keyValues.length; i += 2) {
            LeftPreference.addCustomAppProfile(keyValues[i], keyValues[i + 1]);
        }
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
    }

    @Test
    public void registersANewNumberStepByStep() throws Exception {
        // A 20001 login reply starts registration at the sex step instead of signing in.
        app.reply("register/user/login-by-mobile", "{\"code\":\"20001\",\"msg\":\"未注册\",\"data\":\"\"}");
        // The address reply names the province and city without suffixes. The location step below
        // still sends "四川省" and "成都市".
        app.reply("regip/get-address", "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"province\":\"四川\",\"address\":\"成都\"}}");
        app.reply("register/my/detail-by-register", "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"token\":\"tk5\",\"userid\":\"5\",\"sex\":\"2\"}}");
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        app.tap("登录");
        ((TextView) view(R.id.edit_phone)).setText("13912345678");
        ((TextView) view(R.id.edit_code)).setText("5678");
        app.click(R.id.iv_select);
        app.tap("登录");
        assertTrue(app.top() instanceof RegisterSexDelegate);
        assertEquals("13912345678", lastStep().get("mobile"));

        // Picking "女" and continuing sends sex "2".
        app.tap("女");
        app.tap("继续");
        assertEquals("2", lastStep().get("sex"));
        // Continuing past the birthday step without a change sends its default, "1990-1-1".
        app.tap("继续");
        assertEquals("1990-1-1", lastStep().get("birthday"));
        assertTrue(app.top() instanceof LoginEditInfoByLocationDelegate);
        // Continue is enabled at once because the address reply preselected a province and a city.
        assertTrue(view(R.id.btn_continue).isEnabled());
        app.tap("继续");
        assertEquals("四川省", lastStep().get("province"));
        assertEquals("成都市", lastStep().get("address"));
        // On the education step, tapping an option sends it with no continue tap: "本科" posts "3".
        app.tap("本科");
        assertEquals("3", lastStep().get("education"));
        app.waitFor(Duration.ofSeconds(1));
        app.tap("继续");
        // The default height depends on the saved sex: with sex "2" it is 160, and with sex "1"
        // (in the resume test) it is 175.
        assertEquals("160", lastStep().get("height"));
        app.tap("10-20w");
        assertEquals("100000", lastStep().get("income"));
        // The saved step is what the next start reopens. Here it has moved on to the nickname.
        assertEquals("registerProcess_NICKNAME", LeftPreference.getCustomAppProfile("registerProcess"));
        ((TextView) view(R.id.nickname_et)).setText("小雨");
        app.settle();
        app.tap("继续");

        // The final post gathers values from the earlier steps (mobile, birthday, height) together
        // with the nickname.
        Map<String, String> sent = app.server.last("register/my/detail-by-register").fields;
        assertEquals("13912345678", sent.get("mobile"));
        assertEquals("小雨", sent.get("username"));
        assertEquals("1990-1-1", sent.get("birthday"));
        assertEquals("160", sent.get("height"));
        assertTrue(app.top() instanceof RegisterUploadDelegate);
        // Finishing signs the user in with the reply's token and clears saved step values such as
        // registerProcess_SEX to "".
        assertTrue(AccountManager.isSignIn());
        assertEquals("tk5", LeftPreference.getCustomAppProfile("token"));
        assertEquals("", LeftPreference.getCustomAppProfile("registerProcess_SEX"));

        // the avatar: picked, uploaded through OSS to the stand-in server, saved, then the main screen
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        app.reply("my/user_register_edit", OK);
        app.tap("上传头像");
        app.tap("从相册选择");
        SignedIn.answer(app, 1004, SignedIn.picked());
        // Tapping "下一步" is held back until that text appears, after the picked image has been
        // uploaded.
        SignedIn.until(app, () -> app.texts().contains("下一步"));
        app.tap("下一步");
        // The face value sent with the save is the one handed to SignedIn.assertStored.
        String face = app.server.last("my/user_register_edit").fields.get("face");
        SignedIn.assertStored(app, face);
        app.waitFor(Duration.ofSeconds(2));
        assertTrue(app.top() instanceof MainDelegate);
    }

    @Test
    public void backGoesToThePreviousStep() throws Exception {
        // Resuming at the birthday step with sex "2" saved. Going back restores the sex step with
        // the woman option selected and continue enabled, and a second back reaches the login.
        resumeAt("registerProcess_BIRTHDAY", "registerProcess_SEX", "2");
        assertTrue(app.top() instanceof LoginEditInfoByBirthdayDelegate);
        app.tap("返回");
        assertTrue(app.top() instanceof RegisterSexDelegate);
        assertTrue(view(R.id.sex_woman_tv).isSelected());
        assertTrue(view(R.id.btn_continue).isEnabled());
        app.click(R.id.topbar_back);
        assertTrue(app.top() instanceof LoginRegisterDelegate);
    }

    @Test
    public void theLocationStepNeedsAProvinceAndACity() throws Exception {
        // An unknown province and an empty city match nothing in the picker, so nothing is
        // preselected and continue stays disabled.
        app.reply("regip/get-address", "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"province\":\"火星\",\"address\":\"\"}}");
        resumeAt("registerProcess_LOCATION");
        OptionsPickerView<?> picker = (OptionsPickerView<?>) view(R.id.opv_city);
        assertFalse(view(R.id.btn_continue).isEnabled());
        // Choosing only a province is not enough. Continue is enabled once the second column has a
        // city too.
        picker.getOptionsWv1().setSelectedItemPosition(1);
        assertFalse(view(R.id.btn_continue).isEnabled());
        picker.getOptionsWv2().setSelectedItemPosition(1);
        assertTrue(view(R.id.btn_continue).isEnabled());
        app.tap("继续");
        // Position 1 of the first column is "北京市", and that is what gets sent.
        assertEquals("北京市", lastStep().get("province"));
        assertTrue(app.top() instanceof LoginEditInfoByEducationDelegate);
    }

    @Test
    public void aRestartResumesAtTheSavedHeightStep() throws Exception {
        resumeAt("registerProcess_HEIGHT", "registerProcess_SEX", "1");
        assertTrue(app.top() instanceof LoginEditInfoByHeightDelegate);
        assertTrue(app.screen(), app.texts().contains("175"));
        app.tap("继续");
        assertEquals("13900000000", lastStep().get("mobile"));
        assertEquals("175", lastStep().get("height"));
        assertTrue(app.top() instanceof LoginEditInfoByIncomeDelegate);
    }

    @Test
    public void aRestartResumesAtTheSavedLocationWithThePickRestored() throws Exception {
        // The saved LOCATION1 city and LOCATION2 province restore the pick, so continue is enabled
        // without touching the picker.
        resumeAt("registerProcess_LOCATION", "registerProcess_LOCATION1", "成都市", "registerProcess_LOCATION2", "四川省");
        assertTrue(view(R.id.btn_continue).isEnabled());
        app.tap("继续");
        assertEquals("四川省", lastStep().get("province"));
        assertEquals("成都市", lastStep().get("address"));
    }

    @Test
    public void aNicknameLeftEmptyByTheFilterCannotBeSent() throws Exception {
        resumeAt("registerProcess_NICKNAME", "registerProcess_SEX", "2");
        assertTrue(app.top() instanceof RegisterNickNameDelegate);
        ((TextView) view(R.id.nickname_et)).setText("•");
        app.settle();
        assertEquals("", ((TextView) view(R.id.nickname_et)).getText().toString());
        assertFalse(view(R.id.btn_continue).isEnabled());
    }

    @Test
    public void aFinishedRegistrationStartsAtTheGuestHome() throws Exception {
        // A saved step equal to the bare "registerProcess" counts as finished, so the start goes
        // to the guest home.
        resumeAt("registerProcess");
        assertTrue(app.top() instanceof YouKeHomeDelegate);
    }
}
