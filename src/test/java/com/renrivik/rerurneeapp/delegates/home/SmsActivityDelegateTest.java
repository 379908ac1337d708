/*
 * Tests the love-SMS event opened when the home list answers 21001. The love_activity value
 * decides the screen: "1" gives the event list SmsActivityDelegate, "2" the detail
 * SmsActivityDetailDelegate. openEvent sets that value both in the local profile and in the notify
 * reply before launching. The tests cover joining through the photo and real-name checks, sending
 * an SMS, the sent-records tab and the daily limit on changing the list.
 */
package com.renrivik.rerurneeapp.delegates.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.mine.SignedIn;
import com.renrivik.rerurneeapp.face.FaceLivenessExpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The 520 love-SMS event, opened by the server code 21001 on the home list request. */
@RunWith(RobolectricTestRunner.class)
public class SmsActivityDelegateTest {

    /**
     * One user row reused by several replies; age, height, province and address show combined as
     * "26岁 | 165CM | 浙江-杭州".
     */
    private static final String ROW = "{\"userid\":\"7\",\"im_name\":\"im7\",\"username\":\"小红\",\"age\":26,\"height\":165,"
            + "\"province\":\"浙江\",\"address\":\"杭州\"}";

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    /**
     * Sets text straight on an EditText of the top fragment, without key events.
     */
    private void type(int id, String text) {
        ((EditText) app.top().getView().findViewById(id)).setText(text);
    }

    /**
     * Counts recorded requests whose path equals the given one exactly.
     */
    private int requests(String path) {
        int n = 0;
        for (server.StubServer.Request request : app.server.requests()) {
            n += request.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    /**
     * The 21001 code is what sends the launched app into the event.
     */
    private void openEvent(String loveActivity) throws Exception {
        LeftPreference.addCustomAppProfile("love_activity", loveActivity);
        app.reply("index/notify", "{\"code\":\"200\",\"data\":{\"is_hi\":1,\"love_activity\":\"" + loveActivity + "\"}}");
        app.reply("indexv2/lists", "{\"code\":\"21001\",\"msg\":\"520活动\"}");
        SignedInApp.launch(app, "1");
    }

    @Test
    public void joinTheEventThroughTheRealNameCheck() throws Exception {
        app = new AppRunner();
        app.reply("activity/get-love-lists", "{\"code\":200,\"data\":[" + ROW + "]}");
        // Photo done (face_status "1") but identity "0": confirming and then "立即认证" opens the
        // real-name form.
        app.reply("activity/love", "{\"code\":\"200\",\"data\":{\"face_status\":\"1\",\"auth_status\":\"0\"}}");
        app.reply("my/auth-add", "{\"code\":\"200\"}");
        openEvent("1");
        assertTrue(String.valueOf(app.top()), app.top() instanceof SmsActivityDelegate);
        assertTrue(app.screen(), app.screen().contains("小红") && app.screen().contains("26岁 | 165CM | 浙江-杭州"));

        app.tap("确定");
        app.tap("立即认证");
        assertTrue(String.valueOf(app.top()), app.top() instanceof SmsRealDelegate);
        type(R.id.edt_name, "张三");
        type(R.id.edt_code, "11010519491231002X");
        app.tap("下一步");
        assertEquals("张三", app.server.last("my/auth-add").fields.get("name"));
        assertEquals("11010519491231002X", app.server.last("my/auth-add").fields.get("id_number"));
        // The form starts the face liveness activity; Robolectric's shadow hands back that intent,
        // tagged with from_page.
        Intent face = Shadows.shadowOf(app.controller.get()).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("activity_520_real", face.getStringExtra("from_page"));
    }

    @Test
    public void aFaceTheServerRejectsIsNotKept() throws Exception {
        // Uses the mine package runner, whose answer, picked and until helpers feed the album pick
        // result for request code 1004.
        app = SignedIn.runner();
        app.reply("activity/get-love-lists", "{\"code\":200,\"data\":[]}");
        app.reply("activity/love", "{\"code\":\"200\",\"data\":{\"face_status\":\"0\",\"auth_status\":\"0\"}}");
        // The server rejects the new avatar with code 101 and a message.
        app.reply("my/user_register_edit", "{\"code\":\"101\",\"msg\":\"头像不合规\"}");
        openEvent("1");
        assertTrue(String.valueOf(app.top()), app.top() instanceof SmsActivityDelegate);
        app.tap("确定");
        app.tap("上传照片");
        app.tap("从相册选择");
        SignedIn.answer(app, 1004, SignedIn.picked());
        // Polls until the upload request has arrived, since it is not sent on the tap itself.
        SignedIn.until(app, () -> app.server.last("my/user_register_edit") != null);
        String face = app.server.last("my/user_register_edit").fields.get("face");
        assertTrue(face, face.contains("/yueyuan_image/"));
        // The rejected URL must not become the local face, and the server's message is toasted.
        assertTrue(!face.equals(LeftPreference.getCustomAppProfile("face")));
        assertEquals("头像不合规", app.toast());
    }

    @Test
    public void theDetailSendsALoveSmsAndShowsMyRecords() throws Exception {
        app = new AppRunner();
        app.reply("activity/get-love-sms", "{\"code\":\"200\"}");
        // sms_num "3" appears as "剩余次数：3" together with the endtime text.
        app.reply("activity/get-user", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"endtime\":\"2天后结束\",\"sms_num\":\"3\",\"is_member\":\"2\"}}");
        app.reply("activity/get-like-lists", "{\"code\":\"200\",\"sortId\":\"5\",\"data\":[" + ROW + "]}");
        app.reply("activity/send-love-sms", "{\"code\":\"200\"}");
        app.reply("activity/love-sms-record", "{\"code\":\"200\",\"data\":[" + ROW.replace("小红", "小兰") + "]}");
        openEvent("2");
        assertTrue(String.valueOf(app.top()), app.top() instanceof SmsActivityDetailDelegate);
        assertTrue(app.screen(), app.screen().contains("剩余次数：3") && app.screen().contains("2天后结束"));
        assertTrue(app.screen(), app.screen().contains("小红"));

        // Sending to row 7 posts touserid 7, toasts success and drops that row from the list.
        app.tap("免费发短信");
        assertEquals("7", app.server.last("activity/send-love-sms").fields.get("touserid"));
        assertEquals("发送成功", app.toast());
        assertFalse(app.screen(), app.screen().contains("小红"));

        // The records tab asks for page 1 and lists each row with a "去聊天" action.
        app.tap("发短信");
        assertEquals("1", app.server.last("activity/love-sms-record").fields.get("page"));
        assertTrue(app.screen(), app.screen().contains("小兰") && app.screen().contains("去聊天"));
    }

    @Test
    public void theListChangesAtMostTwiceADay() throws Exception {
        app = new AppRunner();
        // count is static, so it is reset to zero before this test counts list changes.
        SmsActivityDetailDelegate.count = 0;
        app.reply("activity/get-like-lists", "{\"code\":\"200\",\"sortId\":\"5\",\"data\":[" + ROW + "]}");
        openEvent("2");
        // The plain tab load does not send the cursor; a change sends the last one.
        assertNull(app.server.last("activity/get-like-lists").fields.get("sortId"));
        // The first change sends sortId 5, taken from the previous reply.
        app.tap("换一批");
        assertEquals("5", app.server.last("activity/get-like-lists").fields.get("sortId"));
        app.tap("换一批");
        // Two changes pass; the third only toasts that today's changes are used up, and no request
        // is sent, so the count stays at before.
        int before = requests("activity/get-like-lists");
        app.tap("换一批");
        assertEquals("今日换一换次数已用完，请明天再来", app.toast());
        assertEquals(before, requests("activity/get-like-lists"));
    }

    @Test
    public void joiningFollowsThePhotoAndIdentityState() throws Exception {
        app = new AppRunner();
        app.reply("activity/get-love-lists", "{\"code\":200,\"data\":[]}");
        // Identity "2" means under review: the join dialog only toasts and the list stays on top.
        app.reply("activity/love", "{\"code\":\"200\",\"data\":{\"face_status\":\"1\",\"auth_status\":\"2\"}}");
        openEvent("1");
        // Under review: the dialog only tells so.
        app.tap("确定");
        app.tap("立即认证");
        assertEquals("身份正在审核中，请稍等", app.toast());
        assertTrue(app.top() instanceof SmsActivityDelegate);

        // Photo and identity done: straight to the detail, in place of the list.
        app.reply("activity/love", "{\"code\":\"200\",\"data\":{\"face_status\":\"1\",\"auth_status\":\"1\"}}");
        // The wait lets the new activity/love reply be picked up before confirming again.
        app.waitFor(java.time.Duration.ofSeconds(2));
        app.tap("确定");
        assertTrue(String.valueOf(app.top()), app.top() instanceof SmsActivityDetailDelegate);
    }

    @Test
    public void theRealNameFormChecksNameThenNumberBeforeSending() throws Exception {
        app = new AppRunner();
        app.reply("activity/get-love-lists", "{\"code\":200,\"data\":[]}");
        app.reply("activity/love", "{\"code\":\"200\",\"data\":{\"face_status\":\"1\",\"auth_status\":\"0\"}}");
        openEvent("1");
        app.tap("确定");
        app.tap("立即认证");
        // Empty name is checked first, then an empty number, both without a request.
        app.tap("下一步");
        assertEquals("请输入姓名", app.toast());
        type(R.id.edt_name, "张三");
        app.tap("下一步");
        assertEquals("请输入身份证号码", app.toast());
        // This number differs from the accepted one only in its last character and is rejected
        // locally, so auth-add is never sent.
        type(R.id.edt_code, "110105194912310021");
        app.tap("下一步");
        assertEquals("身份证无效，不是合法的身份证号码。", app.toast());
        assertNull(app.server.last("my/auth-add"));
    }
}
