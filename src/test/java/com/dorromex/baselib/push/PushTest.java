/*
 * Drives the push path end to end after TestSupport.agree has run, and checks which activities and
 * broadcasts result. A notification-opened broadcast must start MainActivity with the extras JSON
 * under "data". Setting MainActivity up from that same intent must then start YYAdH5Activity with
 * the JSON's url. A vendor-channel click goes through JPushClickReceiverActivity, which must
 * forward n_extras the same way and finish. A custom message must be broadcast again inside the
 * app's package.
 */
package com.dorromex.baselib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.ui.MainActivity;
import com.dorromex.ad.web.YYAdH5Activity;
import com.dorromex.baselib.Waits;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.service.JPushMessageReceiver;

/** Push after the user agreed: opened notifications lead to the home page with extra "data". */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The whole text must come back unchanged as "data", and its url must equal the one asserted
     * on the H5 intent, so changing one means changing both.
     */
    private static final String EXTRAS = "{\"type\":\"h5\",\"url\":\"http://www.sample-host.example/user/app\"}";

    private Application app;

    @Before
    public void agree() {
        TestSupport.agree();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * setPackage keeps the broadcast to this app's receivers. Robolectric delivers broadcasts
     * through the main looper, so idling it runs the receiver before any assertion reads the
     * results.
     */
    private void deliver(String action, String extra, String value) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(extra, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedNotificationOpensHomeWhichFollowsData() throws Exception {
        deliver(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, JPushMessageReceiver.EXTRA_NOTIFICATION_EXTRAS, EXTRAS);

        Intent home = Waits.started(Waits.opens(MainActivity.class));
        assertEquals(EXTRAS, home.getStringExtra("data"));
        // MainActivity only reads "data" when it is built from the forwarded intent. Without this
        // setup the wait for the H5 page would find nothing.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        Intent h5 = Waits.started(Waits.opens(YYAdH5Activity.class));
        assertEquals("http://www.sample-host.example/user/app", h5.getStringExtra("url"));
    }

    @Test
    public void vendorChannelClickOpensHomeAndCloses() throws Exception {
        // The payload carries msg_id, rom_type, title, content and n_extras. Only n_extras is
        // checked, as the "data" of the home intent.
        String message = new JSONObject().put("msg_id", "1001").put("rom_type", 2)
                .put("n_title", "新模板").put("n_content", "节日祝福").put("n_extras", EXTRAS).toString();
        // The message goes under the "JMessageExtra" key, the extra this activity reads its
        // payload from.
        Intent click = new Intent(app, JPushClickReceiverActivity.class).putExtra("JMessageExtra", message);

        JPushClickReceiverActivity activity = Robolectric.buildActivity(JPushClickReceiverActivity.class, click).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(EXTRAS, Waits.started(Waits.opens(MainActivity.class)).getStringExtra("data"));
    }

    @Test
    public void customMessageIsBroadcast() {
        deliver(JPushMessageReceiver.ACTION_MESSAGE, JPushMessageReceiver.EXTRA_MESSAGE, "相册已备份");

        // This scans every broadcast the app has sent. The match needs the action, the "msg" text
        // and the app's own package all equal.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.jiguang.demo.message".equals(i.getAction()) && "相册已备份".equals(i.getStringExtra("msg"))
                        && app.getPackageName().equals(i.getPackage())));
    }
}
