/*
 * Walks the education certificate form opened from the certification centre. Each tap on '继续' must
 * name the first missing item: the certificate photo, then the school name, then the highest
 * education. Only when all three are set does my/add-education-auth go out, with the typed school
 * name and an uploaded photo that SignedIn.assertStored confirms. The form then returns to
 * SetAuthDelegate.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.lanucher.SetEducationVertifyDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.SetAuthDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetEducationVertifyDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void eachRequiredFieldIsAskedForThenTheCertificateIsSent() throws Exception {
        app = SignedIn.runner();
        app.reply("my/user_index", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"userid\":\"1001\",\"im_status\":1}}");
        app.reply("user/get-credit", "{\"code\":\"200\",\"data\":{\"is_video\":2,\"is_auth\":2,\"is_cart\":0,\"is_house\":0,\"is_academic\":0}}");
        app.reply("my/add-education-auth", "{\"code\":\"200\"}");
        SignedIn.openMine(app);
        app.tap("认证");
        SignedIn.click(app, R.id.education_layout);
        assertTrue(app.top() instanceof SetEducationVertifyDelegate);

        app.tap("继续");
        assertEquals("请上传毕业证件照", app.toast());
        SignedIn.click(app, R.id.add_photo_layout);
        app.tap("从相册选择");
        SignedIn.answer(app, 1004, SignedIn.picked());
        // The next toast must be about the school, so the photo has to count as uploaded. The wait
        // ends once the upload text is gone.
        SignedIn.until(app, () -> !app.texts().contains("上传中...."));
        app.tap("继续");
        assertEquals("请填写毕业院校名称", app.toast());
        SignedIn.type(app, R.id.select_school_tv, "北京大学");
        app.tap("继续");
        assertEquals("请选择最高学历", app.toast());
        SignedIn.click(app, R.id.select_education_tv);
        // The picker is accepted at its default value, and the test does not check which education
        // is sent.
        app.tap("确定");
        app.tap("继续");

        assertNotNull(app.server.last("my/add-education-auth"));
        assertEquals("北京大学", app.server.last("my/add-education-auth").fields.get("school_name"));
        SignedIn.assertStored(app, app.server.last("my/add-education-auth").fields.get("education_face"));
        assertEquals("提交成功", app.toast());
        assertTrue(app.top() instanceof SetAuthDelegate);
    }
}
