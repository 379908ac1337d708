/*
 * Drives the video list, playback and unlock screens through AppRunner with canned server replies.
 * It then checks the requests the app sent, the texts on screen, toasts and the top screen. Each
 * test builds its own runner with SignedIn.runner and registers replies by endpoint before the
 * screen that asks for them opens; close releases the runner after every test. Video and cover
 * URLs are passed through encrypted so the replies carry the form the screens decrypt, and the
 * tests compare the player's URL with the plain text.
 */
package com.renrivik.rerurneeapp.delegates.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.player.VideoView;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;
import com.renrivik.rerurneeapp.delegates.mine.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Watching and managing videos: my list, another user's list, playback and its unlock overlay. */
@RunWith(RobolectricTestRunner.class)
public class VideoListDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    /** What the server sends: the URL AES-encrypted with the key the screens decrypt with. */
    static String encrypted(String url) throws Exception {
        // ECB with PKCS5 padding takes no IV, so a given URL always encrypts to the same text and
        // the reply JSON can be built inline.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // SecretKeySpec takes the raw UTF-8 bytes of the string, and Cipher.init rejects an AES
        // key that is not 16, 24 or 32 bytes long.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"));
        // NO_WRAP keeps the Base64 on one line, so it sits inside a JSON string without line
        // breaks.
        return Base64.encodeToString(cipher.doFinal(url.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private RecyclerView grid() {
        // Looks the list up again on every call instead of caching it, so after the delete it
        // reports the adapter's current count.
        return (RecyclerView) SignedIn.view(app, R.id.recyclerView);
    }

    @Test
    public void myVideosShowTheirReviewStateARejectedOneIsDeletedAndOnePlaysDecrypted() throws Exception {
        app = SignedIn.runner();
        // The mine tab needs this profile reply, and its userid is what the list header must show
        // as ID:1001.
        app.reply("my/user_index", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"userid\":\"1001\",\"is_member\":0,\"im_status\":1}}");
        // Two items, with del -1 and del 1; the screen must show both review labels, and d2 at
        // position 1 is the row whose close button is tapped below.
        app.reply("dynamic/my-dynamic", "{\"code\":200,\"data\":{\"lists\":["
                + "{\"dynaid\":\"d1\",\"url\":\"" + encrypted("http://v.example/1.mp4") + "\",\"cover\":\"" + encrypted("http://v.example/1.png") + "\",\"del\":-1},"
                + "{\"dynaid\":\"d2\",\"url\":\"" + encrypted("http://v.example/2.mp4") + "\",\"cover\":\"" + encrypted("http://v.example/2.png") + "\",\"del\":1}]}}");
        app.reply("dynamic/del", "{\"code\":\"200\",\"msg\":\"删除成功\"}");
        SignedIn.openMine(app);
        app.tap("我的视频");
        assertTrue(app.top() instanceof VideoListDelegate);
        assertTrue(app.screen(), app.texts().containsAll(java.util.Arrays.asList("我的视频", "ID:1001", "待审核", "已拒绝")));

        // Position 1 is the second item, d2, and its close button posts dynamic/del with that
        // dynaid.
        app.touch(grid().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_close));
        assertEquals("d2", app.server.last("dynamic/del").fields.get("dynaid"));
        assertEquals("删除成功", app.toast());
        // After the success reply the adapter drops the deleted row, so only d1 remains.
        assertEquals(1, grid().getAdapter().getItemCount());

        // Tapping the remaining row opens playback, and the player must get d1's decrypted URL.
        app.touch(grid().findViewHolderForAdapterPosition(0).itemView);
        assertTrue(app.top() instanceof VideoPlayDelegate);
        VideoView player = (VideoView) SignedIn.view(app, R.id.videoplayer);
        assertEquals("http://v.example/1.mp4", player.getUrl());
        assertTrue(player.isPlaying());
        // Playing one's own video sends no dynamic/is-look request, unlike the profile path in the
        // third test.
        assertNull(app.server.last("dynamic/is-look"));
    }

    @Test
    public void anotherUsersListIsAskedByUserIdAndLinksToTheProfile() throws Exception {
        app = SignedIn.runner();
        // The url and cover are empty, yet the header texts checked below must still render.
        app.reply("dynamic/to-dynamic", "{\"code\":200,\"data\":{\"lists\":[{\"dynaid\":\"d9\",\"url\":\"\",\"cover\":\"\",\"del\":1}]}}");
        app.launch();
        // Gives the launch time to reach MainDelegate before the cast on the top screen.
        app.waitFor(java.time.Duration.ofSeconds(2));
        // Only the short-video feed (whose host screen is missing) opens another user's list; this is its call.
        ((MainDelegate) app.top()).start(VideoListDelegate.newInstance("video", "小雨", "11", "", "26岁 教师", "", "杭州"));
        // settle lets the new screen request dynamic/to-dynamic and bind the reply before the
        // asserts run.
        app.settle();
        // Another user's list is requested by touserid, which here is the third argument passed to
        // newInstance.
        assertEquals("11", app.server.last("dynamic/to-dynamic").fields.get("touserid"));
        // The name gets the 的视频 suffix, the other arguments show as texts, and a 主页 link appears.
        assertTrue(app.screen(), app.texts().containsAll(java.util.Arrays.asList("小雨的视频", "26岁 教师", "杭州", "主页")));
        // Review labels belong only to one's own list, so del 1 here shows no 已拒绝.
        assertFalse(app.texts().contains("已拒绝"));
        app.tap("主页");
        assertTrue(String.valueOf(app.top()), app.top() instanceof RecommendDetailsDelegate);
    }

    @Test
    public void aProfileVideoIsLockedUntilTheViewerHasOneAndShowsWhenTheirsIsInReview() throws Exception {
        app = SignedIn.runner();
        // USERS and DETAIL come from the main package's SignedIn helper, not from the mine helper
        // used elsewhere in this class.
        app.reply("indexv2/lists", com.renrivik.rerurneeapp.delegates.main.SignedIn.USERS);
        // The detail reply is edited so the profile carries video d5 with an encrypted URL.
        app.reply("user/touser_index", com.renrivik.rerurneeapp.delegates.main.SignedIn.DETAIL
                .replace("{\"is_dynamic\":0}", "{\"is_dynamic\":1,\"dynaid\":\"d5\",\"url\":\"" + encrypted("http://v.example/5.mp4") + "\"}"));
        // is-look answers 201 (not yet watchable), and is-selected status 1 makes the overlay show
        // the in-review wording instead of the server message.
        app.reply("dynamic/is-look", "{\"code\":\"201\",\"msg\":\"上传视频后可观看\"}");
        app.reply("dynamic/is-selected", "{\"code\":\"200\",\"data\":{\"status\":\"1\"}}");
        app.launch();
        app.waitFor(java.time.Duration.ofSeconds(2));
        com.renrivik.rerurneeapp.delegates.main.SignedIn.tapRow(app, "小雨");
        SignedIn.click(app, R.id.iv_play);
        assertTrue(app.top() instanceof VideoPlayDelegate);
        // The lock check asks by the profile owner's touserid, 11.
        assertEquals("11", app.server.last("dynamic/is-look").fields.get("touserid"));
        assertTrue(app.screen(), app.texts().contains("你的视频审核中，通过后可观看"));
        assertFalse(app.texts().contains("上传视频后可观看"));
        // The player still receives the decrypted URL while the unlock overlay covers it.
        assertEquals("http://v.example/5.mp4", ((VideoView) SignedIn.view(app, R.id.videoplayer)).getUrl());

        // Replacing the reply before the next open makes that open see status 0.
        app.reply("dynamic/is-selected", "{\"code\":\"200\",\"data\":{\"status\":\"0\"}}");
        app.tap("返回");
        SignedIn.click(app, R.id.iv_play);
        // With status 0 the overlay shows the server's is-look message instead.
        assertTrue(app.screen(), app.texts().contains("上传视频后可观看"));
        // 去录制 leads from the overlay to the video dynamic screen.
        app.tap("去录制");
        assertTrue(app.top() instanceof VideoDynamicDelegate);
        assertTrue(app.texts().contains("视频动态"));

        // Once is-look answers 200, the next open must hide layout_unlock.
        app.reply("dynamic/is-look", "{\"code\":\"200\"}");
        app.tap("返回");
        SignedIn.click(app, R.id.iv_play);
        assertEquals(View.GONE, app.top().getView().findViewById(R.id.layout_unlock).getVisibility());
    }

    @Test
    public void aRejectedVideoWhoseCoverDoesNotDecryptStillShowsItsStateAndCanBeDeleted() throws Exception {
        app = SignedIn.runner();
        app.reply("my/user_index", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"userid\":\"1001\",\"is_member\":0,\"im_status\":1}}");
        app.reply("dynamic/my-dynamic", "{\"code\":200,\"data\":{\"lists\":["
                + "{\"dynaid\":\"d3\",\"url\":\"" + encrypted("http://v.example/3.mp4") + "\",\"cover\":\"abc\",\"del\":1}]}}");
        app.reply("dynamic/del", "{\"code\":\"200\",\"msg\":\"删除成功\"}");
        SignedIn.openMine(app);
        app.tap("我的视频");
        assertTrue(app.screen(), app.texts().contains("已拒绝"));

        app.touch(grid().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_close));
        // Deleting the only item still posts its dynaid.
        assertEquals("d3", app.server.last("dynamic/del").fields.get("dynaid"));
    }
}
