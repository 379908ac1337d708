package com.renrivik.rerurneeapp;

import android.content.pm.PackageManager;

import com.renrivik.rerurneeapp.delegates.mine.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start (not part of the test run): launches LauncherActivity against the stand-in server and
 * its sample data, taps the texts given in -Dtaps (comma separated; "+5s" lets 5 seconds pass,
 * "id=text" types the text into the view with that id, "#id" taps the view with that id, "allow"
 * grants the permissions that the app asks for, "pick" answers the image picker with a picture),
 * prints the top delegate and the visible texts, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner app = new AppRunner();
        app.launch();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.matches("\\+\\d+s")) {
                app.waitFor(Duration.ofSeconds(Long.parseLong(tap.substring(1, tap.length() - 1))));
            } else if (tap.contains("=")) {
                String[] field = tap.split("=", 2);
                android.view.View root = app.top().getView();
                ((android.widget.TextView) root.findViewById(root.getResources().getIdentifier(field[0], "id",
                        root.getContext().getPackageName()))).setText(field[1]);
                app.settle();
            } else if (tap.equals("allow")) {
                // the user allows the permissions that the app asks for
                android.app.Activity activity = app.controller.get();
                Shadows.shadowOf(activity.getApplication()).grantPermissions(activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            } else if (tap.equals("pick")) {
                // the image picker hands back a picture
                SignedIn.answer(app, 1004, SignedIn.picked());
            } else if (tap.startsWith("#")) {
                app.click(app.controller.get().getResources().getIdentifier(tap.substring(1), "id",
                        app.controller.get().getPackageName()));
            } else if (!tap.isEmpty()) {
                app.tap(tap);
            }
        }
        System.out.println("screen: " + app.top().getClass().getSimpleName());
        System.out.println("texts: " + app.screen());
        app.screenshot(new File("target/start.png"));
        System.out.println("screenshot: target/start.png");
        app.close();
    }
}
