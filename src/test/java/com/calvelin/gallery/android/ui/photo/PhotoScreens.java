package com.calvelin.gallery.android.ui.photo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.adapter.PhotoGridAdapter;
import com.calvelin.gallery.android.data.PhotoSelector;
import com.calvelin.gallery.android.data.entity.Medium;
import com.calvelin.gallery.android.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;

/** The photo tests' shared steps: media files on the storage, home's grid, started screens. */
public final class PhotoScreens {

    public static final long MINUTE = 60_000L;
    /** 12:00 today (the app reads the real clock) and 2020-03-01 12:00, local time. */
    public static final long NOON;
    public static final long OLD_NOON;

    static {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        NOON = noon.getTimeInMillis();
        noon.set(2020, Calendar.MARCH, 1);
        OLD_NOON = noon.getTimeInMillis();
    }

    private PhotoScreens() {
    }

    /** After the agreement: empty external storage with the media provider, storage granted, nothing selected. */
    public static File storage() {
        TestSupport.agree();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoSelector.INSTANCE.clear();
        PhotoSelector.INSTANCE.setMaxSelectCount(100);
        return TestSupport.externalStorage();
    }

    /**
     * A small real file at root/path, modified at that time: a JPEG or PNG, a 1x1 GIF, or an .mp4
     * whose length the metadata reader is told (the host reads no codec).
     */
    public static File media(File root, String path, long modified, int videoMs) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (path.endsWith(".gif")) {
                out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, -1, -1, -1, 0, 0,
                        0, 0x21, -7, 4, 1, 0, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b});
            } else if (path.endsWith(".mp4")) {
                out.write(new byte[256]);
                ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
                        MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(videoMs));
            } else {
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(path.endsWith(".png")
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }

    public static File media(File root, String path, long modified) throws IOException {
        return media(root, path, modified, 5_000);
    }

    public static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static IndexPhotoFragment photosTab(MainActivity home) {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.navHostFragment);
        return (IndexPhotoFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The grid of a photo fragment once it holds that many rows (sections and media). */
    public static RecyclerView grid(SimplePhotoFragment fragment, int rows) {
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerPhoto);
        assertTrue("rows", TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == rows));
        return list;
    }

    public static PhotoGridAdapter adapter(RecyclerView list) {
        return (PhotoGridAdapter) list.getAdapter();
    }

    public static Medium medium(RecyclerView list, int position) {
        return (Medium) adapter(list).getItem(position);
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Whether the latest toast (blankj's ToastUtils: a view of its own) shows that text. */
    public static boolean toasted(String text) {
        return ShadowToast.getLatestToast() != null
                && TestSupport.findText(ShadowToast.getLatestToast().getView(), text) != null;
    }

    /** The next activity the app starts (ARouter starts it after its interceptors, off the main thread). */
    public static Intent started(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertNotNull(type.getSimpleName() + " not started", next[0]);
        assertTrue(next[0].toString(), type.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    public static <T extends Activity> T follow(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }
}
