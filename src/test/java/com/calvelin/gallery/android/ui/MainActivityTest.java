/*
 * Checks the home screen under Robolectric. One test goes from the launcher's splash through its
 * agreement dialog to home and switches tabs. One feeds tab and push extras through the intents
 * home receives, and one presses back twice. The private helpers read the nav host's current
 * fragment, read label views by reflection and build push intents.
 */
package com.calvelin.gallery.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.ui.album.AlbumFragment;
import com.calvelin.gallery.android.ui.photo.IndexPhotoFragment;
import com.calvelin.gallery.android.ui.photo.MediaActivity;
import com.calvelin.gallery.android.ui.photo.PhotoScreens;
import com.calvelin.gallery.android.ui.prettify.PrettifyFragment;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.dorromex.ad.web.YYAdH5Activity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Home (MainActivity, /gallery/homepage): its start from the splash, the tabs, the extras and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        PhotoScreens.storage();
        // Granting these beforehand makes the app's checks for them succeed, so no permission
        // request interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
    }

    @Test
    public void splashOpensHomeOnThePhotosTabWithPlainTabs() throws Exception {
        // Clears any agreement a previous test stored, so the splash shows its dialog again.
        TestSupport.forgetAgreement();
        Activity splash = TestSupport.startLauncher();
        // Confirm is clicked on the latest shown dialog, the agreement dialog, which lets the
        // splash go on.
        ShadowDialog.getLatestDialog().findViewById(com.dorromex.baselib.R.id.bt_confirm).performClick();
        // Permissions granted, then the 3 s timer.
        assertTrue(TestSupport.waitUntil(splash::isFinishing));
        MainActivity home = PhotoScreens.follow(MainActivity.class);

        BottomNavigationView nav = home.findViewById(R.id.navView);
        assertEquals(R.id.navigation_photo, nav.getSelectedItemId());
        assertTrue(tab(home) instanceof IndexPhotoFragment);
        // closeAnimation: both labels of every item have one size, so nothing scales.
        BottomNavigationMenuView menu = (BottomNavigationMenuView) nav.getChildAt(0);
        // One item view per tab: photos, album and prettify.
        assertEquals(3, menu.getChildCount());
        for (int i = 0; i < 3; i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) menu.getChildAt(i);
            // smallLabel and largeLabel are private fields read through label; a delta of 0
            // requires exactly equal sizes.
            assertEquals(label(item, "smallLabel").getTextSize(), label(item, "largeLabel").getTextSize(), 0f);
        }

        home.findViewById(R.id.navigation_album).performClick();
        // waitUntil's result is ignored here; the assert on the next line reports a tab that never
        // switched.
        TestSupport.waitUntil(() -> tab(home) instanceof AlbumFragment);
        assertTrue(tab(home) instanceof AlbumFragment);
        home.findViewById(R.id.navigation_prettify).performClick();
        TestSupport.waitUntil(() -> tab(home) instanceof PrettifyFragment);
        assertTrue(tab(home) instanceof PrettifyFragment);
    }

    @Test
    public void tabExtraAndPushDataAreFollowed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", 2)).setup();
        MainActivity home = controller.get();
        BottomNavigationView nav = home.findViewById(R.id.navView);
        assertEquals(R.id.navigation_prettify, nav.getSelectedItemId());
        // newIntent delivers to the running activity, so this checks onNewIntent as well as the
        // starting intent.
        controller.newIntent(new Intent().putExtra("tab", 1));
        assertEquals(R.id.navigation_album, nav.getSelectedItemId());

        // A push of type app carries a route path; this one opens MediaActivity.
        controller.newIntent(push("app", "/gallery/media"));
        PhotoScreens.started(MediaActivity.class);
        // Type h5 opens the in-app web activity with the address in its url extra.
        controller.newIntent(push("h5", "http://www.app-site.example/news"));
        assertEquals("http://www.app-site.example/news", PhotoScreens.started(YYAdH5Activity.class).getStringExtra("url"));
        // Type uri leaves the app: a plain VIEW intent with the address as its data.
        controller.newIntent(push("uri", "http://www.app-site.example/a"));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://www.app-site.example/a"), view.getData());
    }

    @Test
    public void backTwiceOnPhotosLeaves() {
        MainActivity home = PhotoScreens.home();
        home.onBackPressed();
        // Lets anything the first press posted run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        assertTrue(PhotoScreens.toasted("再次点击退出APP"));
        // A second press with no clock advance finishes home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private static Intent push(String type, String url) {
        // Nothing is escaped, so type and url must not hold quotes or backslashes; push("h5", "u")
        // gives {"type":"h5","url":"u"}.
        return new Intent().putExtra("data", "{\"type\":\"" + type + "\",\"url\":\"" + url + "\"}");
    }

    private static Fragment tab(MainActivity home) {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.navHostFragment);
        // The primary navigation fragment is the current tab's fragment, or null before one is
        // set.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static TextView label(BottomNavigationItemView item, String name) throws ReflectiveOperationException {
        // Throws NoSuchFieldException if the library has no field by this name, which fails the
        // test.
        Field field = BottomNavigationItemView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (TextView) field.get(item);
    }
}
