package com.calvelin.gallery.android.ui.album;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.adapter.AlbumAdapter;
import com.calvelin.gallery.android.data.entity.Album;
import com.calvelin.gallery.android.data.entity.AlbumSection;
import com.calvelin.gallery.android.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The album tests' shared steps: files on the storage, home's Albums tab, popups and rows. */
final class AlbumScreens {

    private AlbumScreens() {
    }

    /** Writes an 8x8 bitmap compressed as JPEG at root/path, modified `age` minutes ago (newer files come first). */
    static File image(File root, String path, int age) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(System.currentTimeMillis() - age * 60_000L);
        return file;
    }

    /** Home, as the splash opens it after the agreement. */
    static ActivityController<MainActivity> home() {
        TestSupport.agree();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Taps home's Albums tab and returns the tab's fragment. */
    static Fragment albumsTab(ActivityController<MainActivity> home) {
        home.get().findViewById(R.id.navigation_album).performClick();
        NavHostFragment host = (NavHostFragment) home.get().getSupportFragmentManager()
                .findFragmentById(R.id.navHostFragment);
        TestSupport.waitUntil(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof AlbumFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static Fragment albumsTab() {
        return albumsTab(home());
    }

    /** The tab's rows once loaded. */
    static AlbumAdapter albums(Fragment tab) {
        RecyclerView list = tab.requireView().findViewById(R.id.recyclerSystemAlbum);
        AlbumAdapter adapter = (AlbumAdapter) list.getAdapter();
        assertTrue(TestSupport.waitUntil(() -> !adapter.getData().isEmpty()));
        return adapter;
    }

    /** The rows as text: a section's name, or an album's name, count, flags and whether it has a cover. */
    static List<String> describe(List<?> rows) {
        List<String> texts = new ArrayList<>();
        for (Object row : rows) {
            Album album = row instanceof Album ? (Album) row : null;
            texts.add(album == null ? ((AlbumSection) row).getName() : album.getDisplayName() + " " + album.getCount()
                    + (album.isSystem() ? " system" : "") + (album.isCustom() ? " custom" : "")
                    + (album.getCoverUri().equals(Uri.EMPTY) ? "" : " cover"));
        }
        return texts;
    }

    static Album album(AlbumAdapter adapter, String name) {
        for (Object row : adapter.getData()) {
            if (row instanceof Album && ((Album) row).getDisplayName().equals(name)) {
                return (Album) row;
            }
        }
        return null;
    }

    /** Taps the tab's album of that name and opens the album page the tap started. */
    static AlbumItemActivity openAlbum(Fragment tab, String name) {
        AlbumAdapter adapter = albums(tab);
        int at = 0;
        while (adapter.getData().get(at) != album(adapter, name)) {
            at++;
        }
        clickRow(tab.requireView().findViewById(R.id.recyclerSystemAlbum), at);
        return follow(AlbumItemActivity.class);
    }

    /** Builds the activity the app last started (ARouter starts it from the application). */
    static <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next != null && type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The shown view of a list's row, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The latest dialog (a popup or an edit dialog), which must be showing. */
    static Dialog dialog() {
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the latest popup's rows, in order. */
    static List<String> popupTexts() {
        RecyclerView rows = dialog().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> rows.getChildCount() == rows.getAdapter().getItemCount());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(text(rows.getChildAt(i)));
        }
        return texts;
    }

    /** Taps the latest popup's row showing that text. */
    static void choose(String text) {
        List<String> texts = popupTexts();
        assertTrue(texts + " lacks " + text, texts.contains(text));
        clickRow(dialog().findViewById(R.id.recyclerView), texts.indexOf(text));
    }

    /** The text of the latest toast; blankj's ToastUtils may show it in a view of its own. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return toast == null || text != null ? text : text(toast.getView());
    }

    /** The first text in a view. */
    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                return text;
            }
        }
        return "";
    }
}
