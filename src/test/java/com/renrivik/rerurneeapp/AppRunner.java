package com.renrivik.rerurneeapp;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.app.Left;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.delegates.lanucher.SplashPageDelegate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * Runs the app as a user would: the stand-in server on a copy of the sample data, the API host
 * and OSS pointed at it, LauncherActivity started, then taps by visible text and reads of the screen.
 */
public class AppRunner {

    public final StubServer server;
    public final File data;
    public ActivityController<LauncherActivity> controller;

    public AppRunner() throws IOException {
        // The app keeps its preferences and some flags in statics, which outlive one test's app.
        clear("PREFERENCES");
        clear("SP_NOT_DEL_ON_LOGINOUT");
        MyApplication.ONCE = false;
        data = Files.createTempDirectory("stubdata").toFile();
        copy(new File("stubs/server/data"), data);
        server = new StubServer(data, 0).start();
        String host = server.apiHost();
        Left.getConfigurator().withApiHost(host).withOss(host + "oss/token", host.replace("/api/", ""));
    }

    /** Writes (or replaces) the reply of an API path, e.g. reply("banner/lists", "{...}"). */
    public AppRunner reply(String path, String json) throws IOException {
        File file = new File(data, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        return this;
    }

    /** What a login would have saved: the consent, a token, the given profile keys and values, signed in. */
    public AppRunner signIn(String... profile) {
        LeftPreference.setLoginoutNodtDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY, true);
        LeftPreference.addCustomAppProfile("token", "t1");
        for (int i = 0; i + 1 < profile.length; i += 2) {
            LeftPreference.addCustomAppProfile(profile[i], profile[i + 1]);
        }
        AccountManager.setSignState(true);
        return this;
    }

    public LauncherActivity launch() {
        controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper until the network calls have answered and the UI is still. */
    public void settle() {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the given time pass on the main looper's clock (count-downs, delayed posts). */
    public void waitFor(Duration duration) {
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
    }

    public Fragment top() {
        return (Fragment) controller.get().getTopFragment();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        if (roots.isEmpty()) {
            roots.add(controller.get().getWindow().getDecorView());
        }
        return roots;
    }

    /** The texts that show: those of the open dialogs, else of the activity. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    public String screen() {
        return String.join(" | ", texts());
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps the shown view whose text is the given one (the open dialogs first): as a touch does,
     * the click goes to that view or, if it takes no clicks, to its nearest ancestor that does.
     */
    public void tap(String text) {
        View view = null;
        for (View root : roots()) {
            view = find(root, text);
            if (view != null) {
                break;
            }
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen: " + screen());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        touch(view);
    }

    /** The shown view with this id: in the open dialogs first, then on the top screen, then anywhere. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        if (top().getView() != null) {
            roots.add(top().getView());
        }
        roots.add(controller.get().getWindow().getDecorView());
        for (View root : roots) {
            View found = shown(root, id);
            if (found != null) {
                return (T) found;
            }
        }
        throw new AssertionError("no shown view " + controller.get().getResources().getResourceEntryName(id) + " on the screen: " + screen());
    }

    /** Taps the shown view with this id (see view), as a touch does. */
    public void click(int id) {
        touch(view(id));
    }

    /** Taps the view as a touch does: a touch lands only on a view that has a size. */
    public void touch(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("0-size view can't be tapped: " + view + " on the screen: " + screen());
        }
        view.performClick();
        settle();
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    public void screenshot(File file) throws IOException {
        View root = roots().get(roots().size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private static void clear(String store) {
        try {
            java.lang.reflect.Field field = LeftPreference.class.getDeclaredField(store);
            field.setAccessible(true);
            ((android.content.SharedPreferences) field.get(null)).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void copy(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                target.mkdirs();
                copy(file, target);
            } else {
                Files.copy(file.toPath(), target.toPath());
            }
        }
    }
}
