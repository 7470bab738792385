/*
 * main starts the backend first and passes its base URL to the app through the maison.server
 * system property. It then runs the test with JUnitCore, stops the server, prints each failure's
 * trace and exits with 0 or 1. The test chains launch, nextScreen and show: each screen an
 * activity starts is launched in turn. The step field is shared by every show call and numbers the
 * printed lines and PNG files in order.
 */
package com.tech.maison.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tech.maison.R;
import com.tech.maison.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric against the backend replacement of stubs/backend.
 * It launches the manifest's launcher (with MyApplication from the manifest), follows the screens
 * it opens until the splash has shown its ad and counted down, taps the enter screen's login, and
 * after each step prints the activity on top with its visible texts and saves a PNG of it under
 * target/start/.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer();
        server.start();
        System.setProperty("maison.server", server.getBaseUrl());
        System.out.println("backend replacement on " + server.getBaseUrl());
        // JUnitCore runs the class inside this JVM, so the system property set above is visible to
        // the test.
        Result result = new JUnitCore().run(AppStart.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // System.exit ends the JVM even if threads are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private int step = 0;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = launch(launch);
        show(main, "launcher started");

        // launch needs a non-null intent, so this step requires the launcher to have already
        // started another screen.
        Activity splash = launch(nextScreen(main));
        String last = "";
        // Polls for at most 20000 ms until the splash is finishing. Each round idles the main
        // looper so posted work runs, and a new step is printed only when the visible texts have
        // changed since the last round.
        long deadline = System.currentTimeMillis() + 20000;
        while (!splash.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            String texts = texts(splash);
            if (!texts.equals(last)) {
                last = texts;
                show(splash, "splash");
            }
            // The real 100 ms sleep gives other threads real time to progress between idles.
            Thread.sleep(100);
        }
        // If the deadline passed, the splash may still be running. Any screen it started is still
        // followed, and the run ends quietly if there is none.
        Intent next = nextScreen(splash);
        if (next != null) {
            Activity enter = launch(next);
            show(enter, "splash routed");
            // The click runs synchronously, so any activity it starts is already queued on the
            // shadow when nextScreen reads it.
            enter.findViewById(R.id.enter_login).performClick();
            next = nextScreen(enter);
            if (next != null) {
                show(launch(next), "login tapped");
            }
        }
    }

    /** The latest screen the activity started (permission requests are passed over). */
    private static Intent nextScreen(Activity activity) {
        Intent intent;
        // Intents without a component are taken off the queue and skipped. The loop stops at the
        // first intent that names a class.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        // The class is loaded by the name in the intent's component, so only explicit intents can
        // be launched. A class that is not an Activity makes asSubclass throw ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup drives create, start, postCreate, resume and visible. Idling afterwards runs what
        // those callbacks posted.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void show(Activity activity, String what) throws Exception {
        View root = activity.getWindow().getDecorView();
        // step is incremented before use, so the first file name starts with 1- followed by the
        // activity's simple name.
        step++;
        File png = new File("target/start/" + step + "-" + activity.getClass().getSimpleName() + ".png");
        savePng(root, png);
        System.out.println("[" + step + "] " + what + ": on top " + activity.getClass().getName()
                + " texts " + texts(activity) + " -> " + png.getPath());
    }

    /** Draws the view (NATIVE graphics) into a PNG file. */
    static void savePng(View root, File png) throws Exception {
        png.getParentFile().mkdirs();
        // The size is clamped to at least 1 by 1, because createBitmap rejects a zero width or
        // height, which a view not yet laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode, draw renders real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static String texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // List.toString gives the form [a, b], so two results are equal exactly when the same
        // strings appear in the same order.
        return texts.toString();
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown, because it or an ancestor is hidden, adds nothing, and its
        // children are never visited.
        if (!view.isShown()) {
            return;
        }
        // Texts are collected depth-first in child order, and empty TextViews are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
