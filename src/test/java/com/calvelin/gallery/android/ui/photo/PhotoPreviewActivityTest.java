/*
 * Drives the preview screen as the Photos tab opens it. PhotoScreens writes media files with set
 * modified times, the tab's grid is awaited until it holds the expected rows, a row is clicked and
 * the started preview activity is built. The tests then check the pager's pages and fragment
 * kinds, the bars and action routes, and deletion through confirm dialogs. They also check the
 * video player's play, pause, seek, full-screen, replay and error states. Work the app does later
 * or off the main thread is awaited with TestSupport.waitUntil or by idling the main looper for
 * set times.
 */
package com.calvelin.gallery.android.ui.photo;

import static com.calvelin.gallery.android.ui.photo.PhotoScreens.MINUTE;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.NOON;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.grid;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.idleFor;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.media;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.row;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.started;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.exifinterface.media.ExifInterface;
import androidx.viewpager.widget.ViewPager;

import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.adapter.PhotoPagerAdapter;
import com.calvelin.gallery.android.ui.MainActivity;
import com.calvelin.gallery.android.widgets.player.VideoPlayer;
import com.calvelin.gallery.android.widgets.player.VideoPlayerController;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The preview (/gallery/photo/preview) as the Photos tab opens it: pages, bars, actions, delete, the video player. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    /**
     * Root of the emptied external storage, prepared again before each test.
     */
    private File storage;

    @Before
    public void setUp() {
        // This also grants storage permissions and clears the photo selection, so each test starts
        // with nothing selected.
        storage = PhotoScreens.storage();
    }

    /** Taps the Photos tab's row at that position and opens the preview it starts. */
    private static PhotoPreviewActivity preview(int rows, int position) {
        // rows must equal the grid's final row count, section headers included, or the wait inside
        // grid fails.
        row(grid(PhotoScreens.photosTab(PhotoScreens.home()), rows), position).performClick();
        // Builds the activity from the intent the click started, so its fragments and views are
        // live.
        return PhotoScreens.follow(PhotoPreviewActivity.class);
    }

    private static PhotoPagerAdapter pages(PhotoPreviewActivity preview) {
        // The adapter holds the media list and the fragment made for each page.
        return (PhotoPagerAdapter) ((ViewPager) preview.findViewById(R.id.photoPager)).getAdapter();
    }

    @Test
    public void pagesByKindTapTogglesBarsEditAndPrettifyRoute() throws Exception {
        File photo = media(storage, "DCIM/Camera/a.jpg", NOON);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Saving EXIF rewrites the file and its modified time, so the time is set again; a.jpg at
        // NOON - MINUTE stays the newest of the three.
        photo.setLastModified(NOON - MINUTE);
        media(storage, "DCIM/Camera/b.gif", NOON - 2 * MINUTE);
        media(storage, "DCIM/Camera/c.mp4", NOON - 3 * MINUTE);

        // Four rows are one section header and the three media, newest first, so row 2 is b.gif
        // and the preview opens on page 1.
        PhotoPreviewActivity preview = preview(4, 2);
        ViewPager pager = preview.findViewById(R.id.photoPager);
        PhotoPagerAdapter pages = pages(preview);
        assertEquals(3, pages.getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pages.getCurrentFragment(1) instanceof GifItemFragment);
        pager.setCurrentItem(0);
        TestSupport.waitUntil(() -> pages.getCurrentFragment(0) != null);
        SubsamplingScaleImageView image = pages.getCurrentFragment(0).requireView().findViewById(R.id.subsamplingView);
        // The rotate-90 EXIF tag shows up as the image view's orientation.
        assertEquals(90, image.getOrientation());

        // Each tap on the image toggles the action bar.
        image.performClick();
        assertFalse(preview.getSupportActionBar().isShowing());
        image.performClick();
        assertTrue(preview.getSupportActionBar().isShowing());

        preview.findViewById(R.id.tvActionEdit).performClick();
        // Edit passes the current page's medium as data.
        assertEquals(pages.getMedia().get(0), started(PhotoPrettifyActivity.class).getParcelableExtra("data"));
        preview.findViewById(R.id.tvActionPrettify).performClick();
        // The prettify action goes back home with tab 2; because getIntExtra defaults to 0, a
        // missing extra cannot pass.
        assertEquals(2, started(MainActivity.class).getIntExtra("tab", 0));

        pager.setCurrentItem(2);
        TestSupport.waitUntil(() -> pages.getCurrentFragment(2) != null);
        assertTrue(pages.getCurrentFragment(2) instanceof VideoItemFragment);
        // On a video page the action row is hidden, and delete is offered from the toolbar
        // instead.
        assertEquals(View.GONE, preview.findViewById(R.id.actionLayout).getVisibility());
        assertTrue(deleteShown(preview));
    }

    @Test
    public void afterDeletesPagesAndActionsMatchWhatIsLeft() throws Exception {
        File a = media(storage, "DCIM/Camera/a.jpg", NOON - MINUTE);
        File b = media(storage, "DCIM/Camera/b.gif", NOON - 2 * MINUTE);
        File c = media(storage, "DCIM/Camera/c.mp4", NOON - 3 * MINUTE);
        // Row 1 is a.jpg, so the first delete removes it.
        PhotoPreviewActivity preview = preview(4, 1);
        PhotoPagerAdapter pages = pages(preview);

        confirm(preview, R.id.tvActionDel, "确定删除这1张照片吗？");
        assertTrue(TestSupport.waitUntil(() -> pages.getCount() == 2));
        assertFalse(a.exists());
        // The page shown is the GIF now, which the editor refuses.
        preview.findViewById(R.id.tvActionEdit).performClick();
        // The refusal is a toast, and no editor is started.
        assertTrue(PhotoScreens.toasted("GIF图不支持该功能"));

        confirm(preview, R.id.tvActionDel, "确定删除这1张照片吗？");
        assertTrue(TestSupport.waitUntil(() -> pages.getCount() == 1));
        assertFalse(b.exists());
        // Only the video is left, so the screen looks as it does on a video page.
        assertEquals(View.GONE, preview.findViewById(R.id.actionLayout).getVisibility());
        assertTrue(deleteShown(preview));

        ((Toolbar) preview.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        // The delete item is run straight from the toolbar menu, and the dialog it opens must ask
        // about a video, not a photo.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除这1个视频吗？", text(dialog.getWindow().getDecorView(), android.R.id.message));
        // button1 is the dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        // Deleting the last medium leaves the pager empty.
        assertTrue(TestSupport.waitUntil(() -> pages.getCount() == 0));
        assertFalse(c.exists());
    }

    @Test
    public void videoPlaysPausesSeeksShowsTimesAndGoesFullScreen() throws Exception {
        // A 65-second video; the last argument is the duration the metadata reader reports.
        File video = media(storage, "DCIM/Camera/c.mp4", NOON - MINUTE, 65_000);
        // Two rows: the section header and the one video.
        PhotoPreviewActivity preview = preview(2, 1);
        // The host decodes no video: the platform player is told the file's length, as a codec would.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preview, pages(preview).getMedia().get(0).getUri()),
                new ShadowMediaPlayer.MediaInfo(65_000, 0));
        VideoPlayer player = pages(preview).getCurrentFragment(0).requireView().findViewById(R.id.player);
        // 65 000 ms shows as 01:05 in minutes and seconds.
        assertEquals("01:05", text(player, R.id.tvTotalTime));
        assertEquals("00:00", text(player, R.id.tvCurrentTime));

        player.findViewById(R.id.ivStart).performClick();
        // The host draws no textures, so the window's surface is handed to the player here.
        find(player, TextureView.class).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 180);
        assertTrue(TestSupport.waitUntil(player::isPlaying));
        // Two seconds of simulated time move the shadow player to 2 000 ms.
        idleFor(2_000);
        assertEquals("00:02", text(player, R.id.tvCurrentTime));
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // Progress is a percentage: 2 000 / 65 000 is about 3.1, shown as 3.
        assertEquals(3, seekBar.getProgress());

        player.findViewById(R.id.ivStart).performClick();
        assertTrue(player.isPaused());
        // Kept to show that the position does not move while paused.
        long pausedAt = player.getCurrentPosition();
        // Controls shown while paused stay until tapped away.
        find(player, VideoPlayerController.class).performClick();
        // After eight seconds the position is unchanged and the start button is still shown.
        idleFor(8_000);
        assertEquals(pausedAt, player.getCurrentPosition());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ivStart).getVisibility());

        // Dropping the thumb in the middle plays on from there.
        seekBar.setProgress(50);
        // Calls the controller's seek-bar listener directly, as lifting a finger would.
        find(player, VideoPlayerController.class).onStopTrackingTouch(seekBar);
        assertTrue(player.isPlaying());
        idleFor(1_000);
        // 50% of 65 000 ms is 32 500; one more second gives 33 500, shown as 00:33.
        assertEquals("00:33", text(player, R.id.tvCurrentTime));

        player.findViewById(R.id.ivFullScreen).performClick();
        assertTrue(player.isFullScreen());
        // Full screen requests landscape, and the video toolbar is looked up from the root view.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, preview.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.getRootView().findViewById(R.id.videoToolbar).getVisibility());
        player.getRootView().findViewById(R.id.ivFullScreen).performClick();
        assertTrue(player.isNormal());
        // Leaving full screen returns the request to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.getRequestedOrientation());

        // A new player plays on the kept texture; the replay after the end starts from the beginning.
        player.releasePlayer();
        // With 60 000 passed to start and 6 seconds idled, play runs past the 65-second end, so
        // the complete view can be clicked to replay.
        player.start(60_000L);
        assertTrue(TestSupport.waitUntil(player::isPlaying));
        idleFor(6_000);
        // The replay must restart near the beginning, under one second in.
        player.findViewById(R.id.complete).performClick();
        assertTrue(TestSupport.waitUntil(player::isPlaying));
        assertTrue(player.getCurrentPosition() < 1_000);

        // With the file gone, the new player cannot open it and reports an error.
        video.delete();
        player.releasePlayer();
        player.start();
        assertTrue(player.isError());
    }

    /** Whether the action bar shows its delete item, once the menu has been made again. */
    private static boolean deleteShown(PhotoPreviewActivity preview) {
        Toolbar toolbar = preview.findViewById(R.id.toolBar);
        // The menu is rebuilt after the pages change, so the item may be missing at first; the
        // result is whether the wait succeeded.
        return TestSupport.waitUntil(() -> toolbar.getMenu().findItem(R.id.menu_delete) != null
                && toolbar.getMenu().findItem(R.id.menu_delete).isVisible());
    }

    private static void confirm(PhotoPreviewActivity preview, int action, String question) {
        preview.findViewById(action).performClick();
        // Takes the newest dialog, the one the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, text(dialog.getWindow().getDecorView(), android.R.id.message));
        // Presses the positive button to confirm.
        dialog.findViewById(android.R.id.button1).performClick();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first, checking the view itself before its children and returning the
        // first match, or null when nothing matches; for a view that is not a group the loop ends
        // at once.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
