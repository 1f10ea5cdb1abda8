/*
 * Checks the hot splash through the activity lifecycle. A page goes to the background and comes
 * back, and only an absence longer than the configured interval starts SplashActivity marked as
 * hot. That splash, built with the permissions granted, must then finish without starting anything
 * further.
 */
package com.dorromex.ad.simplead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The hot splash the app registers at start (place 10022hotSplashRQ, interval 1 s in the config). */
@RunWith(RobolectricTestRunner.class)
public class SimpleHotSplashAdTest {

    @Test
    public void backAfterTheIntervalOpensTheHotSplashWhichOnlyFinishes() throws Exception {
        TestSupport.fetchAdConfig();
        TestSupport.agree();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();

        page.pause().stop(); // the app goes to the background
        page.restart().resume(); // and comes back within the interval
        // Back within the interval, no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        page.pause().stop();
        // A real sleep past the 1 s interval, since the looper clock is not advanced anywhere in
        // this test.
        Thread.sleep(1100);
        page.restart().resume();
        Intent hot = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), hot.getComponent().getClassName());
        // The launch carries isHotSplash as true, and the rest of the test expects this launch to
        // end in finish alone.
        assertTrue(hot.getBooleanExtra("isHotSplash", false));

        // Permissions are granted up front, before the splash activity is created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, hot).setup().get();
        // waitUntil keeps running the main looper until the splash is finishing.
        assertTrue(TestSupport.waitUntil(splash::isFinishing));
        assertNull(shadowOf(app).getNextStartedActivity()); // no second home page
    }
}
