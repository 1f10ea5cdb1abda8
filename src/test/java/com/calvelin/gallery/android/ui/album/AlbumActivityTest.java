/*
 * Opens the album chooser by its route after putting three images into fresh external storage. It
 * then checks the album list the adapter builds and one rendered row.
 */
package com.calvelin.gallery.android.ui.album;

import static com.calvelin.gallery.android.ui.album.AlbumScreens.describe;
import static com.calvelin.gallery.android.ui.album.AlbumScreens.follow;
import static com.calvelin.gallery.android.ui.album.AlbumScreens.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.adapter.AlbumListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** The album chooser (/album/page, AlbumActivity): nothing in the app opens it, so its route does. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Test
    public void routeListsAlbumsWithCoverAndCount() throws Exception {
        // Fresh, empty storage with the media provider registered, so only the three images below
        // are counted.
        File storage = TestSupport.externalStorage();
        image(storage, "DCIM/Camera/c1.jpg", 1);
        image(storage, "DCIM/zmGallery/Trip/t1.jpg", 2);
        image(storage, "DCIM/zmGallery/Trip/t2.jpg", 3);
        // agree also points ARouter at this test's application, so the activity the route starts
        // is seen here.
        TestSupport.agree();

        ARouter.getInstance().build("/album/page").navigation();
        AlbumActivity chooser = follow(AlbumActivity.class);
        assertEquals("选择图片", ((TextView) chooser.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = chooser.findViewById(R.id.recyclerList);
        AlbumListAdapter adapter = (AlbumListAdapter) list.getAdapter();
        // The albums arrive after setup, so the test waits up to 5 s for a non-empty list.
        assertTrue(TestSupport.waitUntil(() -> !adapter.getData().isEmpty()));

        // All holds 3 images and Camera holds c1. The Trip folder's t1 and t2 make Trip 2, and the
        // same two also count under Other. Empty system albums are still listed, without a cover.
        assertEquals(Arrays.asList("全部 3 system cover", "截屏录屏 0 system", "相机 1 system cover",
                "视频 0 system", "其他 2 system cover", "Trip 2 custom cover"), describe(adapter.getData()));
        // Index 5 is the sixth and last entry, Trip, checked as the user sees it.
        View row = AlbumScreens.row(list, 5);
        assertEquals("Trip", ((TextView) row.findViewById(R.id.tvAlbumName)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tvAlbumCount)).getText().toString());
    }
}
