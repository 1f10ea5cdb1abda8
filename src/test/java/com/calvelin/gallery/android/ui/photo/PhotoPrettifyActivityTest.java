/*
 * Exercises the photo editor under Robolectric with native graphics, on a uniform grey 64 x 48
 * JPEG. The file is registered in the media store and handed over as a Medium through the editor's
 * ARouter path. Every test starts from the same freshly opened editor. The picture is judged by
 * the luma of the centre pixel of the drawn image view, compared with the value measured on
 * opening. Tab and option lists, seek-bar drags and the undo, redo, compare and reset controls are
 * driven with real touches and clicks, with the main looper advanced afterwards so posted work
 * runs. Saves are checked through the files in DCIM, the toast text and media-store notifications.
 */
package com.calvelin.gallery.android.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.data.constant.UriConstant;
import com.calvelin.gallery.android.data.entity.Medium;
import com.dorromex.baselib.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.DoublePredicate;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPrettifyActivityTest {

    /**
     * Luma is 0.299*90 + 0.587*110 + 0.114*130 = 106.3, mid-range, so both brightening and the
     * return to the start are easy to tell apart.
     */
    private static final int GREY = Color.rgb(90, 110, 130);

    private File dcim;
    /**
     * Luma shown right after opening; every test measures its changes against it.
     */
    private double original;
    private PhotoPrettifyActivity editor;
    private SeekBar seekBar;

    /** Opens the editor on a real JPEG in external storage, as the preview's edit action does. */
    @Before
    public void openEditor() throws Exception {
        TestSupport.agree();
        File picture = new File(TestSupport.externalStorage(), "Pictures/IMG_1.jpg");
        picture.getParentFile().mkdirs();
        Bitmap source = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        source.eraseColor(GREY);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        dcim = UriConstant.INSTANCE.getDcimDir();
        dcim.mkdirs();

        Bundle extras = new Bundle();
        // The medium needs the media-store id of the written file, so the file is looked up by its
        // path first.
        extras.putParcelable("data", mediumOf(picture));
        ARouter.getInstance().build("/photo/prettify").with(extras).navigation();
        Intent intent = Waits.started(Waits.opens(PhotoPrettifyActivity.class));
        editor = Robolectric.buildActivity(PhotoPrettifyActivity.class, intent).setup().get();
        seekBar = editor.findViewById(R.id.seekBar);
        // shown() reads 0 while nothing is drawn, so this waits for the first decoded frame before
        // taking the baseline.
        Waits.until(() -> shown() > 0);
        original = shown();
        // JPEG at quality 95 may shift the grey slightly, hence the tolerance of 3.
        assertEquals(luma(GREY), original, 3);
    }

    @Test
    public void beautySliderBrightensAndSaveWritesJpegToDcimAndToasts() throws Exception {
        // The seek bar stays hidden until an option that takes a value is chosen.
        assertEquals(View.INVISIBLE, seekBar.getVisibility());
        tapItem(R.id.recyclerActionParams, 1); // 美白
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        // This option opens at 70, and the label shows it as a percentage.
        assertEquals(70, seekBar.getProgress());
        assertEquals("70%", text(R.id.tvProgress));

        slideTo(1);
        assertEquals("100%", text(R.id.tvProgress));
        // A value more than 10 above the baseline counts as brightened; it is kept to compare with
        // the saved file.
        double whitened = waitShown(l -> l > original + 10);
        // A change creates a step that can be undone.
        assertTrue(editor.findViewById(R.id.ibBackoff).isEnabled());

        long scansBefore = scans();
        editor.findViewById(R.id.btnPrettifySave).performClick();
        Waits.until(() -> "保存成功".equals(toast()));
        File[] saved = dcim.listFiles((dir, name) -> name.matches("\\d{17}\\.jpg"));
        assertEquals(1, saved.length);
        // The saved file must hold what was shown, within JPEG tolerance.
        assertEquals(whitened, luma(BitmapFactory.decodeFile(saved[0].getPath())), 3);
        Waits.until(() -> scans() > scansBefore);

        // Where DCIM cannot take the file the toast says so.
        assertTrue(saved[0].delete() && dcim.delete() && dcim.createNewFile());
        editor.findViewById(R.id.btnPrettifySave).performClick();
        Waits.until(() -> "保存失败".equals(toast()));
        // Removes the plain file so the DCIM path is free again.
        assertTrue(dcim.delete());
    }

    @Test
    public void shapeAndFilterTabsShowTheirValuesAndFilterStrengthIsOneStep() throws Exception {
        tapItem(R.id.recyclerAction, 1); // 美型
        tapItem(R.id.recyclerActionParams, 9); // 下巴: shown around its middle
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        // This option's value is centred: progress at the middle of the bar reads 0%, and the
        // start of the bar reads -50%.
        assertEquals("0%", text(R.id.tvProgress));
        slideTo(0);
        assertEquals("-50%", text(R.id.tvProgress));

        tapItem(R.id.recyclerAction, 2); // 滤镜
        tapItem(R.id.recyclerActionParams, 1); // 纯真
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        // A filter opens at full strength.
        assertEquals("100%", text(R.id.tvProgress));
        slideTo(0);
        assertEquals("0%", text(R.id.tvProgress));

        // Each step comes back in turn with its tab and value: the filter at full strength, the
        // shape value, the untouched start.
        back();
        // Undoing the filter change restores its full strength on the filter tab; the next step
        // back shows the shape tab's value again.
        assertEquals(100, seekBar.getProgress());
        back();
        assertEquals("-50%", text(R.id.tvProgress));
        back();
        // With every step undone, the seek bar hides again and undo is disabled.
        assertEquals(View.INVISIBLE, seekBar.getVisibility());
        assertFalse(editor.findViewById(R.id.ibBackoff).isEnabled());
    }

    @Test
    public void undoAndRedoKeepEachStepAfterLaterChanges() throws Exception {
        tapItem(R.id.recyclerActionParams, 1); // 美白
        slideTo(1);
        // Each wait gives the re-render time to finish before the next action.
        waitShown(l -> l > original + 10);
        editor.findViewById(R.id.ibBackoff).performClick();
        // Undoing the first step brings the picture back to the baseline within 3.
        waitShown(l -> Math.abs(l - original) < 3);

        tapItem(R.id.recyclerActionParams, 6); // 亮度
        slideTo(1);
        double brightened = waitShown(l -> l > original + 10);
        editor.findViewById(R.id.ibBackoff).performClick();
        waitShown(l -> Math.abs(l - original) < 3);
        // Undoing a step leaves it available to redo.
        assertTrue(editor.findViewById(R.id.ibForward).isEnabled());
        editor.findViewById(R.id.ibForward).performClick();
        waitShown(l -> Math.abs(l - brightened) < 3);
        // Redo is disabled once the last undone step has been reapplied.
        assertFalse(editor.findViewById(R.id.ibForward).isEnabled());
    }

    @Test
    public void holdToCompareShowsOriginalAndResetGoesBackToIt() throws Exception {
        tapItem(R.id.recyclerActionParams, 1); // 美白
        slideTo(1);
        double whitened = waitShown(l -> l > original + 10);

        View contrast = editor.findViewById(R.id.ivContrast);
        // Holding the compare icon shows the unedited picture; releasing it shows the edit again.
        touch(contrast, MotionEvent.ACTION_DOWN, 1);
        assertEquals(original, shown(), 3);
        touch(contrast, MotionEvent.ACTION_UP, 1);
        assertEquals(whitened, shown(), 3);

        // clickMenuItem returns whether the activity handled the item.
        assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_reset));
        idle();
        assertEquals(original, shown(), 3);
        // Reset clears the undo history as well as the picture.
        assertFalse(editor.findViewById(R.id.ibBackoff).isEnabled());
        assertEquals(View.INVISIBLE, seekBar.getVisibility());
    }

    @Test
    public void clipCropSavesPictureAndOpensCropPageWithIt() throws Exception {
        tapItem(R.id.recyclerAction, 3); // 剪辑
        tapItem(R.id.recyclerActionParams, 3); // 裁剪

        // The crop page is started with a file path rather than a medium.
        Intent crop = Waits.started(Waits.opens(PhotoCropActivity.class));
        File temp = new File(editor.getExternalCacheDir(), "temp.jpg");
        // The current picture is written to temp.jpg in the external cache directory, and that
        // path is passed as data.
        assertEquals(temp.getAbsolutePath(), crop.getStringExtra("data"));
        Bitmap picture = BitmapFactory.decodeFile(temp.getPath());
        // Width 64 matches the source, so the picture was written at full size.
        assertEquals(64, picture.getWidth());
        assertEquals(original, luma(picture), 3);
    }

    private Medium mediumOf(File file) {
        Uri files = MediaStore.Files.getContentUri("external");
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(files, new String[]{"_id"}, "_data = ?", new String[]{file.getPath()}, null)) {
            // Fails if the media store has no row for the path.
            assertTrue(cursor.moveToFirst());
            long id = cursor.getLong(0);
            // The content uri is built from that id under the images collection.
            return new Medium(id, file.getName(), ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
                    file.lastModified(), file.lastModified(), file.length(), 1, 0, file.getPath());
        }
    }

    /** Mean luma at the middle of what the image view draws, 0 while it draws nothing. */
    private double shown() {
        View view = editor.findViewById(R.id.subsamplingView);
        // The view must be laid out first, because createBitmap throws for a zero width or height.
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // Only the centre pixel is sampled; the source is uniform, so one pixel stands for the
        // picture, and a transparent pixel gives 0.
        return luma(screen.getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }

    private double waitShown(DoublePredicate expected) throws InterruptedException {
        // Each poll draws afresh, and once the predicate holds the view is drawn once more for the
        // returned value.
        Waits.until(() -> expected.test(shown()));
        return shown();
    }

    private static double luma(Bitmap bitmap) {
        return luma(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    private static double luma(int color) {
        // Rec. 601 weights; alpha is ignored.
        return 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
    }

    /** Changes of the Files collection told so far: the media store tells one for each scan. */
    private static long scans() {
        Uri files = MediaStore.Files.getContentUri("external");
        // Counts only notifications exactly equal to the Files collection uri; the total only
        // grows during a test.
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getNotifiedUris().stream()
                .filter(n -> n.uri.equals(files)).count();
    }

    /** The text of the latest toast: utilcode's ToastUtils puts it in a view of its own. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null before any toast appears, so waits can poll it.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    private void back() {
        editor.findViewById(R.id.ibBackoff).performClick();
        // Advances the looper so the undone state reaches the views before the caller reads them.
        idle();
    }

    private void tapItem(int listId, int position) {
        RecyclerView list = editor.findViewById(listId);
        // A position off screen has no holder until it is scrolled to and laid out, hence the idle
        // before the lookup.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        // The second idle lets the click's posted work update the views.
        holder.itemView.performClick();
        idle();
    }

    /** Drags the seek bar to its start (0) or its end (1) and lets go. */
    private void slideTo(int end) {
        // A down and an up at the same point jump the thumb to that point without any move event.
        touch(seekBar, MotionEvent.ACTION_DOWN, end);
        touch(seekBar, MotionEvent.ACTION_UP, end);
        idle();
    }

    private static void touch(View view, int action, int end) {
        long now = SystemClock.uptimeMillis();
        // x is the int product 0 or the full view width; y is the vertical middle.
        MotionEvent event = MotionEvent.obtain(now, now, action, end * view.getWidth(), view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within the next 100 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
