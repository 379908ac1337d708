package com.renrivik.rerurneeapp.delegates.mine;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.renrivik.common.imagepicker.bean.ImageItem;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Test steps shared by the "mine" jobs: a signed-in start on the mine tab, taps and typing by id, the picker's answer. */
public final class SignedIn {

    private SignedIn() {
    }

    /** The runner with an OSS token and what a login would have saved. */
    public static AppRunner runner() throws Exception {
        AppRunner app = new AppRunner();
        app.reply("oss/token", "{\"StatusCode\":200,\"AccessKeyId\":\"k\",\"AccessKeySecret\":\"s\",\"SecurityToken\":\"t\",\"Expiration\":\"2099-01-01T00:00:00Z\"}");
        app.signIn("sex", "1");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        return app;
    }

    /** Launches, lets the splash route to the main screen, and taps the 我的 tab. */
    public static void openMine(AppRunner app) {
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        click(app, R.id.layout_mine);
    }

    public static View view(AppRunner app, int id) {
        return app.view(id);
    }

    public static void click(AppRunner app, int id) {
        app.click(id);
    }

    public static void type(AppRunner app, int id, String text) {
        ((TextView) view(app, id)).setText(text);
        app.settle();
    }

    /** Answers the last activity the app started for a result, e.g. the image picker with a picked file. */
    public static Intent answer(AppRunner app, int resultCode, Intent data) {
        ShadowActivity activity = Shadows.shadowOf((Activity) app.controller.get());
        Intent started = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(started, resultCode, data);
        app.settle();
        return started;
    }

    /** What the picker hands back: a real picture file in the extra_result_items list. */
    public static Intent picked() throws Exception {
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(file.getPath()));
        return new Intent().putExtra("extra_result_items", items);
    }

    /** The object behind an OSS URL was PUT to the stand-in server with a body. */
    public static void assertStored(AppRunner app, String url) {
        String file = url.substring(url.lastIndexOf('/') + 1);
        for (StubServer.Request request : app.server.requests()) {
            if (request.method.equals("PUT") && request.path.endsWith(file)) {
                assertTrue(app.server.object(request.path).length > 0);
                return;
            }
        }
        throw new AssertionError("no PUT of " + file + ": " + app.server.requests());
    }

    /** Lets background work (OSS upload, recording) finish, for at most 10 s. */
    public static void until(AppRunner app, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            app.settle();
        }
    }
}
