/*
 * Exercises the album editor opened from the first album item on the mine page, with
 * photo/photo-lists supplying one photo, p1. The tests delete it, add a photo through the picker,
 * and save either from the back-button dialog or from the save button. A refused save and a save
 * with nothing new are checked to leave the editor open, or to send nothing.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.MyXiangCeDelegete;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyXiangCeDelegeteTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private void openAlbum() throws Exception {
        app.reply("my/user_index", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"userid\":\"1001\",\"im_status\":1,\"photo\":[{\"thumb\":\"a.png\"}]}}");
        app.reply("photo/photo-lists", "{\"code\":\"200\",\"data\":{\"lists\":[{\"photoid\":\"p1\",\"thumb\":\"a.png\",\"status\":1}]}}");
        SignedIn.openMine(app);
        tapItem(R.id.rv_album, 0);
        assertTrue(app.top() instanceof MyXiangCeDelegete);
    }

    /**
     * findViewHolderForAdapterPosition gives null for items that are not laid out. The list is
     * therefore measured and laid out at 1080x1920 first, and then the holder's itemView gets the
     * touch.
     */
    private void tapItem(int list, int position) {
        RecyclerView rv = (RecyclerView) SignedIn.view(app, list);
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        app.touch(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void deleteAPhotoThenAddOneThroughThePickerAndOssAndSaveFromTheBackDialog() throws Exception {
        app = SignedIn.runner();
        app.reply("photo/photo-del", "{\"code\":\"200\"}");
        app.reply("photo/photo-add", "{\"code\":\"200\"}");
        openAlbum();
        assertTrue(app.screen(), app.screen().contains("编辑相册"));

        // With p1 as the only photo, position 0 opens the delete action, and the request must
        // carry its photoid.
        tapItem(R.id.recyclerView, 0);
        app.tap("删除");
        assertEquals("p1", app.server.last("photo/photo-del").fields.get("photoid"));
        assertEquals("删除成功", app.toast());

        // After the delete, the first slot no longer holds p1, so tapping it opens the picker
        // instead.
        tapItem(R.id.recyclerView, 0);
        app.tap("从相册选择");
        SignedIn.answer(app, 1004, SignedIn.picked());
        SignedIn.until(app, () -> app.screen().contains("待上传"));
        assertTrue(app.screen(), app.screen().contains("待上传"));

        // Leaving with a pending upload asks whether to save instead of closing. Saving there
        // sends photo/photo-add and returns to MainDelegate.
        SignedIn.click(app, R.id.topbar_back);
        assertTrue(app.screen(), app.screen().contains("您已经上传照片，尚未进行保存，是否现在保存？"));
        app.tap("保存");
        String photo = app.server.last("photo/photo-add").fields.get("photo");
        SignedIn.assertStored(app, photo);
        assertEquals("上传成功", app.toast());
        assertTrue(app.top() instanceof MainDelegate);
    }

    @Test
    public void aRefusedSaveKeepsTheAlbumOpenWithTheUpload() throws Exception {
        app = SignedIn.runner();
        app.reply("photo/photo-add", "{\"code\":\"30001\",\"msg\":\"保存未通过\"}");
        openAlbum();

        // Position 1 is used because p1 still occupies position 0 in this test.
        tapItem(R.id.recyclerView, 1);
        app.tap("从相册选择");
        SignedIn.answer(app, 1004, SignedIn.picked());
        SignedIn.until(app, () -> app.screen().contains("待上传"));
        // The reply carries code 30001, so the editor must stay open, keep the '待上传' item, and not
        // show the success toast.
        app.tap("保存");
        assertTrue(app.server.last("photo/photo-add") != null);
        assertTrue(String.valueOf(app.top()), app.top() instanceof MyXiangCeDelegete);
        assertTrue(app.screen(), app.screen().contains("待上传"));
        assertTrue(app.toast(), !"上传成功".equals(app.toast()));
    }

    @Test
    public void savingWithNoNewPhotoAsksForOne() throws Exception {
        app = SignedIn.runner();
        openAlbum();
        app.tap("保存");
        assertEquals("请上传你喜欢的照片", app.toast());
        assertNull(app.server.last("photo/photo-add"));
    }
}
