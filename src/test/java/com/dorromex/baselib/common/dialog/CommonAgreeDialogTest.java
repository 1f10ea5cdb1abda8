/*
 * Shows the agreement dialog by starting the launcher with the agreement forgotten, then tests its
 * two outcomes. The links in the dialog text are ClickableSpans that each start YYAdH5Activity
 * with their own url and leave the dialog open. The confirm button closes the dialog and starts
 * JPush, whose registration broadcast reaches the app's receiver, and the registration id ends up
 * on StandInServer.
 */
package com.dorromex.baselib.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvelin.gallery.android.TestSupport;
import com.dorromex.ad.web.YYAdH5Activity;
import com.dorromex.baselib.R;
import com.dorromex.baselib.Waits;
import com.dorromex.baselib.push.JPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Comparator;

import cn.jpush.android.service.JPushMessageReceiver;
import standin.server.StandInServer;

/** The splash's agreement dialog: its two links open the H5 page, its confirm starts push at once. */
@RunWith(RobolectricTestRunner.class)
public class CommonAgreeDialogTest {

    private Dialog dialog;

    @Before
    public void showAgreement() throws Exception {
        // Cleared first so the launcher shows the dialog, which getLatestDialog then returns.
        TestSupport.forgetAgreement();
        TestSupport.startLauncher();
        dialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void linksOpenH5PageShowingTheirUrl() throws Exception {
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans gives no order by position, so the links are sorted by where they start in the
        // text, putting the service agreement before the privacy one.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        assertEquals(2, links.length);
        assertEquals("《服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        // urls[i] pairs with links[i] in that sorted order.
        String[] urls = {"http://www.app-site.example/user/app", "http://www.app-site.example/privacy/app"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            // Each click's launch is consumed here, so the next pass of the loop finds only its
            // own.
            Intent h5 = Waits.started(Waits.opens(YYAdH5Activity.class));
            assertEquals(urls[i], h5.getStringExtra("url"));
            YYAdH5Activity page = Robolectric.buildActivity(YYAdH5Activity.class, h5).setup().get();
            WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.base_lib_web_container)).getChildAt(0);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
        }
        // Following the links leaves the dialog open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void confirmStartsPushAndUploadsRegistrationId() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Earlier broadcasts are cleared, so any registration broadcast found below came from this
        // confirm.
        shadowOf(app).clearBroadcastIntents();

        dialog.findViewById(R.id.bt_confirm).performClick();

        assertFalse(dialog.isShowing());
        // JPush started: its registration reaches the app's receiver, which uploads the id.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> JPushMessageReceiver.ACTION_REGISTRATION.equals(i.getAction())));
        String regId = JPushManager.getsInstance().getRegId();
        // The id must be non-empty before the server's list is searched for it.
        assertFalse(regId.isEmpty());
        // The upload does not finish at once, so the test waits until the server has recorded this
        // id.
        Waits.until(() -> StandInServer.pushRegIds().contains(regId));
    }
}
