/*
 * Switches NightModeManager on and off with FeedbackActivity pages open, and counts the
 * NightMaskView children of each decor view. Switching on masks pages already open and pages
 * created later, with one mask per page even when it is switched on twice. Switching off removes
 * every mask.
 */
package com.dorromex.baselib.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.dorromex.baselib.common.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NightModeTest {

    /**
     * Counts only direct children of the decor view, so a count of 2 would mean one page got two
     * masks.
     */
    private static int masks(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            count += decor.getChildAt(i) instanceof NightMaskView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void nightModeMasksOpenAndNewPagesOnceAndUnmasks() {
        NightModeManager manager = NightModeManager.getsInstance();
        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class).setup();
        assertFalse(manager.isNightMode());
        assertEquals(0, masks(first.get()));

        manager.setNightMode(true);
        // A second call with the same value must not add a second mask.
        manager.setNightMode(true);
        assertTrue(manager.isNightMode());
        assertEquals(1, masks(first.get()));
        ActivityController<FeedbackActivity> second = Robolectric.buildActivity(FeedbackActivity.class).setup();
        // A page created while night mode is on gets its mask during setup.
        assertEquals(1, masks(second.get()));

        manager.setNightMode(false);
        assertFalse(manager.isNightMode());
        assertEquals(0, masks(first.get()));
        assertEquals(0, masks(second.get()));
        // Both pages are destroyed at the end, since the manager is a singleton reached through
        // getsInstance.
        first.destroy();
        second.destroy();
    }
}
