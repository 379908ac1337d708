/*
 * Covers the profile editor reached from '资料' on the mine page. openEdit scripts my/user_index and
 * my/get-user, opens the mine page and taps through. Each test must therefore create app with
 * SignedIn.runner() and set its extra replies before calling openEdit. The tests edit basic info
 * through the height and birthday pickers, send a trimmed introduction, and show a profile whose
 * get-user reply lacks basic data. They also check that a reply arriving after the activity is
 * destroyed raises no toast.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.home.EditBasicMoreDelegate;
import com.renrivik.rerurneeapp.delegates.home.SmsIntroduceDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.EditMainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EditMainFragmentTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private void openEdit() throws Exception {
        app.reply("my/user_index", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"userid\":\"1001\",\"im_status\":1}}");
        // The basic block carries height "170", which the editor page shows as '170cm' before any
        // change.
        app.reply("my/get-user", "{\"code\":\"200\",\"data\":{\"basic\":{\"username\":\"小明\",\"height\":\"170\",\"is_member\":\"0\"},"
                + "\"selection\":{},\"description\":{\"content\":\"你好\",\"status\":1}}}");
        SignedIn.openMine(app);
        app.tap("资料");
        assertTrue(app.top() instanceof EditMainFragment);
    }

    @Test
    public void editTheBasicInfoWithTheHeightAndBirthdayPickersAndSave() throws Exception {
        app = SignedIn.runner();
        app.reply("my/user_register", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"height\":\"170\"}}");
        app.reply("my/user_register_edit", "{\"code\":\"200\"}");
        openEdit();
        assertTrue(app.screen(), app.screen().contains("170cm"));

        app.tap("基本资料");
        assertTrue(app.top() instanceof EditBasicMoreDelegate);
        assertTrue(app.screen(), app.screen().contains("编辑基本信息"));
        SignedIn.type(app, R.id.ed_nike_name, "小红");
        SignedIn.click(app, R.id.height_layout);
        // Accepting the height picker without scrolling replaces 170 with 140. That value is later
        // sent as height "140".
        app.tap("确定");
        assertTrue(app.screen(), app.screen().contains("140cm"));
        SignedIn.click(app, R.id.birthday_layout);
        app.tap("确定");
        // One save sends the typed nickname, the picked height and the picked birthday together.
        // The birthday only has to match four-two-two digits, so whatever date the picker defaults
        // to passes.
        app.tap("保存");
        assertEquals("小红", app.server.last("my/user_register_edit").fields.get("username"));
        assertEquals("140", app.server.last("my/user_register_edit").fields.get("height"));
        String birthday = app.server.last("my/user_register_edit").fields.get("birthday");
        assertTrue(String.valueOf(birthday), birthday != null && birthday.matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("修改成功", app.toast());
        assertTrue(app.top() instanceof EditMainFragment);
    }

    @Test
    public void writeTheIntroductionAnEmptyOneIsRefused() throws Exception {
        app = SignedIn.runner();
        app.reply("my/description", "{\"code\":\"200\"}");
        openEdit();
        app.tap("内心独白");
        assertTrue(app.top() instanceof SmsIntroduceDelegate);

        // Three spaces count as empty: the toast appears and no my/description request is
        // recorded. The next entry has spaces at both ends and must arrive trimmed, with type "2".
        SignedIn.type(app, R.id.edt_content, "   ");
        app.tap("下一步");
        assertEquals("请输入文字", app.toast());
        assertNull(app.server.last("my/description"));

        SignedIn.type(app, R.id.edt_content, " 喜欢爬山 ");
        app.tap("下一步");
        assertEquals("2", app.server.last("my/description").fields.get("type"));
        assertEquals("喜欢爬山", app.server.last("my/description").fields.get("content"));
        assertEquals("保存成功", app.toast());
        assertTrue(app.top() instanceof EditMainFragment);
    }

    @Test
    public void aProfileWithoutBasicDataOrLabelsStillShows() throws Exception {
        app = SignedIn.runner();
        app.reply("my/user_index", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"userid\":\"1001\",\"im_status\":1}}");
        // This reply has no basic object and a description without status, and the page must still
        // render the description text.
        app.reply("my/get-user", "{\"code\":\"200\",\"data\":{\"selection\":{},\"description\":{\"content\":\"你好\"}}}");
        SignedIn.openMine(app);
        app.tap("资料");
        assertTrue(app.screen(), app.screen().contains("你好"));

        // The reply is swapped before leaving and returning. The hobby '爬山' can only appear if
        // coming back from '内心独白' fetches my/get-user again.
        app.reply("my/get-user", "{\"code\":\"200\",\"data\":{\"basic\":{\"username\":\"小明\",\"is_member\":\"0\","
                + "\"hobby\":[{\"name\":\"爬山\"}]},\"selection\":{}}}");
        app.tap("内心独白");
        app.controller.get().onBackPressed();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("爬山"));
    }

    @Test
    public void aProfileThatAnswersAfterTheAppClosedIsDropped() throws Exception {
        app = SignedIn.runner();
        app.reply("my/get-user", "{\"code\":\"200\",\"data\":{\"basic\":{\"username\":\"小明\",\"is_member\":\"0\"}}}");
        SignedIn.openMine(app);
        SignedIn.view(app, R.id.layout_info).performClick();
        // The app is closed once the profile request is out, before its reply runs.
        while (app.server.last("my/get-user") == null) {
            // Advancing one main-looper task at a time stops as soon as the request is recorded,
            // leaving its reply still unhandled.
            ShadowLooper.runMainLooperOneTask();
        }
        assertTrue(app.top() instanceof EditMainFragment);
        // The lifecycle is run in order to destruction, and controller is cleared. settle then
        // runs the remaining queued work, and no toast may come from it.
        app.controller.pause().stop().destroy();
        app.controller = null;
        app.settle();
        assertNull(app.toast());
    }
}
