/*
 * Checks the mine page header and album, both built from one my/user_index reply, then re-uploads
 * the avatar. The picker result for request code 1004 is answered with a picked image, and the
 * test waits until my/user_register_edit is recorded. The face field of that request must hold a
 * '/yueyuan_image/' path, which SignedIn.assertStored confirms.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void myPageShowsTheProfileAndAReUploadedAvatarGoesThroughOssToTheServer() throws Exception {
        app = SignedIn.runner();
        // rose_num 5 appears after the name as '剩余:5'. edit_time is shown with the '到期' suffix.
        // photo holds two entries, one with an empty thumb.
        app.reply("my/user_index", "{\"code\":\"200\",\"data\":{\"face\":\"\",\"username\":\"小明\",\"userid\":\"1001\",\"is_member\":2,"
                + "\"edit_time\":\"2030-01-01\",\"is_face\":3,\"rose_num\":5,\"im_status\":1,\"photo\":[{\"thumb\":\"a.png\"},{\"thumb\":\"\"}]}}");
        app.reply("my/user_register_edit", "{\"code\":\"200\"}");
        SignedIn.openMine(app);
        assertTrue(app.screen(), app.screen().contains("小明 | 剩余:5"));
        assertTrue(app.screen(), app.screen().contains("ID: 1001"));
        assertTrue(app.screen(), app.screen().contains("2030-01-01 到期"));
        // The album list must hold exactly 2 items for the two photo entries in the reply.
        assertEquals(2, ((RecyclerView) SignedIn.view(app, R.id.rv_album)).getAdapter().getItemCount());

        app.tap("重新上传");
        app.tap("从相册选择");
        SignedIn.answer(app, 1004, SignedIn.picked());
        SignedIn.until(app, () -> app.server.last("my/user_register_edit") != null);
        String face = app.server.last("my/user_register_edit").fields.get("face");
        assertTrue(face, face.contains("/yueyuan_image/"));
        SignedIn.assertStored(app, face);
    }
}
