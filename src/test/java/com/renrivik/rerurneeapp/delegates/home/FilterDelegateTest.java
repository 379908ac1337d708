/*
 * Tests the filter screen opened from the home tab's filter icon and the result list it leads to.
 * openFilter sets the level through index/notify, launches signed in and clicks iv_shaixuan.
 * Filters are set by clicking fields and answering dialogs, then 确定 sends search/get-search-user,
 * whose recorded fields show which filters went out. Results are used for likes and chat, and
 * member-only filters send levels "0" and "1" to different purchase pages.
 */
package com.renrivik.rerurneeapp.delegates.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.renrivik.rerurneeapp.delegates.main.SignedIn;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** Filter and search, opened from the filter icon of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class FilterDelegateTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        app.reply("indexv2/lists", SignedIn.USERS);
        app.reply("search/get-search-user", SignedIn.USERS);
    }

    @After
    public void tearDown() {
        app.close();
    }

    private void openFilter(String isMember) throws Exception {
        app.reply("index/notify", SignedIn.notify(isMember));
        SignedIn.launch(app);
        SignedIn.click(app, R.id.iv_shaixuan);
        assertTrue(app.top() instanceof FilterDelegate);
    }

    /**
     * Returns the view with the given id inside the child at index of the top screen's
     * recyclerView. getChildAt counts laid-out children, so index 0 is the first visible row.
     */
    private static View row(AppRunner app, int index, int id) {
        RecyclerView list = app.top().getView().findViewById(R.id.recyclerView);
        return list.getChildAt(index).findViewById(id);
    }

    @Test
    public void memberFiltersThenLikesAndChatsFromTheResults() throws Exception {
        openFilter("2");
        SignedIn.click(app, R.id.tv_car);
        // getLatestDialog returns the dialog shown last, here the picker opened by the tv_car
        // click.
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker is found by walking the dialog's view tree. setValue(1) selects the entry
        // that tv_car then shows as 已认证. The first 确定 closes the dialog and the second submits the
        // filter.
        findPicker(picker.getWindow().getDecorView()).setValue(1);
        app.tap("确定");
        assertEquals("已认证", ((TextView) app.top().getView().findViewById(R.id.tv_car)).getText().toString());

        app.tap("确定");
        assertTrue(app.top() instanceof FilterListDelegate);
        // Besides is_cart "1" from the picker, the request carries age "20-33" and height
        // "140-200" though this test never set them.
        Map<String, String> f = app.server.last("search/get-search-user").fields;
        assertEquals("1", f.get("is_cart"));
        assertEquals("20-33", f.get("age"));
        assertEquals("140-200", f.get("height"));
        assertTrue(app.screen(), app.texts().contains("小雨"));

        app.reply("user/love", "{\"code\":\"200\",\"msg\":\"心动成功\"}");
        app.touch(row(app, 0, R.id.iv_xindong));
        // to_userid is the id of the first result row, 11.
        assertEquals("11", app.server.last("user/love").fields.get("to_userid"));
        assertEquals("心动成功", app.toast());

        // With this chat/judge reply the chat button leads straight to ChatFragment, and the
        // request is sent with type "1".
        app.reply("chat/judge", "{\"code\":\"20200\",\"data\":{\"is_chated\":\"1\"}}");
        app.touch(row(app, 0, R.id.iv_chat));
        assertEquals("1", app.server.last("chat/judge").fields.get("type"));
        assertTrue(app.top() instanceof ChatFragment);
    }

    @Test
    public void memberOnlyFilterGates_levelZeroAndOne() throws Exception {
        openFilter("0");
        SignedIn.click(app, R.id.tv_house);
        assertTrue(app.top() instanceof SelectMemberDelegate);
        // Close and rebuild so that the level-1 run starts from a fresh launch with setUp's
        // replies missing; openFilter sets notify again.
        app.close();

        app = new AppRunner();
        openFilter("1");
        SignedIn.click(app, R.id.tv_house);
        assertTrue(app.screen(), app.texts().contains("很抱歉！您还不是VIP用户，无法使用高级筛选权限"));
        app.tap("立即开启");
        assertTrue(app.top() instanceof SelectVipPriceDelegate);
    }

    @Test
    public void freeFiltersAndResetForNonMembers() throws Exception {
        openFilter("1");
        ((TextView) app.top().getView().findViewById(R.id.ed_search)).setText("888");
        // 重置 puts tv_car back to 不限. The search text is set again afterwards, so the uid sent is
        // the 777 typed after the reset.
        app.tap("重置");
        assertEquals("不限", ((TextView) app.top().getView().findViewById(R.id.tv_car)).getText().toString());
        ((TextView) app.top().getView().findViewById(R.id.ed_search)).setText("777");
        app.tap("确定");
        Map<String, String> f = app.server.last("search/get-search-user").fields;
        assertEquals("777", f.get("uid"));
        // With nothing picked, age goes out as "20-70" and is_cart is not sent at all.
        assertEquals("20-70", f.get("age"));
        assertNull(f.get("is_cart"));
    }

    @Test
    public void searchErrors_emptyShowsTheMessageAnd101GoesBack() throws Exception {
        // A 201 reply puts its msg on screen after 确定.
        app.reply("search/get-search-user", "{\"code\":\"201\",\"msg\":\"没有找到合适的人\"}");
        openFilter("2");
        app.tap("确定");
        assertTrue(app.screen(), app.texts().contains("没有找到合适的人"));

        // Then a 101 reply with an empty msg. After backing out, waiting and pressing 确定 again,
        // FilterDelegate must still be on top rather than a result list.
        app.reply("search/get-search-user", "{\"code\":\"101\",\"msg\":\"\"}");
        app.controller.get().onBackPressed();
        app.settle();
        app.waitFor(Duration.ofSeconds(1));
        app.tap("确定");
        assertTrue(app.top().toString(), app.top() instanceof FilterDelegate);
    }

    /**
     * Depth-first search of the view tree for the first NumberPicker. It returns null when the
     * tree has none, and the caller's setValue then throws.
     */
    private static NumberPicker findPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
