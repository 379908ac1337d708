package com.renrivik.rerurneeapp.delegates.home;

import com.renrivik.rerurneeapp.AppRunner;

import java.time.Duration;

/** Test helper: the app launched with a saved sign-in, on MainDelegate, and taps by view id. */
public final class SignedInApp {

    private SignedInApp() {
    }

    /** What a login would have saved, then LauncherActivity up to MainDelegate. */
    public static AppRunner launch(AppRunner app, String sex) throws Exception {
        app.signIn("sex", sex, "userid", "1001");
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

    public static void click(AppRunner app, int id) {
        app.click(id);
    }
}
