/*
 * Robolectric tests for the album page opened by tapping an album on home's Albums tab. Each test
 * writes files into the test storage, opens the page with AlbumScreens.openAlbum, picks entries
 * from its more-menu popup by their text with choose, and reads the page's photo grid through
 * photos, grid and check. They cover a system album's one-entry menu and delete, adding photos
 * through the picker by copy or move, renaming with a taken-name check, and both ways of deleting
 * an album.
 */
package com.calvelin.gallery.android.ui.album;

import static com.calvelin.gallery.android.ui.album.AlbumScreens.albumsTab;
import static com.calvelin.gallery.android.ui.album.AlbumScreens.choose;
import static com.calvelin.gallery.android.ui.album.AlbumScreens.dialog;
import static com.calvelin.gallery.android.ui.album.AlbumScreens.image;
import static com.calvelin.gallery.android.ui.album.AlbumScreens.openAlbum;
import static com.calvelin.gallery.android.ui.album.AlbumScreens.popupTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.adapter.PhotoGridAdapter;
import com.calvelin.gallery.android.data.entity.Medium;
import com.calvelin.gallery.android.ui.photo.MediaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The album page (/album/photo, AlbumItemActivity) and its popup menu, opened from home's Albums tab. */
@RunWith(RobolectricTestRunner.class)
public class AlbumItemActivityTest {

    private File storage;

    @Before
    public void emptyStorage() {
        storage = TestSupport.externalStorage();
    }

    @Test
    public void systemAlbumOffersOnlySelectAndDeletesTheSelectedPhoto() throws Exception {
        File c1 = image(storage, "DCIM/Camera/c1.jpg", 1);
        File c2 = image(storage, "DCIM/Camera/c2.jpg", 2);
        AlbumItemActivity page = openAlbum(albumsTab(), "相机");
        assertEquals("相机", title(page));
        // The grid may hold rows that are not media, so photos counts only the Medium rows.
        assertTrue(TestSupport.waitUntil(() -> photos(page).size() == 2));

        shadowOf(page).clickMenuItem(R.id.menu_more);
        // A system album's popup has 多选 as its single entry.
        assertEquals(Collections.singletonList("多选"), popupTexts());
        // Kept before choosing so the test can check afterwards that choosing closed it.
        Dialog menu = dialog();
        choose("多选");
        assertFalse(menu.isShowing());
        check(page, c1);
        // The action bar's title counts the selection, which is one here after ticking c1.
        assertEquals("已选1项", ((TextView) page.findViewById(R.id.tvActionTitle)).getText().toString());
        page.findViewById(R.id.ibActionDelete).performClick();
        // The delete asks for confirmation; button1 is its positive button.
        dialog().findViewById(android.R.id.button1).performClick();

        assertTrue(TestSupport.waitUntil(() -> !c1.exists()));
        // Besides the file being gone, the grid must drop c1 and keep c2.
        assertTrue(TestSupport.waitUntil(() -> photos(page).equals(Collections.singletonList(c2.getAbsolutePath()))));
    }

    @Test
    public void addPhotosCopiesOrMovesPickedFilesIntoTheAlbum() throws Exception {
        File c1 = image(storage, "DCIM/Camera/c1.jpg", 1);
        File c2 = image(storage, "DCIM/Camera/c2.jpg", 2);
        File c3 = image(storage, "DCIM/Camera/c3.jpg", 3);
        File party = new File(storage, "DCIM/zmGallery/Party");
        party.mkdirs();
        // Party2's name begins with Party; the count of 1 asserted after the copy shows its photo
        // is not counted in Party.
        image(storage, "DCIM/zmGallery/Party2/p1.jpg", 4);
        AlbumItemActivity page = openAlbum(albumsTab(), "Party");
        // Party holds no media yet, and the album's id is 0 at this point.
        assertEquals(0L, page.getPresenter().getAlbum().getId());

        // Copy into the album no media is known in yet: its bucket is looked up after the scan.
        shadowOf(page).clickMenuItem(R.id.menu_more);
        // With no photos, the custom album's popup has no 多选.
        assertEquals(Arrays.asList("添加照片", "修改相册名称", "删除相册"), popupTexts());
        choose("添加照片");
        pick(page, c1);
        // Once the picker returns, a second popup asks whether to copy or move.
        assertEquals(Arrays.asList("复制", "移动"), popupTexts());
        choose("复制");
        assertTrue(TestSupport.waitUntil(() -> photos(page).size() == 1));
        assertTrue(new File(party, "c1.jpg").isFile() && c1.isFile());
        // Copying keeps c1, and after the scan the album has a non-zero id and a count of 1.
        assertNotEquals(0L, page.getPresenter().getAlbum().getId());
        assertEquals(1L, page.getPresenter().getAlbum().getCount());

        // Multi-select over its one photo sets a limit of 1, which the picker must not keep.
        shadowOf(page).clickMenuItem(R.id.menu_more);
        // With a photo in the album, 多选 now appears second.
        assertEquals(Arrays.asList("添加照片", "多选", "修改相册名称", "删除相册"), popupTexts());
        choose("多选");
        // Back leaves multi-select before the next pick.
        page.onBackPressed();
        shadowOf(page).clickMenuItem(R.id.menu_more);
        choose("添加照片");
        pick(page, c2, c3);
        choose("移动");
        // Three is the copied c1 plus the moved c2 and c3; moving removes the sources.
        assertTrue(TestSupport.waitUntil(() -> photos(page).size() == 3));
        assertTrue(new File(party, "c2.jpg").isFile() && new File(party, "c3.jpg").isFile());
        assertFalse(c2.exists() || c3.exists());
    }

    @Test
    public void renameMovesTheFilesToTheRenamedFolder() throws Exception {
        image(storage, "DCIM/zmGallery/Trip/t1.jpg", 1);
        image(storage, "DCIM/zmGallery/Trip/t2.jpg", 2);
        // An existing sibling folder, used below as a taken name.
        new File(storage, "DCIM/zmGallery/Other").mkdirs();
        File zm = new File(storage, "DCIM/zmGallery");
        AlbumItemActivity page = openAlbum(albumsTab(), "Trip");
        assertTrue(TestSupport.waitUntil(() -> photos(page).size() == 2));

        shadowOf(page).clickMenuItem(R.id.menu_more);
        choose("修改相册名称");
        Dialog edit = dialog();
        EditText name = edit.findViewById(R.id.etAlbumName);
        // The rename dialog starts with the current name.
        assertEquals("Trip", name.getText().toString());
        name.setText("Other");
        edit.findViewById(android.R.id.button1).performClick();
        // A taken name brings a toast and keeps the dialog open for another try.
        assertTrue(TestSupport.waitUntil(() -> "相册名称已存在".equals(AlbumScreens.toast())));
        assertTrue(edit.isShowing());
        name.setText("Holiday");
        edit.findViewById(android.R.id.button1).performClick();
        // A free name closes the dialog at once; the move itself is polled for below.
        assertFalse(edit.isShowing());

        File holiday = new File(zm, "Holiday");
        assertTrue(TestSupport.waitUntil(() -> new File(holiday, "t1.jpg").isFile()
                && new File(holiday, "t2.jpg").isFile() && !new File(zm, "Trip").exists()));
        // The page follows the rename: it shows the new title, and every grid path lies under
        // Holiday.
        assertTrue(TestSupport.waitUntil(() -> "Holiday".equals(title(page)) && photos(page).size() == 2
                && photos(page).stream().allMatch(path -> path.startsWith(holiday.getAbsolutePath()))));

        // A plain toast after the success toast shows no icon.
        shadowOf(page).clickMenuItem(R.id.menu_more);
        choose("修改相册名称");
        ((EditText) dialog().findViewById(R.id.etAlbumName)).setText("Other");
        dialog().findViewById(android.R.id.button1).performClick();
        assertTrue(TestSupport.waitUntil(() -> "相册名称已存在".equals(AlbumScreens.toast())));
        assertEquals(View.GONE, ShadowToast.getLatestToast().getView().findViewById(R.id.utvTopIconView).getVisibility());
    }

    @Test
    public void deleteAlbumMovesItsPhotosToTodaysFolderOrDeletesThem() throws Exception {
        image(storage, "DCIM/zmGallery/Keep/k1.jpg", 1);
        image(storage, "DCIM/zmGallery/Drop/d1.jpg", 2);
        File zm = new File(storage, "DCIM/zmGallery");
        // Today's folder under DCIM, named by the local date in yyyy-MM-dd form.
        File today = new File(storage, "DCIM/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // One tab serves both albums; openAlbum re-reads its rows each time.
        Fragment tab = albumsTab();

        AlbumItemActivity keep = openAlbum(tab, "Keep");
        shadowOf(keep).clickMenuItem(R.id.menu_more);
        choose("删除相册");
        // Deleting an album opens a second popup with two choices: keep the photos or delete them
        // with the album.
        assertEquals(Arrays.asList("删除相册，但不删除照片", "删除相册，同时删除照片"), popupTexts());
        choose("删除相册，但不删除照片");
        // Keeping the photos moves k1 into today's folder and removes Keep.
        assertTrue(TestSupport.waitUntil(() -> new File(today, "k1.jpg").isFile() && !new File(zm, "Keep").exists()));
        // The page finishes once its album is gone.
        assertTrue(TestSupport.waitUntil(keep::isFinishing));

        AlbumItemActivity drop = openAlbum(tab, "Drop");
        shadowOf(drop).clickMenuItem(R.id.menu_more);
        choose("删除相册");
        choose("删除相册，同时删除照片");
        assertTrue(TestSupport.waitUntil(() -> !new File(zm, "Drop").exists()));
        // With the photos deleted, d1 is not moved to today's folder.
        assertFalse(new File(today, "d1.jpg").exists());
        assertTrue(TestSupport.waitUntil(drop::isFinishing));
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * The grid adapter's raw rows, both media and any other kind.
     */
    private static List<?> grid(Activity page) {
        return ((PhotoGridAdapter) ((RecyclerView) page.findViewById(R.id.recyclerPhoto)).getAdapter()).getData();
    }

    /** The paths of the media the page's grid shows. */
    private static List<String> photos(Activity page) {
        List<String> paths = new ArrayList<>();
        for (Object item : grid(page)) {
            if (item instanceof Medium) {
                paths.add(((Medium) item).getPath());
            }
        }
        return paths;
    }

    /** Ticks the check box of that file's cell. */
    private static void check(Activity page, File file) {
        // Scans for the file's position, reading the grid again on each step. A file that is not
        // in the grid runs past the list's end, and get throws.
        int at = 0;
        while (!(grid(page).get(at) instanceof Medium && ((Medium) grid(page).get(at)).getPath().equals(file.getAbsolutePath()))) {
            at++;
        }
        // row scrolls the cell into view before its check box is tapped.
        AlbumScreens.row(page.findViewById(R.id.recyclerPhoto), at).findViewById(R.id.cbGridPhoto).performClick();
    }

    /** In the picker the page started (choice mode, request 4145): ticks the files, completes, and hands the result back. */
    private static void pick(AlbumItemActivity page, File... files) {
        // Takes the page's pending start-for-result, which the add-photos entry made.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(4145, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("choice_mode", false));
        // The picker is built from the very intent the page started.
        MediaActivity picker = Robolectric.buildActivity(MediaActivity.class, started.intent).setup().get();
        // Waits until the picker's grid holds at least as many media as will be ticked.
        assertTrue(TestSupport.waitUntil(() -> photos(picker).size() >= files.length));
        for (File file : files) {
            check(picker, file);
        }
        shadowOf(picker).clickMenuItem(R.id.menu_complete);
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and data back to the page as the result of its request.
        shadowOf(page).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
