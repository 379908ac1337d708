package com.renrivik.rerurneeapp.pay;

import com.renrivik.rerurneeapp.AppRunner;

import java.time.Duration;

/** Test helper: what a login saves, LauncherActivity up to MainDelegate, then the mine tab of a user with this is_member. */
public final class SignedInBuyer {

    private SignedInBuyer() {
    }

    public static void openMineTab(AppRunner app, int isMember) throws Exception {
        app.signIn();
        app.reply("my/user_index", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"userid\":\"1001\",\"face\":\"\","
                + "\"is_member\":" + isMember + ",\"edit_time\":\"2026-05-01\",\"is_face\":1}}");
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        app.tap("我的");
    }
}
