/*
 * Drives the ad loaders against the fetched ad config inside a plain Robolectric activity, and
 * checks the callbacks they make and the views they leave behind. Each test loads a place id,
 * either through IceNormalAd, which picks a source from the place's list, or through one loader
 * class given a single source. It then idles the main looper so posted work runs, clicks the
 * labelled views the ad draws, and compares the recorded event list. The listener appends one word
 * per callback to events, which is shared within a test and cleared between its phases.
 */
package com.dorromex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.ui.prettify.MakeActivity;
import com.calvelin.gallery.android.ui.prettify.UploadActivity;
import com.dorromex.ad.core.motivatevideo.GdtVideoAd;
import com.dorromex.ad.core.table.TtTableAd;
import com.dorromex.ad.simplead.SimpleTableAd;
import com.dorromex.ad.simplead.SimpleTemplateAd;
import com.dorromex.ad.simplead.SimpleTextAd;
import com.jalladex.adshell.adcore.AdParams;
import com.jalladex.adshell.adcore.IceAdListener;
import com.jalladex.adshell.config.IceAdConfigManager;
import com.jalladex.adshell.http.AdBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each ad type of the config loaded through IceNormalAd into a page, as a host page loads it. */
@RunWith(RobolectricTestRunner.class)
public class IceNormalAdTest {

    /**
     * The activity that every test loads into; container is its content view, so content is
     * container's parent.
     */
    private Activity page;
    private ViewGroup content;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();
    /**
     * Records each callback in the order it arrives, and dismiss carries its flag: a skip shows as
     * "dismiss true" and a close button as "dismiss false" in the tests below.
     */
    private final IceAdListener listener = new IceAdListener() {
        @Override
        public void onError() {
            events.add("error");
        }

        @Override
        public void onAdClicked() {
            events.add("click");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdDismiss(boolean autoDismiss) {
            events.add("dismiss " + autoDismiss);
        }

        @Override
        public void onTemplateAdRender(View adView) {
            events.add("render");
        }
    };

    @Before
    public void fetchConfigAndOpenPage() throws Exception {
        // The config is fetched first because source() and every place id used below are looked up
        // in IceAdConfigManager.
        TestSupport.fetchAdConfig();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(page);
        page.setContentView(container);
        content = page.findViewById(android.R.id.content);
    }

    @Test
    public void splashFallsThroughToTheNextSourceWhenOneFails() {
        load("10022splashKP"); // csj has an empty code id, gdt comes next
        ((View) find(container, "广告 · 广点通").getParent()).performClick();
        find(container, "跳过").performClick();

        // The splash's own skip is reported as an automatic dismiss, and the container is left
        // empty.
        assertEquals(Arrays.asList("show", "click", "dismiss true"), events);
        assertEquals(0, container.getChildCount());

        events.clear();
        // A place with nothing to load gives exactly one error event and no show.
        load("10022none");
        assertEquals(Arrays.asList("error"), events);
    }

    @Test
    public void tableShowsTheFirstSourceByPriorityOverThePage() {
        load("10022tableCP"); // baidu has priority 1 though listed after gdt
        ((View) find(content, "广告 · 百度").getParent()).performClick();
        find(content, "关闭").performClick();

        // Unlike the splash skip, the close button is reported as dismiss false, and the ad's view
        // is gone from the page.
        assertEquals(Arrays.asList("show", "click", "dismiss false"), events);
        assertNull(find(content, "广告 · 百度"));

        events.clear(); // csj's full-screen video path (no table place has a csj source)
        // Built straight from source 0 of the template place, bypassing IceNormalAd's choice of
        // source; idle() then runs its posted callbacks.
        new TtTableAd(source("10022templateMB", 0)).loadAd(page, new AdParams.Builder().setNewTable(true).build(), listener);
        idle();
        ((View) find(content, "广告 · 穿山甲").getParent()).performClick();
        find(content, "关闭").performClick();
        assertEquals(Arrays.asList("show", "click", "dismiss true"), events);
    }

    @Test
    public void gdtAdsLoadWhenPangleFailedToStartAndAreReleasedWithTheirOwner() throws Exception {
        // sInitSuccess is static, so set(null, ...) changes it for the whole SDK, and every later
        // load in this test sees a failed start.
        Field init = TTAdSdk.class.getDeclaredField("sInitSuccess");
        init.setAccessible(true);
        init.set(null, false); // the csj SDK failed to start
        // The source at index 2 of the reward place goes straight to GdtVideoAd; null params means
        // no container is given.
        new GdtVideoAd(source("10022rewardVideoTU", 2)).loadAd(page, null, listener);
        idle();
        // A reward video that plays to its end without a click gives show and then an automatic
        // dismiss.
        assertEquals(Arrays.asList("show", "dismiss true"), events);

        events.clear();
        IceNormalAd template = new IceNormalAd();
        template.loadAd(page, params("10022templateMB", container), listener); // csj fails, gdt next
        idle();
        // Destroyed before the click, so the click on the gdt view afterwards adds no event and
        // the list stops at show and render.
        template.destroy();
        ((View) find(container, "广告 · 广点通").getParent()).performClick();
        // For gdt, render follows show, while the csj template in the next test reports render
        // first.
        assertEquals(Arrays.asList("show", "render"), events);
    }

    @Test
    public void templateAndTextAdsRenderIntoTheContainer() {
        load("10022templateMB");
        ((View) find(container, "广告 · 穿山甲").getParent()).performClick();
        find(container, "×").performClick(); // dislike
        assertEquals(Arrays.asList("render", "show", "click", "dismiss true"), events);
        // Disliking hides the whole container rather than only emptying it.
        assertEquals(View.GONE, container.getVisibility());

        events.clear();
        load("10022textWZ"); // baidu, then an operation source no loader takes
        assertNotNull(find(container, "广告 · 百度"));
        // The text ad's close icon is found by id; it reports a manual dismiss and hides the
        // container as well.
        container.findViewById(com.dorromex.ad.R.id.img_close).performClick();
        assertEquals(Arrays.asList("show", "render", "dismiss false"), events);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void makeActivityGateOpensAfterTheWholeRewardVideo() {
        // Extras as a host page passes them when it opens MakeActivity.
        Intent intent = new Intent(page, MakeActivity.class).putExtra("name", "港风美人").putExtra("id", "101")
                .putExtra("imgUrl", "http://backend.example/files/template.mp4").putExtra("fromType", "face");
        MakeActivity make = Robolectric.buildActivity(MakeActivity.class, intent).setup().get();
        TextView button = make.findViewById(R.id.btnMake);
        // The label is set asynchronously, so the test polls until the reward-video wording
        // appears.
        assertTrue(TestSupport.waitUntil(() -> button.getText().toString().equals("看视频后免费制作")));

        button.performClick(); // place 10022rewardVideoTU
        idle();
        // Idling plays the reward video through to its end, after which the same button reads as a
        // plain start.
        assertEquals("开始制作", button.getText().toString());

        button.performClick();
        // The second click goes through the opened gate and starts UploadActivity.
        assertEquals(UploadActivity.class.getName(), shadowOf(make).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void simpleAdsShowAndTheClosedOnesLoadNoMore() {
        // No container is given, so the table ad draws over the page content, which is where its
        // close button is found.
        new SimpleTableAd().load(page, params("10022tableCP", null));
        idle();
        find(content, "关闭").performClick();

        View parent = new FrameLayout(page);
        // The parent starts hidden, so the assertion below shows that a successful load made it
        // visible.
        parent.setVisibility(View.GONE);
        SimpleTemplateAd template = new SimpleTemplateAd();
        template.load(page, parent, params("10022templateMB", container));
        idle();
        assertEquals(View.VISIBLE, parent.getVisibility());
        find(container, "×").performClick();
        // A template closed by its × is not loaded again by the same SimpleTemplateAd instance, so
        // no new ad view appears.
        template.load(page, parent, params("10022templateMB", container));
        idle();
        assertNull(find(container, "广告 · 穿山甲"));

        FrameLayout textContainer = new FrameLayout(page);
        content.addView(textContainer);
        SimpleTextAd text = new SimpleTextAd();
        text.loadNews(page, params("10022textWZ", textContainer));
        idle();
        textContainer.findViewById(com.dorromex.ad.R.id.img_close).performClick();
        // The old views are removed by hand, so an empty container proves that the second loadNews
        // added nothing.
        textContainer.removeAllViews();
        text.loadNews(page, params("10022textWZ", textContainer));
        idle();
        assertEquals(0, textContainer.getChildCount());
    }

    /**
     * A fresh IceNormalAd for each load, so no state carries over from an earlier place.
     */
    private void load(String placeId) {
        new IceNormalAd().loadAd(page, params(placeId, container), listener);
        idle();
    }

    private static AdParams params(String placeId, ViewGroup container) {
        return new AdParams.Builder().setAdContainer(container).setPlaceId(placeId).build();
    }

    /**
     * Takes the source at the given index of the place's list, in the order the config gives it;
     * an index past the end throws.
     */
    private static AdBean.AdSource source(String placeId, int index) {
        return IceAdConfigManager.getInstance().getAdPlace(placeId).getAdList().get(index);
    }

    /**
     * Runs every task already queued on the main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView find(View root, String text) {
        return TestSupport.findText(root, text);
    }
}
