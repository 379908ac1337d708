/*
 * Exercises the one-to-one chat screen and the customer-service chat against stubbed server
 * replies and the in-process IM client. Each test builds its own app through
 * message.SignedIn.start, which empties the IM history and answers user/im-name with the PEER
 * profile. The service-chat tests first patch the package meta-data so the app starts as the build
 * whose service chat accepts input. Assertions read the last request per path, the toasts, the
 * shown dialogs and the IM store. The codes sent back for chat/send decide which prompt or screen
 * each send leads to.
 */
package com.renrivik.rerurneeapp.delegates.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    /**
     * Set only by openChat or openServiceChat, which every test calls first; close needs it to be
     * set.
     */
    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    /** Signed in, a message from u2 arrives; the message tab's row opens the chat. */
    private void openChat() throws Exception {
        // The incoming message creates the u2 conversation, so the message tab has a row whose
        // preview 你好 can be tapped.
        app = SignedIn.start();
        EMClient.getInstance().chatManager().receiveTextMessage("u2", "你好");
        app.tap("消息");
        app.tap("你好");
        assertTrue(String.valueOf(app.top()), app.top() instanceof ChatFragment);
    }

    private void send(String text) {
        // Fills the first shown EditText on the chat screen, then taps send. An empty string still
        // reaches the app's own check.
        SignedIn.type(app.top().getView(), text);
        app.tap("发送");
    }

    /** Closes the prompts that the app-wide code handler (NetCodeUtils) shows as well. */
    private void closeDialogs() {
        // Dismisses every dialog ShadowDialog saw shown, then settles, so the screen text read
        // next is what remains.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        app.settle();
    }

    /**
     * Reads the text of the newest message stored for the peer. The cast throws ClassCastException
     * if that message is not text.
     */
    private String lastMessage(String peer) {
        return ((EMTextMessageBody) EMClient.getInstance().chatManager().getConversation(peer)
                .getLastMessage().getBody()).getMessage();
    }

    @Test
    public void aUserOpensAChatAndSendsText() throws Exception {
        openChat();
        // Opening the chat looks the peer up by IM name; 小美 is the username in PEER.
        assertEquals("u2", app.server.last("user/im-name").fields.get("im_name"));
        assertTrue(app.screen(), app.screen().contains("小美"));

        app.reply("chat/send", "{\"code\":\"200\",\"msg\":\"ok\"}");
        send("在吗");
        // chat/send goes out as GET, carrying the peer's IM name.
        assertEquals("GET", app.server.last("chat/send").method);
        assertEquals("u2", app.server.last("chat/send").fields.get("im_name"));
        assertTrue(app.screen(), app.texts().contains("在吗"));
        // The sent text is also stored in the local u2 conversation, not only drawn on screen.
        assertEquals("在吗", lastMessage("u2"));
    }

    @Test
    public void refusedSendsShowTheirPromptsAndEmptyTextIsRefused() throws Exception {
        openChat();
        app.reply("chat/send", "{\"code\":\"200\",\"msg\":\"ok\"}");
        // An empty text is refused with a toast.
        send("");
        assertEquals("请输入内容", app.toast());

        // Each code is stubbed just before its send, so every send gets a fresh answer. Code 20113
        // leads to a review-pending toast.
        app.reply("chat/send", "{\"code\":\"20113\",\"msg\":\"\"}");
        send("一");
        assertEquals("您的身份认证信息正在审核中，请稍候", app.toast());

        app.reply("chat/send", "{\"code\":\"20114\",\"msg\":\"\"}");
        // Earlier prompts are closed first, so the 20114 prompt comes from this send. Once it is
        // closed, the chat screen shows the verification banner text.
        closeDialogs();
        send("二");
        closeDialogs();
        assertTrue(app.screen(), app.texts().contains("完成真人实名认证，更容易收到对方回复"));

        app.reply("chat/send", "{\"code\":\"10112\",\"msg\":\"\"}");
        send("三");
        // For 10112, every dialog except the one holding tv_gallery is dismissed, which leaves the
        // picture picker. Its 取消 and a final close reveal the avatar banner.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_gallery) == null) {
                dialog.dismiss();
            }
        }
        assertTrue(app.screen(), app.texts().contains("从相册选择"));
        app.tap("取消");
        closeDialogs();
        assertTrue(app.screen(), app.texts().contains("你的头像未通过审核，上传头像解锁三大特权"));

        // Code 20202 opens the junior membership screen.
        app.reply("chat/send", "{\"code\":\"20202\",\"msg\":\"\"}");
        send("四");
        closeDialogs();
        assertTrue(String.valueOf(app.top()), app.top() instanceof SelectMemberDelegate);
        // Leave the upsell as its own close would (its back asks "are you sure" first).
        ((com.renrivik.rerurneeapp.basedelegates.BaseDelegate) app.top()).pop();
        // Settles the pop so the next send runs on the chat screen.
        app.settle();

        // Code 10220 opens the VIP price screen instead.
        app.reply("chat/send", "{\"code\":\"10220\",\"msg\":\"\"}");
        send("五");
        closeDialogs();
        assertTrue(String.valueOf(app.top()), app.top() instanceof SelectVipPriceDelegate);
    }

    /**
     * Returns the showing dialog whose tv_index reads index, for example "1/2". Dialogs without
     * tv_index, or already dismissed, are skipped, and finding none fails the test.
     */
    private Dialog dialogNumbered(String index) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView tv = dialog.findViewById(R.id.tv_index);
            if (dialog.isShowing() && tv != null && index.contentEquals(tv.getText())) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog " + index);
    }

    @Test
    public void code20116AsksForTheMissingProfileFieldsAndSavesThem() throws Exception {
        openChat();
        // means lists two fields, job and desc, so two dialogs come up numbered 1/2 and 2/2.
        app.reply("chat/send", "{\"code\":\"20116\",\"data\":{\"means\":{\"job\":\"1\",\"desc\":\"1\"}}}");
        app.reply("my/user_register_edit", "{\"code\":\"200\",\"msg\":\"保存成功\"}");
        app.reply("my/description", "{\"code\":\"200\",\"msg\":\"\"}");
        send("你好呀");

        Dialog job = dialogNumbered("1/2");
        // An empty job field is refused with a toast. After edt_work is filled, the job goes to
        // my/user_register_edit as work.
        app.touch(job.findViewById(R.id.tv_ok));
        assertEquals("请输入您的职业", app.toast());
        ((EditText) job.findViewById(R.id.edt_work)).setText("教师");
        app.touch(job.findViewById(R.id.tv_ok));
        assertEquals("教师", app.server.last("my/user_register_edit").fields.get("work"));

        Dialog desc = dialogNumbered("2/2");
        // The second dialog reuses the edt_work id for the self-description. It is saved through
        // my/description with type 2.
        app.touch(desc.findViewById(R.id.tv_ok));
        assertEquals("请输入自我介绍", app.toast());
        ((EditText) desc.findViewById(R.id.edt_work)).setText("喜欢旅行");
        app.touch(desc.findViewById(R.id.tv_ok));
        assertEquals("2", app.server.last("my/description").fields.get("type"));
        assertEquals("喜欢旅行", app.server.last("my/description").fields.get("content"));
    }

    @Test
    public void theMoreMenuBlocksAndOpensTheProfile() throws Exception {
        openChat();
        app.reply("blocks/blocks-add", "{\"code\":\"200\",\"msg\":\"已拉黑\"}");
        // ··· opens the menu. 拉黑 posts the peer's im_name and shows the server's msg as the toast.
        app.tap("···");
        app.tap("拉黑");
        assertEquals("u2", app.server.last("blocks/blocks-add").fields.get("im_name"));
        assertEquals("已拉黑", app.toast());

        // Even when the profile request answers code 101, 查看详情 still lands on
        // RecommendDetailsDelegate.
        app.reply("user/touser_index", "{\"code\":\"101\",\"msg\":\"\"}");
        app.tap("···");
        app.tap("查看详情");
        assertTrue(String.valueOf(app.top()), app.top() instanceof RecommendDetailsDelegate);
    }

    /** The service chat from the message tab; it takes input on the vivo build only (meta-data UMENG_CHANNEL). */
    private void openServiceChat() throws Exception {
        // The meta-data is patched and the package reinstalled before start, so the app reads the
        // patched channel when it launches.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_META_DATA);
        info.applicationInfo.metaData.putString("UMENG_CHANNEL", "vivo");
        Shadows.shadowOf(pm).installPackage(info);
        app = SignedIn.start();
        // Stubbed before the chat opens, because the service chat's text goes to contentv2/report.
        app.reply("contentv2/report", "{\"code\":\"200\",\"msg\":\"ok\"}");
        app.tap("消息");
        app.tap("官方客服");
        // 在线客服 and then 下一步 walk from the service entry into the chat, whose screen shows 客服消息.
        app.tap("在线客服");
        app.tap("下一步");
        assertTrue(app.screen(), app.screen().contains("客服消息"));
    }

    @Test
    public void theServiceChatSendsThroughFeedbackThenAsksTheAutoReply() throws Exception {
        openServiceChat();
        send("怎么认证");
        // Text in the service chat is posted to contentv2/report with type 99. Then
        // contentv2/report-auto-reply is asked, and the message is stored in the admin
        // conversation.
        assertEquals("99", app.server.last("contentv2/report").fields.get("type"));
        assertEquals("怎么认证", app.server.last("contentv2/report").fields.get("content"));
        assertNotNull(app.server.last("contentv2/report-auto-reply"));
        assertEquals("怎么认证", lastMessage("admin"));
    }

    @Test
    public void aPictureInTheServiceChatIsSentAsAPicture() throws Exception {
        openServiceChat();
        app.reply("chat/send", "{\"code\":\"200\",\"msg\":\"ok\"}");
        // Storage permissions are granted up front so that 相册 goes straight to the picker.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tap("+");
        app.tap("相册");
        File picture = File.createTempFile("picked", ".png");
        // The picker result is answered with the temp file's URI through the mine package's
        // helper.
        com.renrivik.rerurneeapp.delegates.mine.SignedIn.answer(app, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // A picture skips contentv2/report. It goes through chat/send to admin and is stored as an
        // image message.
        assertNull(app.server.last("contentv2/report"));
        assertEquals("admin", app.server.last("chat/send").fields.get("im_name"));
        assertTrue(EMClient.getInstance().chatManager().getConversation("admin").getLastMessage().getBody() instanceof EMImageMessageBody);
    }
}
