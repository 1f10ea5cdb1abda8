/*
 * Opens NormalNewListFragment in a FragmentActivity for a place and channel, then checks what its
 * NewsAdapter holds after the first load and after a load-more. show() commits the fragment
 * synchronously, idles the looper for 100 ms and keeps the root view and adapter in fields, which
 * each test polls with waitUntil while the feed arrives. Ad rows are checked by view type, and one
 * is bound by hand to see its ad load. The last test opens the list before the ad config is
 * fetched, to reach the error layer and its retry.
 */
package com.dorromex.ad.newapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvelin.gallery.android.TestSupport;
import com.jalladex.adshell.R;
import com.jalladex.adshell.newapi.adapter.NewsAdapter;
import com.jalladex.adshell.newapi.adapter.viewholder.BaseNewsViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The news list hosted as a page hosts it: NormalNewListFragment.newInstance(placeId, tabId). */
@RunWith(RobolectricTestRunner.class)
public class NormalNewListFragmentTest {

    private View root;
    private NewsAdapter adapter;

    @Test
    public void yyFeedRefreshesWithAdRowsAndTipsThenLoadsMore() throws Exception {
        TestSupport.fetchAdConfig();
        show("10022newsZX", "tuijian"); // news_type dorromex, ads at 3 and 8
        // Ten news items, as the tip says, plus the two ad rows make 12.
        assertTrue(TestSupport.waitUntil(() -> adapter.getItemCount() == 12));
        assertEquals("城市公园迎来赏花季（第1条）", adapter.getData(0).getYYTitle());
        // Row 1 is told apart as a three-picture row by its image count.
        assertEquals(3, adapter.getData(1).getYYImageUrls().size()); // a three-picture row
        assertEquals(NewsAdapter.ITEM_TYPE_AD_SDK, adapter.getItemViewType(3));
        assertEquals(NewsAdapter.ITEM_TYPE_AD_SDK, adapter.getItemViewType(9));
        TextView tips = root.findViewById(R.id.tv_fetch_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("已为您推荐10条内容", tips.getText().toString());

        // The ad row, bound as the list binds it, loads the place's csj ad into itself.
        RecyclerView list = root.findViewById(R.id.recycler_news_list);
        // Creating and binding the holder directly at the first ad row's position does what the
        // list's layout pass would do.
        BaseNewsViewHolder adRow = adapter.createViewHolder(list, NewsAdapter.ITEM_TYPE_AD_SDK);
        adapter.bindViewHolder(adRow, 3);
        // Moves the looper clock forward by 1.6 s so delayed work from the bind, the ad load among
        // it, gets to run.
        idleFor(1600);
        assertEquals(View.VISIBLE, adRow.itemView.findViewById(R.id.rel_ad_parent).getVisibility());
        assertNotNull(TestSupport.findText(adRow.itemView, "广告 · 穿山甲"));
        // By then the fetch tip has hidden itself again.
        assertEquals(View.GONE, tips.getVisibility());

        ((SmartRefreshLayout) root.findViewById(R.id.refresh_layout)).autoLoadMore();
        // Each poll advances the clock by 100 ms; the second page adds another 12 rows for 24 in
        // all, and its first news item lands right after the first page's 12 rows.
        assertTrue(TestSupport.waitUntil(() -> { idleFor(100); return adapter.getItemCount() == 24; }));
        assertEquals("城市公园迎来赏花季（第11条）", adapter.getData(12).getYYTitle());
    }

    @Test
    public void baiduFeedReadsTheContentSdkByPage() throws Exception {
        TestSupport.fetchAdConfig();
        show("10022newsBD", "1022"); // news_type baidu, an ad at 4
        // Ten news items plus one ad row; the titles carry channel, page and item, so "1022 1-1"
        // is page 1, item 1.
        assertEquals(11, adapter.getItemCount());
        assertEquals("资讯 1022 1-1", adapter.getData(0).getYYTitle());
        assertEquals(NewsAdapter.ITEM_TYPE_AD_SDK, adapter.getItemViewType(4));

        ((SmartRefreshLayout) root.findViewById(R.id.refresh_layout)).autoLoadMore();
        assertTrue(TestSupport.waitUntil(() -> { idleFor(100); return adapter.getItemCount() == 22; }));
        // Page 2 starts at index 11, right after the 11 rows of page 1.
        assertEquals("资讯 1022 2-1", adapter.getData(11).getYYTitle());
    }

    @Test
    public void failureShowsTheErrorLayerAndRetryLoads() throws Exception {
        TestSupport.forgetAdConfig(); // opened before the ad config has arrived
        show("10022newsZX", "gaoxiao");
        View error = root.findViewById(R.id.rel_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The failed first load leaves the list empty.
        assertEquals(0, adapter.getItemCount());

        TestSupport.fetchAdConfig();
        root.findViewById(R.id.tv_error_retry).performClick();
        // Retry hides the error layer at once, before any data has come back.
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(TestSupport.waitUntil(() -> { idleFor(100); return adapter.getItemCount() == 12; }));
        assertEquals(View.GONE, error.getVisibility());

        show("10022newsZX", "none"); // the server answers with no data for this channel
        // The error layer comes back for an empty answer as well as for a failure.
        assertTrue(TestSupport.waitUntil(() -> root.findViewById(R.id.rel_error).getVisibility() == View.VISIBLE));
    }

    private void show(String placeId, String tabId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NormalNewListFragment fragment = NormalNewListFragment.newInstance(placeId, tabId);
        // commitNow runs the transaction synchronously, so the fragment has a view by the time
        // getView is called below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idleFor(100);
        root = fragment.getView();
        // The adapter is read back from the fragment's list; each call to show() replaces both
        // fields.
        adapter = (NewsAdapter) fragment.getRecyclerView().getAdapter();
    }

    /**
     * Unlike idle(), idleFor moves the looper clock forward, so delayed posts that fall due within
     * the span also run.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
