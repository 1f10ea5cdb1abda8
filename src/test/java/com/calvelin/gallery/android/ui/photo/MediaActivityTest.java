/*
 * Robolectric tests for MediaActivity as a picker. setUp writes three media, and the tests open
 * the picker three ways: in choice mode through ARouter, with an isPick extra, and through
 * ACTION_PICK for video. Choice mode counts ticks from both the grid and the preview in its title
 * and returns the whole selection through PhotoSelector. The single-pick modes return one tapped
 * medium's Uri and finish.
 */
package com.calvelin.gallery.android.ui.photo;

import static com.calvelin.gallery.android.ui.photo.PhotoScreens.MINUTE;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.NOON;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.grid;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.media;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.medium;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.row;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.data.PhotoSelector;
import com.calvelin.gallery.android.data.entity.Medium;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The picker (/gallery/media): choice mode with the count in the title, isPick, and ACTION_PICK. */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

    /**
     * Grid rows after this: one header, then a, b and c, newest first.
     */
    @Before
    public void setUp() throws Exception {
        File storage = PhotoScreens.storage();
        media(storage, "DCIM/Camera/a.jpg", NOON - MINUTE);
        media(storage, "DCIM/Camera/b.mp4", NOON - 2 * MINUTE);
        media(storage, "DCIM/Camera/c.jpg", NOON - 3 * MINUTE);
    }

    @Test
    public void choiceModeCountsInTitleAndReturnsTheSelection() {
        // A one-photo album's delete mode left a limit of one behind.
        PhotoSelector.INSTANCE.setMaxSelectCount(1);
        // The ARouter route starts the picker; PhotoScreens.started fetches the intent so
        // Robolectric can build it.
        ARouter.getInstance().build("/gallery/media").withBoolean("choice_mode", true).navigation();
        ActivityController<MediaActivity> controller =
                Robolectric.buildActivity(MediaActivity.class, PhotoScreens.started(MediaActivity.class)).setup();
        MediaActivity picker = controller.get();
        // Before any tick, the title and subtitle show the fixed prompts.
        assertEquals("照片库", text(picker.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("请选择图片", text(picker.getWindow().getDecorView(), R.id.tvSubTitle));
        RecyclerView list = grid(fragment(picker), 4);

        row(list, 1).findViewById(R.id.cbGridPhoto).performClick();
        assertEquals("已选1项", text(picker.getWindow().getDecorView(), R.id.tvTitle));
        row(list, 3).findViewById(R.id.cbGridPhoto).performClick();
        // The second tick passes the limit of 1, so choice mode does not keep that limit.
        assertEquals("已选2项", text(picker.getWindow().getDecorView(), R.id.tvTitle));

        // The preview's check box counts too.
        row(list, 2).performClick();
        // Pausing the picker mirrors leaving it for the preview; the resume below must refresh the
        // count.
        controller.pause();
        PhotoPreviewActivity preview = PhotoScreens.follow(PhotoPreviewActivity.class);
        // Ticks b, the tapped medium, from the preview.
        preview.findViewById(R.id.checkBox).performClick();
        controller.resume();
        assertEquals("已选3项", text(picker.getWindow().getDecorView(), R.id.tvTitle));

        shadowOf(picker).clickMenuItem(R.id.menu_complete);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // Compared as sets, so the order of selection does not matter.
        assertEquals(new HashSet<>(Arrays.asList(medium(list, 1), medium(list, 2), medium(list, 3))),
                new HashSet<>(PhotoSelector.INSTANCE.selectItemsToList()));
    }

    @Test
    public void isPickAndActionPickReturnOneUriOfTheirKind() {
        // With isPick alone the grid has three rows, the header with a and c, so medium 2 is c.
        MediaActivity pick = Robolectric.buildActivity(MediaActivity.class,
                new Intent().putExtra("isPick", true)).setup().get();
        RecyclerView images = grid(fragment(pick), 3);
        Medium c = medium(images, 2);
        row(images, 2).performClick();
        // A single tap returns at once, without a complete step.
        assertPicked(pick, c);

        Intent external = new Intent(Intent.ACTION_PICK).setType("video/*");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(external, 0);
        // The package manager resolves the video ACTION_PICK to MediaActivity first.
        assertEquals(MediaActivity.class.getName(), found.get(0).activityInfo.name);
        MediaActivity videoPick = Robolectric.buildActivity(MediaActivity.class, external).setup().get();
        RecyclerView videos = grid(fragment(videoPick), 2);
        Medium b = medium(videos, 1);
        assertTrue(b.isVideo());
        row(videos, 1).performClick();
        assertPicked(videoPick, b);
    }

    private static void assertPicked(MediaActivity picker, Medium medium) {
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result's data is the picked medium's Uri.
        assertEquals(medium.getUri(), shadow.getResultIntent().getData());
        assertTrue(picker.isFinishing());
    }

    private static SimplePhotoFragment fragment(MediaActivity picker) {
        // The grid fragment sits in R.id.frame.
        return (SimplePhotoFragment) picker.getSupportFragmentManager().findFragmentById(R.id.frame);
    }
}
