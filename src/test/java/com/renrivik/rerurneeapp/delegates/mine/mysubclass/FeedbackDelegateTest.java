/*
 * Covers the feedback form, reached both from the customer-service chat and from the help list.
 * The user picks a type from the server's type list, fills in text and a mobile number, and
 * submits; the tests also check the input rules that block a send. openFeedback signs in through
 * the message package's SignedIn, sets the type-list reply and walks 消息 → 官方客服 → 意见反馈.
 */
package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.message.KefuDelegate;
import com.renrivik.rerurneeapp.delegates.message.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private void openFeedback() throws Exception {
        app = SignedIn.start();
        // The type list maps id 3 to 功能建议, and on submit the form sends the id, not the label, as
        // type.
        app.reply("contentv2/report-type-list", "{\"code\":\"200\",\"data\":{\"3\":\"功能建议\"}}");
        app.tap("消息");
        app.tap("官方客服");
        app.tap("意见反馈");
        assertTrue(String.valueOf(app.top()), app.top() instanceof FeedbackDelegate);
    }

    /**
     * Sets both fields; an empty or blank string here exercises the form's checks.
     */
    private void fill(String body, String phone) {
        ((EditText) app.top().getView().findViewById(R.id.edit_feedback_body)).setText(body);
        ((EditText) app.top().getView().findViewById(R.id.feedback_phone)).setText(phone);
    }

    @Test
    public void aUserSendsFeedbackFromCustomerService() throws Exception {
        openFeedback();
        app.tap("请选择反馈类型");
        app.tap("功能建议");
        fill("希望多些活动", "13812345678");
        app.reply("contentv2/report", "{\"code\":\"200\",\"msg\":\"感谢反馈\"}");
        app.tap("提交");
        assertEquals("3", app.server.last("contentv2/report").fields.get("type"));
        assertEquals("希望多些活动", app.server.last("contentv2/report").fields.get("content"));
        assertEquals("13812345678", app.server.last("contentv2/report").fields.get("contact"));
        assertEquals("感谢反馈", app.toast());
        // A successful send returns to the customer-service chat.
        assertTrue(String.valueOf(app.top()), app.top() instanceof KefuDelegate);
    }

    @Test
    public void feedbackNeedsATypeATextAndAMobileNumber() throws Exception {
        openFeedback();
        fill("希望多些活动", "13812345678");
        // Submitting with no type chosen opens the type picker instead of sending, which is why
        // 功能建议 appears on screen.
        app.tap("提交");
        assertTrue(app.screen(), app.texts().contains("功能建议"));
        app.tap("功能建议");

        // A body made only of spaces counts as empty.
        fill("  ", "13812345678");
        app.tap("提交");
        assertEquals("请填写内容", app.toast());
        fill("希望多些活动", "");
        app.tap("提交");
        assertEquals("请填写您的联系方式", app.toast());
        // An 11-digit number starting with 128 is refused, while 13812345678 passes in the other
        // test.
        fill("希望多些活动", "12812345678");
        app.tap("提交");
        assertEquals("请输入正确的手机号码", app.toast());
        // No failed attempt reached the server.
        assertNull(app.server.last("contentv2/report"));
    }

    @Test
    public void theHelpCentreOpensItsPagesAndFeedback() throws Exception {
        app = SignedIn.start();
        app.tap("我的");
        app.tap("常见问题");
        assertTrue(String.valueOf(app.top()), app.top() instanceof FeedbackListDelegate);
        app.tap("支付问题");
        assertTrue(String.valueOf(app.top()), app.top() instanceof WebDelegate);
        app.controller.get().onBackPressed();
        app.settle();
        app.tap("意见反馈");
        assertTrue(String.valueOf(app.top()), app.top() instanceof FeedbackDelegate);
    }
}
