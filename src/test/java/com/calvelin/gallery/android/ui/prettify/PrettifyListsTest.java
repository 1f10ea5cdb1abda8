/*
 * Checks the template lists on MainActivity's pager and on HotListActivity, using data from the
 * server StandInServer starts. The first test reads pager pages through their fragments'
 * RecyclerViews, where each category is a header row followed by its templates. It follows taps on
 * headers and templates to the activities they start, and rebuilds a page's view to check that
 * rows are not listed twice. The second test opens HotListActivity directly with a header's extras
 * and checks its grid. The helpers scroll a position into view and idle the looper before reading
 * its holder.
 */
package com.calvelin.gallery.android.ui.prettify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PrettifyListsTest {

    private static final String FILES = "http://backend.example/files/";

    @Before
    public void setUp() {
        StandInServer.start();
        TestSupport.agree();
    }

    @Test
    public void tabsListTemplatesInRowsAndOpenHotListAndMake() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", 2)).setup().get();
        ViewPager pager = main.findViewById(R.id.mViewPager);

        // 变身主角 = face: each category is a header row, then its first three templates.
        RecyclerView face = list(pager, 0);
        // Seven rows are two headers and five templates: 热门变脸 at 0 with templates at 1 to 3, then
        // 趣味变装 at 4 with two more. A child count above zero waits for layout as well as data.
        Waits.until(() -> face.getAdapter().getItemCount() == 7 && face.getChildCount() > 0);
        // A VISIBLE llNext marks a header with more templates than its row lists; at position 4 it
        // is GONE.
        assertRow(face, 0, "热门变脸", View.VISIBLE);
        assertEquals("港风美人", ((TextView) holder(face, 1).findViewById(R.id.tvContent)).getText().toString());
        ImageView cover = holder(face, 1).findViewById(R.id.imgData);
        // Covers load asynchronously, so the test waits for the drawable.
        Waits.until(() -> cover.getDrawable() != null);
        assertRow(face, 4, "趣味变装", View.GONE);

        holder(face, 0).performClick();
        Intent hot = shadowOf(main).getNextStartedActivity();
        assertEquals(HotListActivity.class.getName(), hot.getComponent().getClassName());
        // A header tap passes the category id, its name and the template type, the last under the
        // key framIsType.
        assertEquals("1", hot.getStringExtra("id"));
        assertEquals("热门变脸", hot.getStringExtra("name"));
        assertEquals("face", hot.getStringExtra("framIsType"));
        // A header without more opens nothing.
        holder(face, 4).performClick();
        // getNextStartedActivity consumes what it returns, so null here means this tap started
        // nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        holder(face, 1).performClick();
        assertMake(shadowOf(main).getNextStartedActivity(), "港风美人", "101", "face");

        // A page whose view is made again, as a pager does with pages it puts away, lists each row once.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // Detaching and attaching destroys and recreates the fragment's view, as the pager does
        // when a page leaves and returns; commitNow applies each step at once.
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        // A one-element array lets the anonymous observer set a flag that the lambda below can
        // read.
        boolean[] listed = {false};
        list(pager, 0).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                listed[0] = true;
            }
        });
        Waits.until(() -> listed[0]);
        // Still seven after the reload, so the rows were replaced, not appended to the earlier
        // ones.
        assertEquals(7, list(pager, 0).getAdapter().getItemCount());

        // A tap on the second title turns the pager to 个性化祝福 = wish.
        Waits.text(main.findViewById(R.id.mTablayout), "个性化祝福").performClick();
        Waits.idle();
        // Page 1 holds the wish list.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView wish = list(pager, 1);
        // The wish list has eight rows, with 节日祝福 as the first header and 新年快乐, id 301, as its
        // first template.
        Waits.until(() -> wish.getAdapter().getItemCount() == 8 && wish.getChildCount() > 0);
        assertRow(wish, 0, "节日祝福", View.VISIBLE);
        holder(wish, 1).performClick();
        assertMake(shadowOf(main).getNextStartedActivity(), "新年快乐", "301", "wish");
    }

    @Test
    public void hotListShowsCategoryInStaggeredGridAndOpensMake() throws Exception {
        // The extras PrettifyListFragment passes for a header with more.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotListActivity.class)
                .putExtra("name", "热门变脸").putExtra("id", "1").putExtra("framIsType", "face");
        Activity hot = Robolectric.buildActivity(HotListActivity.class, intent).setup().get();
        assertEquals("热门变脸", ((TextView) hot.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView grid = hot.findViewById(R.id.HotListRecyclerView);
        // Category 1 lists five templates in a three-column staggered grid; position 4, the fifth,
        // is 复古胶片 with id 105.
        Waits.until(() -> grid.getAdapter().getItemCount() == 5 && grid.getChildCount() > 0);
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());

        holder(grid, 4).performClick();
        assertMake(shadowOf(hot).getNextStartedActivity(), "复古胶片", "105", "face");
    }

    /**
     * requireView throws if that page's view has not been created yet.
     */
    private static RecyclerView list(ViewPager pager, int page) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).requireView()
                .findViewById(R.id.NewRecyclerView);
    }

    /**
     * findViewHolderForAdapterPosition is null for rows that are not laid out, so the list scrolls
     * and idles first; otherwise itemView would throw.
     */
    private static View holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Waits.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * more is the expected visibility of the row's llNext view.
     */
    private static void assertRow(RecyclerView list, int position, String title, int more) {
        View row = holder(list, position);
        assertEquals(title, ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(more, row.findViewById(R.id.llNext).getVisibility());
    }

    /**
     * Every template in these lists is expected to carry template.mp4 as imgUrl.
     */
    private static void assertMake(Intent make, String name, String id, String fromType) {
        assertEquals(MakeActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(name, make.getStringExtra("name"));
        assertEquals(id, make.getStringExtra("id"));
        assertEquals(FILES + "template.mp4", make.getStringExtra("imgUrl"));
        assertEquals(fromType, make.getStringExtra("fromType"));
    }
}
