/*
 * Runs the app from a plain main method: main starts the local server, runs the nested Start test
 * through JUnitCore, prints any failure traces and exits with 0 on success or 1 otherwise. Start
 * resolves and sets up the launcher activity, advances the main looper for about three seconds,
 * and then draws every open window into one bitmap, printing visible texts along the way.
 */
package com.calvelin.gallery.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Starts the app as a device would, with Robolectric as the host: opens the manifest's launcher
 * activity, lets it run a few seconds, prints the texts on the screen and writes a PNG of it.
 * Run by the README's start command.
 */
public class AppLauncher {

    public static void main(String[] args) {
        // The app's servers: the stand-in server on the hosts file's address.
        StandInServer.start();
        // JUnitCore honours Start's @RunWith, so the test runs in Robolectric's sandbox while main
        // itself stays outside it.
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Robolectric leaves non-daemon threads behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        @SuppressWarnings("unchecked")
        public void start() throws Exception {
            // Registers the media provider under authority "media" before the activity starts, so
            // media queries made during startup find it.
            TestSupport.registerMediaStore();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) takes the first match; with no launcher activity this throws
            // IndexOutOfBoundsException and the run fails.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0).get(0);
            // setup drives create, start, postCreate, resume and visible, so the views exist
            // before the looper is run.
            Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.activityInfo.name), main)
                    .setup();
            // Each of the 30 rounds sleeps 100 ms of real time for work on other threads, then
            // runs main-looper tasks due within the next 100 ms of shadow clock. For example, a
            // task posted with a 3000 ms delay runs in round 30.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }

            // Windows in their stacking order: the activity's below its dialogs.
            List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
            // The sort is ascending by type. The lowest window then sizes the whole bitmap, and
            // get(0) throws if no window is open.
            windows.sort(Comparator.comparingInt(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type));
            View first = windows.get(0);
            Bitmap screen = Bitmap.createBitmap(first.getRootView().getWidth(), first.getRootView().getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screen);
            // Black shows wherever no window draws.
            canvas.drawColor(Color.BLACK);
            System.out.println("== texts on the screen ==");
            for (View root : windows) {
                printTexts(root);
                // Each root is drawn at its own screen offset, so a smaller dialog lands where it
                // would on a device; save and restore undo the translation before the next window.
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
            }
            // The -Dscreen.png property overrides the output path, which is otherwise relative to
            // the working directory; PNG is lossless, so the quality of 100 has no effect.
            String png = System.getProperty("screen.png", "target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen written to " + png + " ==");
        }

        private static void printTexts(View view) {
            // isShown is false if this view or any ancestor is not visible, so hidden subtrees are
            // skipped whole.
            if (!view.isShown()) {
                return;
            }
            // Empty TextViews are skipped; texts print one per line, depth-first in child order.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
