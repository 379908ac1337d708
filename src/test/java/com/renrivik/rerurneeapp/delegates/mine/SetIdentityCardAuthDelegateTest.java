/*
 * Follows the manual review path from the ID card screen. Tapping the front of the card starts
 * CameraActivity with an output file path. The test writes a small JPEG to that path and answers
 * with RESULT_OK and the front content type. Recognition then fails with a toast, while the image
 * still appears in iv_front. '继续' sends no my/orc-shiming request and leaves the same screen on
 * top.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdentityCardAuthDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Manual ID review: the card photos go to OSS; with no OCR service recognition fails and nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class SetIdentityCardAuthDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void aCardPhotoIsUploadedButWithoutOcrTheReviewCannotBeSent() throws Exception {
        app = SignedIn.runner();
        app.reply("my/user_index", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"userid\":\"1001\",\"im_status\":1}}");
        app.reply("user/get-credit", "{\"code\":\"200\",\"data\":{\"is_video\":2,\"is_auth\":0}}");
        app.reply("my/orc-shiming", "{\"code\":\"200\",\"msg\":\"提交成功\"}");
        SignedIn.openMine(app);
        app.tap("认证");
        SignedIn.click(app, R.id.idcard_layout);
        app.tap("人工认证");
        assertTrue(app.top() instanceof SetIdentityCardAuthDelegate);
        assertTrue(app.texts().contains("人工审核"));

        SignedIn.click(app, R.id.layout_card_front);
        // The OCR camera writes the photo to the path it was given, then reports the side.
        File photo = new File(app.top().requireContext().getFilesDir(), "pic.jpg");
        // The file is written before SignedIn.answer so that it already exists when the result
        // arrives. This 40x30 JPEG at quality 90 is what later shows in iv_front.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent started = SignedIn.answer(app, Activity.RESULT_OK,
                new Intent().putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT));
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        // The form passes the files-dir pic.jpg path as outputFilePath, the same path the test
        // wrote.
        assertEquals(photo.getPath(), started.getStringExtra("outputFilePath"));
        assertEquals("OCR 识别失败，请重新上传", app.toast());
        // The failure toast comes first and the image appears afterwards, so the test polls until
        // iv_front has a drawable.
        SignedIn.until(app, () -> ((ImageView) SignedIn.view(app, R.id.iv_front)).getDrawable() != null);
        assertNotNull(((ImageView) SignedIn.view(app, R.id.iv_front)).getDrawable());

        app.tap("继续");
        assertNull(app.server.last("my/orc-shiming"));
        assertTrue(app.top() instanceof SetIdentityCardAuthDelegate);
    }
}
