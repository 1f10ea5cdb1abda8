/*
 * Checks the crop page end to end under Robolectric with native graphics. A 160 x 120 JPEG of four
 * coloured quadrants is written to external storage, and the page is opened through its ARouter
 * path with the file's path as "data". The crop window is dragged before saving. Each save is
 * checked by decoding the newest 17-digit file in DCIM, by sampling pixels whose quadrant colour
 * shows where the window lay, and by waiting for a media-store notification of the new item. The
 * restore button is then pressed, and a second save must show the window back where it started
 * while the source file stays unchanged.
 */
package com.calvelin.gallery.android.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.data.constant.UriConstant;
import com.dorromex.baselib.Waits;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropActivityTest {

    /**
     * Quadrant colours the assertions sample; the top-right quadrant is green, and no cut is
     * expected to land on it.
     */
    private static final int TOP_LEFT = Color.RED;
    private static final int BOTTOM_LEFT = Color.BLUE;
    private static final int BOTTOM_RIGHT = Color.YELLOW;

    @Test
    public void cropSavesCutPictureToDcimAndRestorePutsWindowBack() throws Exception {
        TestSupport.agree();
        File picture = new File(TestSupport.externalStorage(), "Pictures/IMG_2.jpg");
        picture.getParentFile().mkdirs();
        writeQuadrants(picture);
        File dcim = UriConstant.INSTANCE.getDcimDir();
        dcim.mkdirs();

        // Opened as the editor's 裁剪 item opens it.
        Bundle extras = new Bundle();
        extras.putString("data", picture.getAbsolutePath());
        ARouter.getInstance().build("/photo/crop").with(extras).navigation();
        // The navigation only asks for the page to start, so the intent it produced is caught and
        // a real activity is built from it, giving views that can be driven.
        Intent intent = Waits.started(Waits.opens(PhotoCropActivity.class));
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // The picture loads after setup, so a drag made before a drawable exists would move
        // nothing.
        Waits.until(() -> view.getDrawable() != null);

        // The window, dragged as far as it goes to the bottom right, keeps its size.
        drag(view, 1000);
        // Taken before saving, so the later wait is met only by a notification this save causes.
        long scansBefore = scans();
        crop.findViewById(R.id.ibSave).performClick();
        Waits.until(() -> "保存成功".equals(toast()));
        Bitmap moved = BitmapFactory.decodeFile(saved(dcim, 1).getPath());
        // 128 x 96 is four fifths of each side of the 160 x 120 source, so the drag moved the
        // window without shrinking it.
        assertEquals(128, moved.getWidth());
        assertEquals(96, moved.getHeight());
        // At the far bottom right the window spans x 32..160 and y 24..120, so cut pixel (56, 60)
        // is source pixel (88, 84), inside the yellow quadrant.
        assertColor(BOTTOM_RIGHT, moved.getPixel(56, 60));
        // The source file must be left as it was: its top-left corner is still red.
        assertColor(TOP_LEFT, BitmapFactory.decodeFile(picture.getPath()).getPixel(8, 8));
        Waits.until(() -> scans() > scansBefore);

        crop.findViewById(R.id.tvRestore).performClick();
        // Clears the first save's toast so the next wait can be met only by the second save.
        ShadowToast.reset();
        crop.findViewById(R.id.ibSave).performClick();
        Waits.until(() -> "保存成功".equals(toast()));
        Bitmap restored = BitmapFactory.decodeFile(saved(dcim, 2).getPath());
        assertEquals(128, restored.getWidth());
        // With the window back at its start, the same cut pixel is blue and (8, 8) is red. This
        // fits a window at (16, 12): those pixels come from source (72, 72) and (24, 20).
        assertColor(BOTTOM_LEFT, restored.getPixel(56, 60));
        assertColor(TOP_LEFT, restored.getPixel(8, 8));
    }

    /** 160 x 120, a colour a quadrant, edges on JPEG block bounds. */
    private static void writeQuadrants(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {TOP_LEFT, Color.GREEN, BOTTOM_LEFT, BOTTOM_RIGHT};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Index i picks column i % 2 and row i / 2: red at (0,0)-(80,64), green at
            // (80,0)-(160,64), blue at (0,64)-(80,120), yellow at (80,64)-(160,120).
            canvas.drawRect(i % 2 * 80, i / 2 * 64, i % 2 * 80 + 80, i / 2 == 0 ? 64 : 120, paint);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** Drags from the middle of the view by the given distance right and down. */
    private static void drag(View view, float by) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The up event repeats the move's point, so the finger lifts where the drag ended; a
        // distance of 1000 overshoots the view, pushing the window to its limit.
        float[][] steps = {{x, y}, {x + by, y + by}, {x + by, y + by}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // All three events share one down time and event time; obtain hands out pooled events,
            // hence the recycle after each dispatch.
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], steps[i][0], steps[i][1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The saved pictures (DCIM/<yyyyMMddHHmmssSSS>.jpg) once there are count of them, the newest. */
    private static File saved(File dcim, int count) throws InterruptedException {
        // Waiting for the exact count makes the call return only after the save under test has
        // written its file.
        Waits.until(() -> dcim.list((dir, name) -> name.matches("\\d{17}\\.jpg")).length == count);
        File[] files = dcim.listFiles((dir, name) -> name.matches("\\d{17}\\.jpg"));
        // The names are fixed-width timestamps, so sorting by name sorts by time and the last
        // entry is the newest.
        Arrays.sort(files);
        return files[count - 1];
    }

    private static void assertColor(int expected, int actual) {
        // Each channel may differ by up to 23 because JPEG is lossy; on failure the message is the
        // actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    /** Scans of single pictures told so far: the media store tells each one's item uri. */
    private static long scans() {
        // The trailing slash keeps only item uris and drops notifications for the images
        // collection itself.
        String images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/";
        // The shadow resolver keeps every notification of the run, so the count only grows and
        // callers compare it with an earlier value.
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getNotifiedUris().stream()
                .filter(n -> n.uri.toString().startsWith(images)).count();
    }

    /** The text of the latest toast: utilcode's ToastUtils puts it in a view of its own. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null while no toast has been shown, which lets the waits poll before the save finishes.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
