/*
 * Covers the real-name form opened from the certification centre when is_auth is 0. submit types
 * both fields and taps '继续'. A valid pair sends my/auth-add and starts FaceLivenessExpActivity,
 * which is then built from that intent to check what its first content view shows. The check test
 * walks through invalid inputs, each with its own toast, and requires that none of them reaches
 * the server.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdCardVerifyDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.SetAuthDelegate;
import com.renrivik.rerurneeapp.face.FaceLivenessExpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SetIdCardVerifyDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private void openIdCard() throws Exception {
        app.reply("my/user_index", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"userid\":\"1001\",\"im_status\":1}}");
        app.reply("user/get-credit", "{\"code\":\"200\",\"data\":{\"is_video\":2,\"is_auth\":0,\"is_cart\":0,\"is_house\":0,\"is_academic\":0}}");
        SignedIn.openMine(app);
        app.tap("认证");
        assertTrue(app.top() instanceof SetAuthDelegate);
        SignedIn.click(app, R.id.idcard_layout);
        assertTrue(app.top() instanceof SetIdCardVerifyDelegate);
    }

    private void submit(String name, String id) {
        SignedIn.type(app, R.id.name_edit, name);
        SignedIn.type(app, R.id.id_edit, id);
        app.tap("继续");
    }

    @Test
    public void aValidNameAndIdNumberAreSentThenTheFaceScreenOpens() throws Exception {
        app = SignedIn.runner();
        app.reply("my/auth-add", "{\"code\":\"200\"}");
        openIdCard();
        // A valid 18-character number whose last character, the check character, is X.
        submit("张三", "11010519491231002X");
        assertEquals("张三", app.server.last("my/auth-add").fields.get("name"));
        assertEquals("11010519491231002X", app.server.last("my/auth-add").fields.get("id_number"));
        // getNextStartedActivity gives the intent the form started after the my/auth-add reply,
        // which must target the face screen.
        Intent face = Shadows.shadowOf(app.controller.get()).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), face.getComponent().getClassName());
        // Run as the system would: the face SDK stand-in refuses the licence and the screen says so.
        FaceLivenessExpActivity screen = Robolectric.buildActivity(FaceLivenessExpActivity.class, face).setup().get();
        android.view.ViewGroup content = screen.getWindow().getDecorView().findViewById(android.R.id.content);
        assertEquals(com.baidu.idl.face.platform.FaceSDKManager.LICENSE_REFUSED_MSG, ((android.widget.TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void theNameAndIdNumberAreChecked() throws Exception {
        app = SignedIn.runner();
        openIdCard();
        // With only 14 digits typed the continue button stays disabled, so this case never reaches
        // a tap.
        SignedIn.type(app, R.id.id_edit, "11010519491231");
        assertFalse(SignedIn.view(app, R.id.btn_continue).isEnabled());

        submit("", "11010519491231002X");
        assertEquals("请输入姓名", app.toast());
        submit("张三", "");
        assertEquals("请输入身份证号码", app.toast());
        // The first 17 digits are the same as the valid number, but the last character is Y, which
        // breaks the digits-then-digit-or-X rule.
        submit("张三", "11010519491231002Y");
        assertEquals("身份证号码前17位应都为数字，最后一位应为数字或X。", app.toast());
        // The first 17 digits are the same as the valid number, with 1 in place of X, so only the
        // check character is wrong.
        submit("张三", "110105194912310021");
        assertEquals("身份证无效，不是合法的身份证号码。", app.toast());
        // The birth-date digits 19491331 carry month 13.
        submit("张三", "110105194913310028");
        assertEquals("身份证生日无效。", app.toast());
        // The region prefix 99 replaces 11 from the valid numbers.
        submit("张三", "990105194912310021");
        assertEquals("身份证地区编码错误。", app.toast());
        assertNull(app.server.last("my/auth-add"));
    }
}
