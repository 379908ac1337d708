/*
 * Each test opens the profile editor through openEdit, which builds its own signed-in runner. The
 * test then scripts the endpoint of one sub-editor and drives it. Tag editing turns the chosen
 * hobbies into a comma list of dictionaryid values and reports a removed saved label by its
 * auditid. The WeChat editor refuses empty and badly formed IDs before chatcode/edit-wx is sent.
 * The partner-conditions editor loads my/mate with type "1" and saves my/mate-edit.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.home.EditBasicMoreDelegate;
import com.renrivik.rerurneeapp.delegates.home.EditSelectionMoreDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.EditLabelsDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.EditMainFragment;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.SelfWechatDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile editors reached from 资料: tags, WeChat ID, partner conditions. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditorsTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private void openEdit() throws Exception {
        app = SignedIn.runner();
        app.reply("my/user_index", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"userid\":\"1001\",\"im_status\":1}}");
        app.reply("my/get-user", "{\"code\":\"200\",\"data\":{\"basic\":{\"username\":\"小明\",\"is_member\":\"0\"},\"selection\":{},\"description\":{\"content\":\"你好\",\"status\":1}}}");
        SignedIn.openMine(app);
        app.tap("资料");
        assertTrue(app.top() instanceof EditMainFragment);
    }

    @Test
    public void tagsAreChangedWithACustomOneAndADroppedSavedOne() throws Exception {
        openEdit();
        // 旅行 (id 3) is already chosen with value 1 and 读书 (id 7) is not. The labels 爱笑 and 养猫 are
        // saved under auditids A1 and A2.
        app.reply("user/myhobbylists", "{\"code\":\"200\",\"data\":{\"hobby\":[{\"name\":\"旅行\",\"dictionaryid\":\"3\",\"value\":1},"
                + "{\"name\":\"读书\",\"dictionaryid\":\"7\",\"value\":0}],\"label\":[{\"auditid\":\"A1\",\"content\":\"爱笑\"},{\"auditid\":\"A2\",\"content\":\"养猫\"}]}}");
        app.reply("user/hobby-up", "{\"code\":\"200\"}");
        app.tap("我的标签");
        assertTrue(app.top() instanceof EditLabelsDelegate);
        // Selecting 读书 adds id 7, so hobby goes out as "3,7" in list order. Tapping 养猫 then
        // removes that saved label, which is reported as auditid A2 rather than in label.
        app.tap("读书");
        app.tap("养猫");
        app.tap("自定义标签");
        app.tap("确定");
        // Confirming an empty custom label is refused with a toast. The typed '户外' then shows as a
        // tag and is the only text sent in label.
        assertEquals("请输入标签", app.toast());
        SignedIn.type(app, R.id.edit_label, "户外");
        app.tap("确定");
        assertTrue(app.screen(), app.texts().contains("户外"));
        app.tap("保存");

        assertEquals("3,7", app.server.last("user/hobby-up").fields.get("hobby"));
        assertEquals("户外", app.server.last("user/hobby-up").fields.get("label"));
        assertEquals("A2", app.server.last("user/hobby-up").fields.get("auditid"));
        assertEquals("修改成功", app.toast());
        assertTrue(app.top() instanceof EditMainFragment);
    }

    @Test
    public void aWechatIdMustBeGivenAndValidThenGoesToReview() throws Exception {
        openEdit();
        // wx_number is present with an empty value and status -1, and tapping the WeChat row opens
        // the editor.
        app.reply("my/user_register", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"wx_number\":{\"wx_number\":\"\",\"status\":-1}}}");
        app.reply("chatcode/edit-wx", "{\"code\":\"200\",\"msg\":\"提交成功\"}");
        app.tap("基本资料");
        SignedIn.click(app, R.id.wechat_layout);
        assertTrue(app.top() instanceof SelfWechatDelegate);

        SignedIn.click(app, R.id.btn_login);
        assertEquals("写点东西吧", app.toast());
        // The four-character '12ab' is refused with a toast and nothing is sent, whereas
        // 'wx_abc123' is accepted.
        SignedIn.type(app, R.id.edit_feedback_body, "12ab");
        SignedIn.click(app, R.id.btn_login);
        assertEquals("请输入正确微信号", app.toast());
        assertNull(app.server.last("chatcode/edit-wx"));

        SignedIn.type(app, R.id.edit_feedback_body, "wx_abc123");
        SignedIn.click(app, R.id.btn_login);
        assertEquals("wx_abc123", app.server.last("chatcode/edit-wx").fields.get("wx_number"));
        assertEquals("提交成功", app.toast());
        // After a successful submit the editor closes and the basic-info screen shows the new ID.
        // Tapping the row again only toasts '审核中' and does not reopen the editor.
        assertTrue(app.top() instanceof EditBasicMoreDelegate);
        assertEquals("wx_abc123", ((TextView) SignedIn.view(app, R.id.tv_wechat)).getText().toString());
        SignedIn.click(app, R.id.wechat_layout);
        assertEquals("审核中", app.toast());
        assertTrue(app.top() instanceof EditBasicMoreDelegate);
    }

    @Test
    public void aProfileWithNoWechatOpensTheWechatEditor() throws Exception {
        openEdit();
        // Here the data has no wx_number key at all, and the row must still lead to the editor.
        app.reply("my/user_register", "{\"code\":\"200\",\"data\":{\"username\":\"小明\"}}");
        app.tap("基本资料");
        SignedIn.click(app, R.id.wechat_layout);
        assertTrue(app.top() instanceof SelfWechatDelegate);
    }

    @Test
    public void partnerConditionsAreLoadedChangedAndSaved() throws Exception {
        openEdit();
        // age, height and weight arrive as min-max strings. The location arrives as separate
        // province and address, which the screen joins as '浙江-杭州'.
        app.reply("my/mate", "{\"code\":\"200\",\"data\":{\"age\":\"25-30\",\"height\":\"130-180\",\"weight\":\"45-60\",\"province\":\"浙江\",\"address\":\"杭州\"}}");
        app.reply("my/mate-edit", "{\"code\":\"200\"}");
        app.tap("择偶条件");
        assertTrue(app.top() instanceof EditSelectionMoreDelegate);
        assertEquals("1", app.server.last("my/mate").fields.get("type"));
        assertTrue(app.screen(), app.texts().contains("浙江-杭州"));
        SignedIn.click(app, R.id.education_layout);
        // Accepting the education picker without scrolling shows '大专及以下' and sends education "1".
        app.tap("确定");
        String education = ((TextView) SignedIn.view(app, R.id.tv_xueli)).getText().toString();
        SignedIn.click(app, R.id.topbar_btn);

        assertEquals("25-30", app.server.last("my/mate-edit").fields.get("age"));
        // The loaded height was "130-180", but the save must send "140-180". Age "25-30" goes back
        // unchanged.
        assertEquals("140-180", app.server.last("my/mate-edit").fields.get("height"));
        assertEquals("大专及以下", education);
        assertEquals("1", app.server.last("my/mate-edit").fields.get("education"));
        assertEquals("修改成功", app.toast());
        assertTrue(app.top() instanceof EditMainFragment);
    }
}
