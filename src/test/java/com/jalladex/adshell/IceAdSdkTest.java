/*
 * Checks the ad shell in three steps. App start alone has set up every ad SDK, and IceNormalAd is
 * the ad in use. The config fetched by the launcher is cached and still answers lookups once the
 * in-memory copy is dropped. One IceAd loads different place ids with the loader for each place's
 * type.
 */
package com.jalladex.adshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.calvelin.gallery.android.TestSupport;
import com.dorromex.ad.IceNormalAd;
import com.dorromex.ad.util.TTAdManagerHolder;
import com.jalladex.adshell.adcore.AdParams;
import com.jalladex.adshell.config.IceAdConfigManager;
import com.qq.e.comm.managers.GDTADManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IceAdSdkTest {

    @Test
    public void appStartInitialisesTheAdSdks() {
        IceAdConfig config = IceAdSdk.getInstance().getAdConfig();
        // All four SDK app ids must be non-empty. The test does no setup of its own, so these come
        // from application start.
        assertFalse(config.getTtAppId().isEmpty() || config.getGdtAppId().isEmpty()
                || config.getBaiDuAppId().isEmpty() || config.getTtGromoreAppId().isEmpty());
        assertTrue(TTAdSdk.isInitSuccess());
        assertTrue(GDTADManager.getInstance().isInitialized());
        assertTrue(TTAdManagerHolder.isInit());
        assertTrue(IceAdSdk.getInstance().getIceAd() instanceof IceNormalAd);
    }

    @Test
    public void splashFetchesTheConfigWhichIsCachedAndAnswersLookups() throws Exception {
        // Dropping the config first makes the false answer prove that the later true comes from
        // the fetch the launcher starts.
        StandInServer.start();
        TestSupport.forgetAdConfig();
        IceAdConfigManager manager = IceAdConfigManager.getInstance();
        assertFalse(manager.isAdOpen("10022rewardVideoTU"));

        TestSupport.startLauncher();
        // waitUntil gives back a boolean, so a timeout fails here instead of passing silently.
        assertTrue(TestSupport.waitUntil(() -> manager.isAdOpen("10022rewardVideoTU")));

        // Once in memory is gone, the lookups are answered from the stored copy.
        TestSupport.forgetAdConfig();
        assertEquals("rewardVideo", manager.getAdPlace("10022rewardVideoTU").getType());
        assertEquals(1, manager.getAdPlace("10022hotSplashRQ").getIntervalTime());
        assertEquals("h5", manager.getOperationAd("10022textWZ").get(0).getType());
        assertEquals("operation", manager.getOperationSource("10022textWZ").getAdSource());
        assertNull(manager.getOperationAd("10022tableCP"));
        // getNewsChannels is static and is called here with null as its second argument.
        assertEquals(3, IceAdConfigManager.getNewsChannels("10022newsZX", null).size());
        assertFalse(manager.isAdOpen("10022none"));
    }

    @Test
    public void oneIceAdLoadsEachPlaceWithTheLoaderOfItsType() throws Exception {
        TestSupport.fetchAdConfig();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(page);
        page.setContentView(container);
        BaseIceAd iceAd = IceAdSdk.getInstance().getIceAd();
        // 10022tableCP is loaded without a container and with a null listener, so only the
        // template place below can put a view into the container.
        iceAd.loadAd(page, new AdParams.Builder().setPlaceId("10022tableCP").build(), null);
        iceAd.loadAd(page, new AdParams.Builder().setAdContainer(container).setPlaceId("10022templateMB").build(), null);
        // Idling runs the callbacks the SDKs posted to the main thread, which is where the ad view
        // gets added.
        shadowOf(Looper.getMainLooper()).idle();
        // PlainAd labels its view "广告 · " plus the SDK name, so this text shows the template place
        // was filled by that SDK's plain ad.
        assertNotNull(TestSupport.findText(container, "广告 · 穿山甲"));
    }
}
