/*
 * open answers the home list with 30103 and hi/hello-lists with the given greetings, launches at
 * level "1" through SignedInApp and taps 下一步 into GreetingsEditDelegate. input taps a slot by its
 * text, types into the input screen and saves. Tests check the status words shown beside each line
 * and the fields of hi/add-hello.
 */
package com.renrivik.rerurneeapp.delegates.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The greeting (opening line), opened by the server code 30103 on the home list request. */
@RunWith(RobolectricTestRunner.class)
public class GreetingsEditDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private void open(String helloLists) throws Exception {
        app.reply("indexv2/lists", "{\"code\":\"30103\",\"msg\":\"请先设置招呼语\"}");
        app.reply("hi/hello-lists", helloLists);
        SignedInApp.launch(app, "1");
        app.tap("下一步");
        // String.valueOf gives a readable message even when no screen is on top, so a failure
        // shows what was there.
        assertTrue(String.valueOf(app.top()), app.top() instanceof GreetingsEditDelegate);
    }

    private void input(String slot, String text) {
        app.tap(slot);
        assertTrue(String.valueOf(app.top()), app.top() instanceof GreetingsInputDelegate);
        ((EditText) app.top().getView().findViewById(R.id.et_greeting_input)).setText(text);
        app.tap("保存");
    }

    @Test
    public void editTheSecondLinePreviewAndSave() throws Exception {
        app = new AppRunner();
        app.reply("hi/add-hello", "{\"code\":\"200\"}");
        // status 1 is shown as 使用中. An empty not_required string leaves the second slot to be
        // added.
        open("{\"code\":\"200\",\"data\":{\"required\":{\"content\":\"你好呀\",\"status\":1},\"not_required\":\"\"}}");
        assertTrue(app.screen(), app.screen().contains("你好呀") && app.screen().contains("使用中"));

        input("添加第二句招呼语", "周末一起爬山吗");
        assertTrue(String.valueOf(app.top()), app.top() instanceof GreetingsEditDelegate);
        // A newly saved line shows 审核中 straight away, before anything is sent to the server.
        assertTrue(app.screen(), app.screen().contains("周末一起爬山吗") && app.screen().contains("审核中"));

        SignedInApp.click(app, R.id.btn_greetings_preview);
        assertTrue(String.valueOf(app.top()), app.top() instanceof GreetingsPreviewDelegate);
        assertTrue(app.screen(), app.screen().contains("你好呀") && app.screen().contains("周末一起爬山吗"));
        app.controller.get().onBackPressed();
        app.settle();

        // 提交审核 then 下一步 sends hi/add-hello with both lines as required and not_required, followed
        // by the 保存成功 toast.
        app.tap("提交审核");
        app.tap("下一步");
        assertEquals("你好呀", app.server.last("hi/add-hello").fields.get("required"));
        assertEquals("周末一起爬山吗", app.server.last("hi/add-hello").fields.get("not_required"));
        assertEquals("保存成功", app.toast());
    }

    @Test
    public void aRefusedLineShowsTheTipAndBlankInputChangesNothing() throws Exception {
        app = new AppRunner();
        // status 2 is shown as 未通过, and the refused tip becomes visible.
        open("{\"code\":\"200\",\"data\":{\"required\":{\"content\":\"你好呀\",\"status\":2}}}");
        assertTrue(app.screen(), app.screen().contains("未通过"));
        assertEquals(View.VISIBLE, app.top().getView().findViewById(R.id.tv_greetings_be_refused_tip).getVisibility());

        // The slot is tapped by its current text. Saving only spaces must leave the line and its
        // 未通过 status unchanged.
        input("你好呀", "   ");
        assertTrue(app.screen(), app.screen().contains("你好呀") && app.screen().contains("未通过"));
    }
}
