/*
 * Covers the video post and video certification flows. start signs in through the mine SignedIn
 * runner, which supplies the OSS token and grants permissions, answers the profile and credit
 * requests, and opens the mine tab. record records, confirms, and waits until the upload's PUT
 * reaches the server. The choice tapped afterwards decides the route: 公开展示 posts to
 * dynamic/upload-video with type 1, and 仅审核 sends to my/video with type 2.
 */
package com.renrivik.rerurneeapp.delegates.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.home.AuthTypeDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.RecordingVideoDelegate;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;
import com.renrivik.rerurneeapp.delegates.mine.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Video posts and video certification: record with the camera, upload to OSS, submit. */
@RunWith(RobolectricTestRunner.class)
public class VideoDynamicDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private void start() throws Exception {
        app = SignedIn.runner();
        app.reply("my/user_index", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"userid\":\"1001\",\"im_status\":1}}");
        // The credit reply says the user has neither video nor identity certification.
        app.reply("user/get-credit", "{\"code\":\"200\",\"data\":{\"is_video\":0,\"is_auth\":0}}");
        SignedIn.openMine(app);
    }

    /** On the recorder: records, confirms, waits for the OSS upload and the choice dialog. */
    private void record() throws Exception {
        assertTrue(String.valueOf(app.top()), app.top() instanceof RecordingVideoDelegate);
        app.tap("录制");
        app.tap("确定");
        // Polls for at most 10 seconds until any PUT reaches the server, meaning the upload has
        // gone out; the 400 ms after it lets the choice dialog appear.
        SignedIn.until(app, () -> app.server.requests().stream().anyMatch(r -> r.method.equals("PUT")));
        app.waitFor(Duration.ofMillis(400));
    }

    @Test
    public void aRecordedVideoIsUploadedAndPostedPublicly() throws Exception {
        start();
        app.reply("dynamic/is-upload", "{\"code\":\"200\"}");
        app.reply("dynamic/upload-video", "{\"code\":\"200\",\"msg\":\"ok\"}");
        app.tap("录制视频");
        assertTrue(app.top() instanceof VideoDynamicDelegate);
        assertTrue(app.texts().contains("视频动态"));
        SignedIn.click(app, R.id.iv_click_cr);
        record();
        app.tap("公开展示");

        String url = app.server.last("dynamic/upload-video").fields.get("url");
        // The posted URL must point into yueyuan_video/ with an .mp4 name, and assertStored checks
        // that a PUT carrying a body was made for that file name.
        assertTrue(url, url.contains("yueyuan_video/") && url.endsWith(".mp4"));
        SignedIn.assertStored(app, url);
        assertEquals("1", app.server.last("dynamic/upload-video").fields.get("type"));
        assertEquals("上传成功", app.toast());
        assertTrue(app.top() instanceof MainDelegate);
    }

    @Test
    public void aCertificationVideoGoesToReviewOnly() throws Exception {
        start();
        app.reply("my/video", "{\"code\":\"200\",\"msg\":\"提交成功，等待审核\"}");
        app.tap("认证");
        SignedIn.click(app, R.id.video_layout);
        assertTrue(app.texts().contains("视频认证"));
        SignedIn.click(app, R.id.iv_click_cr);
        record();
        app.tap("仅审核");

        SignedIn.assertStored(app, app.server.last("my/video").fields.get("video"));
        assertEquals("2", app.server.last("my/video").fields.get("type"));
        // The review-only choice never calls the public post endpoint.
        assertNull(app.server.last("dynamic/upload-video"));
        assertEquals("提交成功，等待审核", app.toast());
        assertTrue(app.top() instanceof MainDelegate);
    }

    @Test
    public void whenTheServerAsksForCertificationTheVideoWayLeadsToTheCertificationRecorder() throws Exception {
        start();
        // Code 30215 from the pre-upload check shows a prompt whose 立即认证 button opens the
        // certification type screen.
        app.reply("dynamic/is-upload", "{\"code\":\"30215\",\"msg\":\"请先完成实名认证\"}");
        app.tap("录制视频");
        app.tap("立即认证");
        assertTrue(app.top() instanceof AuthTypeDelegate);
        // The video option and then the record button lead to the same VideoDynamicDelegate, this
        // time titled 视频认证.
        SignedIn.click(app, R.id.layout_video);
        SignedIn.click(app, R.id.iv_click_cr);
        assertTrue(app.top() instanceof VideoDynamicDelegate);
        assertTrue(app.texts().contains("视频认证"));
    }
}
