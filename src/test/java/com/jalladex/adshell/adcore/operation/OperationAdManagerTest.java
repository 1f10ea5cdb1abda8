/*
 * Takes the operation ads of 10022operationYY in config order: a download, a deeplink and an H5
 * page. It binds each one through OperationAdManager and checks the activity it starts. The
 * deeplink ad is bound twice, once with a handler available and once without, to check the H5
 * fallback.
 */
package com.jalladex.adshell.adcore.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calvelin.gallery.android.TestSupport;
import com.dorromex.ad.web.YYAdH5Activity;
import com.jalladex.adshell.config.IceAdConfigManager;
import com.jalladex.adshell.http.AdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperationAdManagerTest {

    @Test
    public void operationAdsDownloadOpenTheDeeplinkOrItsPageAndOpenH5() throws Exception {
        TestSupport.fetchAdConfig();
        TestSupport.forgetFileProviderRoots();
        TestSupport.routeFromThisApplication();
        Application app = RuntimeEnvironment.getApplication();
        List<AdBean.OperationData> ads = IceAdConfigManager.getInstance().getOperationAd("10022operationYY");
        OperationAdManager manager = OperationAdManager.getInstance();

        manager.bindOperationAd(ads.get(0)); // download: the apk is fetched and handed to the installer
        Intent[] install = new Intent[1];
        // The download finishes off the test thread, so this polls. getNextStartedActivity removes
        // what it returns, so each later call sees only the next start.
        assertTrue(TestSupport.waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
        // The apk is handed over with the package-archive MIME type, the type the installer opens.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());

        manager.bindOperationAd(ads.get(1)); // deeplink, opened by the app that handles it
        // The deeplink starts at once, so no wait is needed here.
        Intent deeplink = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, deeplink.getAction());
        assertEquals("calvelinmall://goods/1", deeplink.getDataString());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents no
        // activity resolves. Binding the same deeplink ad then has to fall back to its H5 page.
        shadowOf(app).checkActivities(true); // no app handles it: its H5 page instead
        manager.bindOperationAd(ads.get(1));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(YYAdH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://dev-api.example/news/meishi/1", page.getStringExtra("url"));

        // The H5 ad's intent carries both a url and a title, and both are asserted.
        manager.bindOperationAd(ads.get(2)); // h5
        Intent h5 = shadowOf(app).getNextStartedActivity();
        assertEquals(YYAdH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://dev-api.example/news/gaoxiao/1", h5.getStringExtra("url"));
        assertEquals("开心一刻", h5.getStringExtra("title"));
    }
}
