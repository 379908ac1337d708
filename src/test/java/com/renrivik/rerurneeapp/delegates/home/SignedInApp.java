package com.renrivik.rerurneeapp.delegates.home;

import android.app.Dialog;
import android.view.View;

import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.delegates.lanucher.SplashPageDelegate;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Test helper: the app launched with a saved sign-in, on MainDelegate, and taps by view id. */
public final class SignedInApp {

    private SignedInApp() {
    }

    /** What a login would have saved, then LauncherActivity up to MainDelegate. */
    public static AppRunner launch(AppRunner app, String sex) throws Exception {
        LeftPreference.setLoginoutNodtDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY, true);
        LeftPreference.addCustomAppProfile("token", "t1");
        LeftPreference.addCustomAppProfile("sex", sex);
        LeftPreference.addCustomAppProfile("userid", "1001");
        AccountManager.setSignState(true);
        app.reply("my/user_index", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"userid\":\"1001\","
                + "\"face\":\"\",\"is_member\":0,\"rose_num\":12,\"is_face\":1}}");
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        return app;
    }

    /** Opens the mine tab, then the entry with the given label. */
    public static void mineEntry(AppRunner app, String entry) {
        app.tap("我的");
        app.tap(entry);
    }

    /** performClick on the shown view with this id (the open dialogs, then the top screen). */
    public static void click(AppRunner app, int id) {
        View view = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (view == null && dialog.isShowing()) {
                view = dialog.findViewById(id);
            }
        }
        if (view == null && app.top().getView() != null) {
            view = app.top().getView().findViewById(id);
        }
        if (view == null) {
            view = app.controller.get().findViewById(id);
        }
        if (view == null || !view.isShown()) {
            throw new AssertionError("no shown view " + id + " on the screen: " + app.screen());
        }
        view.performClick();
        app.settle();
    }
}
