/*
 * Navigates to the WEB_VIEW route through ARouter with a url and a title, then builds
 * YYAdH5Activity from the captured intent. It checks that the page shows the title and loads the
 * url in the web view it holds.
 */
package com.dorromex.baselib.base.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvelin.gallery.android.TestSupport;
import com.dorromex.ad.web.YYAdH5Activity;
import com.dorromex.baselib.R;
import com.dorromex.baselib.UrlConstant;
import com.dorromex.baselib.Waits;
import com.dorromex.baselib.router.BaseRouterConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H5RouteTest {

    @Test
    public void routeOpensPageWithTitleAndUrl() {
        // Prepares ARouter before the route is built; Waits.started then picks up the launch that
        // navigation makes.
        TestSupport.routeFromThisApplication();
        ARouter.getInstance().build(BaseRouterConstant.WEB_VIEW)
                .withString("url", UrlConstant.PRIVACY_AGREEMENT).withString("title", "隐私声明").navigation();

        // Consumes started activities until one targets YYAdH5Activity, and builds the page from
        // that exact intent.
        Intent intent = Waits.started(Waits.opens(YYAdH5Activity.class));
        YYAdH5Activity page = Robolectric.buildActivity(YYAdH5Activity.class, intent).setup().get();

        assertEquals("隐私声明", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // The web view has no id to look up, so it is found by position, as child 0 of the
        // container.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.base_lib_web_container)).getChildAt(0);
        assertEquals(UrlConstant.PRIVACY_AGREEMENT, shadowOf(web).getLastLoadedUrl());
    }
}
