/*
 * Walks through reporting a chat peer: from the chat's ··· menu to the reason list, then to the
 * report form. The form refuses an empty text; otherwise it posts content/tip and returns to the
 * chat.
 */
package com.renrivik.rerurneeapp.delegates.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hyphenate.chat.EMClient;
import com.renrivik.rerurneeapp.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void aUserReportsAChatPeerWithAReasonAndText() throws Exception {
        app = SignedIn.start();
        EMClient.getInstance().chatManager().receiveTextMessage("u2", "你好");
        app.tap("消息");
        app.tap("你好");
        app.tap("···");
        app.tap("举报");
        app.tap("色情低俗");
        // Picking 色情低俗 opens ReportDelegate with that reason shown.
        assertTrue(String.valueOf(app.top()), app.top() instanceof ReportDelegate);
        assertTrue(app.screen(), app.texts().contains("色情低俗"));

        app.tap("提交");
        assertEquals("请填写内容", app.toast());

        app.reply("content/tip", "{\"code\":\"200\",\"msg\":\"举报成功\"}");
        SignedIn.type(app.top().getView(), "发广告");
        app.tap("提交");
        // touserid 22 is the userid in the PEER reply that message.SignedIn stubs for
        // user/im-name. The reason goes as content and the typed text as suggestion.
        assertEquals("22", app.server.last("content/tip").fields.get("touserid"));
        assertEquals("色情低俗", app.server.last("content/tip").fields.get("content"));
        assertEquals("发广告", app.server.last("content/tip").fields.get("suggestion"));
        assertEquals("举报成功", app.toast());
        assertTrue(String.valueOf(app.top()), app.top() instanceof ChatFragment);
    }
}
