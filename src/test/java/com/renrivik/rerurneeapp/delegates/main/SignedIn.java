/*
 * Test helpers for the signed-in main screens. They offer canned JSON replies for a two-user list,
 * one user detail and the index/notify answer, a launcher that saves a login and waits past the
 * splash, and view lookups. tapRow finds a shown TextView by its exact text anywhere in the
 * activity window and touches its nearest clickable ancestor. Rows whose text view is not itself
 * clickable still respond that way.
 */
package com.renrivik.rerurneeapp.delegates.main;

import android.view.View;
import android.widget.TextView;

import com.renrivik.rerurneeapp.AppRunner;

import java.time.Duration;

/** Test help for the signed-in screens: what a login saves, then taps by id or on list rows. */
public class SignedIn {

    /**
     * Two users: id 11 is a member (is_member 2, hot 1) and id 12 is not (is_member 0, hot 0).
     */
    public static final String USERS = "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"is_recommend\":1,\"lists\":["
            + "{\"userid\":11,\"im_name\":\"u11\",\"face\":\"\",\"username\":\"小雨\",\"age\":26,\"height\":163,\"address\":\"杭州\",\"education\":\"4\",\"is_member\":2,\"hot\":1,\"sortId\":\"s1\"},"
            + "{\"userid\":12,\"im_name\":\"u12\",\"face\":\"\",\"username\":\"阿梅\",\"age\":28,\"height\":160,\"address\":\"苏州\",\"education\":\"3\",\"is_member\":0,\"hot\":0,\"sortId\":\"s2\"}]}}";

    /**
     * Detail of user 11, matching the first USERS row.
     */
    public static final String DETAIL = "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"is_coin\":\"1\",\"is_friend\":0,\"rose_unlock_num\":3,\"hot\":1,"
            + "\"photo\":[{\"thumb\":\"\"}],\"basic\":{\"userid\":\"11\",\"im_name\":\"u11\",\"username\":\"小雨\",\"age\":\"26\",\"sex\":2,\"height\":\"163\","
            + "\"province\":\"浙江\",\"address\":\"杭州\",\"description\":\"喜欢旅行\",\"is_sms\":\"1\",\"hobby\":[],\"label\":[{\"content\":\"爱笑\"}]},"
            + "\"selection\":{\"age\":\"25-30\"},\"dynamic\":{\"is_dynamic\":0}}}";

    /**
     * isMember is pasted between quotes as it stands, so callers pass plain values such as "0" or
     * "2". A quote inside it would break the JSON.
     */
    public static String notify(String isMember) {
        return "{\"code\":\"200\",\"data\":{\"is_member\":\"" + isMember + "\",\"is_buy_vip\":\"0\",\"is_hi\":1,\"userid\":\"5\"}}";
    }

    /** Saves a login (token, age, sex), launches and waits for the splash to route to the main screen. */
    public static void launch(AppRunner app) {
        app.signIn("age", "30", "sex", "1");
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
    }

    /**
     * Forwards to AppRunner unchanged.
     */
    public static void click(AppRunner app, int id) {
        app.click(id);
    }

    /**
     * The view type T is taken from the caller's assignment.
     */
    public static <T extends View> T shown(AppRunner app, int id) {
        return app.view(id);
    }

    /** Taps the list row that shows this text (the nearest clickable parent of the text). */
    public static void tapRow(AppRunner app, String text) {
        View view = find(app.controller.get().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen: " + app.screen());
        }
        // Climbs until it reaches a clickable view or a parent that is not a View. If nothing up
        // the chain is clickable, the top view the walk stopped at is touched.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        app.touch(view);
    }

    /**
     * Depth-first search that skips hidden subtrees and scans children from last to first. Where
     * two shown views carry the same text, the later child, which is drawn on top, wins.
     * contentEquals compares styled text by its characters.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
