/*
 * Robolectric tests for home's Photos tab. They are driven through PhotoScreens helpers that write
 * media with set times into the test storage and read the tab's grid. The first test checks the
 * grid's day sections, order, badges and span layout, and that a scanned file shows up. The second
 * checks entering selection by long press and by the toolbar menu, a day's select-all and the
 * bar's select-all, and then deleting. Selection state is read from MainActivity's
 * DeleteActionView and from PhotoSelector.INSTANCE.
 */
package com.calvelin.gallery.android.ui.photo;

import static com.calvelin.gallery.android.ui.photo.PhotoScreens.MINUTE;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.NOON;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.adapter;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.grid;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.media;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.row;
import static com.calvelin.gallery.android.ui.photo.PhotoScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.data.PhotoSelector;
import com.calvelin.gallery.android.data.entity.Medium;
import com.calvelin.gallery.android.ui.MainActivity;
import com.calvelin.gallery.android.views.DeleteActionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home's Photos tab: the grid by day, its badges and reloads, multi-select and delete. */
@RunWith(RobolectricTestRunner.class)
public class IndexPhotoFragmentTest {

    /**
     * One day as 24 × 60 = 1440 MINUTE steps, used to date a file a day before NOON.
     */
    private static final long DAY = 24 * 60 * MINUTE;
    private File storage;

    @Before
    public void setUp() {
        storage = PhotoScreens.storage();
    }

    @Test
    public void gridByDayNewestFirstWithBadgesReloadsOnChange() throws Exception {
        media(storage, "DCIM/Camera/a.jpg", NOON - MINUTE);
        // The last argument, 65_000, is what the badge shows as 01:05, one minute and five
        // seconds.
        media(storage, "DCIM/Camera/b.mp4", NOON - 2 * MINUTE, 65_000);
        media(storage, "Pictures/c.gif", NOON - DAY);
        media(storage, "Pictures/d.png", PhotoScreens.OLD_NOON);
        // A zero-byte file; the seven expected rows below leave it out.
        new File(storage, "Pictures/empty.jpg").createNewFile();

        IndexPhotoFragment tab = PhotoScreens.photosTab(PhotoScreens.home());
        // Seven rows: three day headers and four media.
        RecyclerView list = grid(tab, 7);
        // The rows run newest first, each day under its header. a and b, one and two minutes
        // before NOON, fall under 今日; c, a day earlier, falls under 昨日; d sits under its own date.
        // The video shows its length and the gif shows a GIF badge.
        assertEquals(Arrays.asList("今日", "a.jpg", "b.mp4 01:05", "昨日", "c.gif GIF", "2020-03-01", "d.png"),
                rows(list));
        GridLayoutManager layout = (GridLayoutManager) list.getLayoutManager();
        assertEquals(3, layout.getSpanCount());
        // A header spans all three columns; a medium takes one.
        assertEquals(3, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));
        // A photo cell draws its picture once Glide has loaded it.
        ImageView picture = row(list, 1).findViewById(R.id.ivGridPhoto);
        // picture is found once and polled until a drawable is set.
        assertTrue(TestSupport.waitUntil(() -> picture.getDrawable() != null));

        // A new photo, scanned as a camera app does, comes first.
        File e = media(storage, "DCIM/Camera/e.jpg", NOON);
        // e is at NOON, newer than a, so it lands at row 1 right under 今日, and the grid grows to 8
        // rows.
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[]{e.getPath()}, null, null);
        grid(tab, 8);
        assertEquals("e.jpg", rows(list).get(1));
    }

    @Test
    public void selectByLongPressMenuDayAndAllThenDelete() throws Exception {
        File a = media(storage, "DCIM/Camera/a.jpg", NOON - MINUTE);
        File b = media(storage, "DCIM/Camera/b.jpg", NOON - 2 * MINUTE);
        File c = media(storage, "Pictures/c.jpg", NOON - DAY);
        MainActivity home = PhotoScreens.home();
        IndexPhotoFragment tab = PhotoScreens.photosTab(home);
        // Five rows: 今日, a, b, 昨日, c.
        RecyclerView list = grid(tab, 5);

        // Long-pressing c at row 4 starts selection with c already chosen.
        row(list, 4).performLongClick();
        DeleteActionView bar = home.getDeleteActionView();
        assertEquals("已选1项", text(bar, R.id.tvActionTitle));
        assertTrue(PhotoSelector.INSTANCE.isSelect(PhotoScreens.medium(list, 4)));
        bar.findViewById(R.id.ibActionClose).performClick();
        // Gives the bar's closing time to finish before checking that it is detached.
        PhotoScreens.idleFor(400);
        assertTrue(PhotoSelector.INSTANCE.isEmpty());
        assertNull(bar.getParent());

        ((Toolbar) tab.requireView().findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.menu_select, 0);
        bar = home.getDeleteActionView();
        assertEquals("请选择", text(bar, R.id.tvActionTitle));
        // Row 1 is a.
        row(list, 1).findViewById(R.id.cbGridPhoto).performClick();
        assertEquals("已选1项", text(bar, R.id.tvActionTitle));
        // 今日's select-all adds b, then offers 取消全选; 昨日's still offers 全选.
        row(list, 0).findViewById(R.id.tvSelectAll).performClick();
        TestSupport.waitUntil(() -> "取消全选".equals(text(row(list, 0), R.id.tvSelectAll)));
        assertEquals("取消全选", text(row(list, 0), R.id.tvSelectAll));
        assertEquals("全选", text(row(list, 3), R.id.tvSelectAll));
        // The count is a, ticked by hand, plus b from 今日's select-all.
        assertEquals("已选2项", text(bar, R.id.tvActionTitle));
        bar.findViewById(R.id.tvActionSelectAll).performClick();
        // The bar's select-all adds c, the last one left.
        assertEquals("已选3项", text(bar, R.id.tvActionTitle));
        assertEquals("取消全选", text(bar, R.id.tvActionSelectAll));

        bar.findViewById(R.id.ibActionDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm message counts all three.
        assertEquals("确定删除这3张照片吗？", text(confirm.getWindow().getDecorView(), android.R.id.message));
        confirm.findViewById(android.R.id.button1).performClick();
        // Deleting everything empties the grid and removes all three files.
        assertTrue(TestSupport.waitUntil(() -> adapter(list).getData().isEmpty()));
        assertFalse(a.exists() || b.exists() || c.exists());
    }

    /** Each row as shown: a section's title, or a medium's name and badge. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter(list).getItemCount(); i++) {
            View row = row(list, i);
            if (adapter(list).getItem(i) instanceof Medium) {
                // A badge counts only while tvVideoDuration is visible; it carries the duration or
                // GIF.
                boolean badge = row.findViewById(R.id.tvVideoDuration).getVisibility() == View.VISIBLE;
                rows.add(PhotoScreens.medium(list, i).getName() + (badge ? " " + text(row, R.id.tvVideoDuration) : ""));
            } else {
                // Header rows show their title in text1.
                rows.add(text(row, android.R.id.text1));
            }
        }
        return rows;
    }
}
