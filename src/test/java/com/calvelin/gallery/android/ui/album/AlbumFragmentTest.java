/*
 * Robolectric tests for home's Albums tab. Each test writes files into the test storage with
 * AlbumScreens.image, opens MainActivity, taps the tab and reads the AlbumAdapter rows through the
 * AlbumScreens helpers. Results that depend on loading, a scan or a started activity are polled
 * with TestSupport.waitUntil rather than read at once. The tests cover the row list with its
 * counts and covers, creating an album from the toolbar menu, and the reloads after a media scan
 * and after the activity resumes.
 */
package com.calvelin.gallery.android.ui.album;

import static com.calvelin.gallery.android.ui.album.AlbumScreens.album;
import static com.calvelin.gallery.android.ui.album.AlbumScreens.albums;
import static com.calvelin.gallery.android.ui.album.AlbumScreens.albumsTab;
import static com.calvelin.gallery.android.ui.album.AlbumScreens.describe;
import static com.calvelin.gallery.android.ui.album.AlbumScreens.dialog;
import static com.calvelin.gallery.android.ui.album.AlbumScreens.follow;
import static com.calvelin.gallery.android.ui.album.AlbumScreens.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.adapter.AlbumAdapter;
import com.calvelin.gallery.android.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Home's Albums tab (AlbumFragment): the two sections, create album, reloads. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {

    private File storage;

    @Before
    public void emptyStorage() {
        storage = TestSupport.externalStorage();
    }

    @Test
    public void listsSystemAndCustomAlbumsWithCoverAndCount() throws Exception {
        image(storage, "DCIM/Camera/c1.jpg", 1);
        // A 64-byte file named .mp4. The expected rows count it both in 相机, which holds c1 and v1,
        // and in 视频.
        try (FileOutputStream video = new FileOutputStream(new File(storage, "DCIM/Camera/v1.mp4"))) {
            video.write(new byte[64]);
        }
        image(storage, "Pictures/Screenshots/s1.jpg", 3);
        image(storage, "DCIM/zmGallery/Trip/t1.jpg", 4);
        image(storage, "Download/d1.jpg", 5);

        Fragment tab = albumsTab();
        AlbumAdapter adapter = albums(tab);

        // The rows are one section name, five system albums, a second section name, then the
        // custom album. The counts trace as follows: 全部 5 is c1, v1, s1, t1 and d1; 相机 2 is c1 and
        // v1; 截屏录屏 1 is s1; 其他 2 is what remains, 5 - 2 - 1 = 2, that is t1 and d1.
        assertEquals(Arrays.asList("系统相册", "全部 5 system cover", "截屏录屏 1 system cover",
                "相机 2 system cover", "视频 1 system cover", "其他 2 system cover",
                "新建相册", "Trip 1 custom cover"), describe(adapter.getData()));
        assertEquals(Arrays.asList(-1L, -2L, -3L), Arrays.asList(album(adapter, "全部").getId(),
                album(adapter, "视频").getId(), album(adapter, "其他").getId()));
        assertEquals(new File(storage, "DCIM/zmGallery/Trip").getAbsolutePath(), album(adapter, "Trip").getFolderPath());
        // Position 7 follows one section row, five system albums and the second section row, which
        // fill positions 0 to 6.
        assertEquals(7, adapter.getItemPosition(album(adapter, "Trip")));
        // Both sections live in the one recyclerSystemAlbum list; row scrolls to the position and
        // waits for its view holder.
        View cell = AlbumScreens.row(tab.requireView().findViewById(R.id.recyclerSystemAlbum), 7);
        assertEquals("Trip", ((TextView) cell.findViewById(R.id.tvAlbumName)).getText().toString());
        assertEquals("1", ((TextView) cell.findViewById(R.id.tvAlbumCount)).getText().toString());
    }

    @Test
    public void createAlbumFromMenuMakesFolderAndOpensIt() {
        Fragment tab = albumsTab();
        albums(tab);
        Toolbar toolbar = tab.requireView().findViewById(R.id.toolBar);

        // Runs the menu item's action directly, which opens the name dialog.
        toolbar.getMenu().performIdentifierAction(R.id.menu_album_add, 0);
        Dialog add = dialog();
        ((EditText) add.findViewById(R.id.etAlbumName)).setText("Party");
        add.findViewById(android.R.id.button1).performClick();

        // The test waits for the album page to be started before checking the folder and the
        // dialog.
        assertTrue(TestSupport.waitUntil(() ->
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertTrue(new File(storage, "DCIM/zmGallery/Party").isDirectory());
        assertFalse(add.isShowing());
        // follow takes the intent the app started and builds the album page from it.
        AlbumItemActivity page = follow(AlbumItemActivity.class);
        assertEquals("Party", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());

        // A taken name keeps the dialog open.
        toolbar.getMenu().performIdentifierAction(R.id.menu_album_add, 0);
        Dialog again = dialog();
        ((EditText) again.findViewById(R.id.etAlbumName)).setText("Party");
        again.findViewById(android.R.id.button1).performClick();
        // The duplicate is reported by a toast; AlbumScreens.toast also reads a toast shown in a
        // view of its own.
        assertTrue(TestSupport.waitUntil(() -> "该目录已存在".equals(AlbumScreens.toast())));
        assertTrue(again.isShowing());
    }

    @Test
    public void reloadsOnMediaChangeAndOnReturn() throws Exception {
        image(storage, "DCIM/Camera/c1.jpg", 2);
        ActivityController<MainActivity> home = AlbumScreens.home();
        AlbumAdapter adapter = albums(albumsTab(home));
        assertEquals(1, album(adapter, "相机").getCount());

        File c2 = image(storage, "DCIM/Camera/c2.jpg", 1);
        // Only the scan announces c2, and the tab is not reopened, so the count of 2 has to come
        // from a reload.
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(),
                new String[]{c2.getAbsolutePath()}, null, null);
        assertTrue(TestSupport.waitUntil(() -> album(adapter, "相机").getCount() == 2));

        // No scan is made for this empty folder, so the pause and resume below is the reload under
        // test.
        new File(storage, "DCIM/zmGallery/Later").mkdirs();
        home.pause().resume();
        assertTrue(TestSupport.waitUntil(() -> album(adapter, "Later") != null));
    }
}
