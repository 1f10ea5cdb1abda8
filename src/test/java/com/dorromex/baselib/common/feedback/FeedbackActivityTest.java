/*
 * Opens FeedbackActivity through its ARouter route and submits the two text fields. With
 * StandInServer running, a submit finishes the page, toasts success and leaves the content and
 * contact on the server. With every HTTP request sent to a refusing proxy, a submit toasts
 * failure, and the page stays until its back button is pressed.
 */
package com.dorromex.baselib.common.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvelin.gallery.android.TestSupport;
import com.dorromex.baselib.R;
import com.dorromex.baselib.Waits;
import com.dorromex.baselib.http.CommonHttpManager;
import com.dorromex.baselib.router.BaseRouterConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Navigates to the feedback route and builds the activity from the intent that navigation
     * started.
     */
    private FeedbackActivity open() {
        TestSupport.routeFromThisApplication();
        ARouter.getInstance().build(BaseRouterConstant.FEEDBACK).navigation();
        Intent intent = Waits.started(Waits.opens(FeedbackActivity.class));
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    private static void write(FeedbackActivity page, String content, String contact) {
        ((EditText) page.findViewById(R.id.et_feedback_content)).setText(content);
        ((EditText) page.findViewById(R.id.et_feedback_contact)).setText(contact);
    }

    @Test
    public void submitSendsFeedbackToServer() throws Exception {
        StandInServer.start();
        FeedbackActivity page = open();
        // Submit stays disabled while the content is empty.
        assertFalse(page.findViewById(R.id.bt_submit).isEnabled());

        // nanoTime makes the content unique, so the server's list can match only this submission.
        String content = "照片加载慢 " + System.nanoTime();
        write(page, content, "qq 10001");
        // The counter shows the content's length in chars over a limit of 80; a content of 20
        // chars, for example, reads "20/80".
        assertEquals(content.length() + "/80", ((TextView) page.findViewById(R.id.tv_count)).getText().toString());
        page.findViewById(R.id.bt_submit).performClick();

        Waits.until(page::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Map equality ignores order, so this matches the server's record whatever order its
        // fields arrived in.
        Map<String, String> sent = new LinkedHashMap<>();
        sent.put("content", content);
        sent.put("contact", "qq 10001");
        assertTrue(StandInServer.feedbacks().contains(sent));
    }

    @Test
    public void unreachableServerToastsFailureAndKeepsPage() throws Exception {
        FeedbackActivity page = open();
        write(page, "没有网络", "");
        // No network: every request goes to a proxy that refuses, through a client made afresh.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        // The existing client was made before these properties were set, so it is dropped and the
        // next request builds a new one under them.
        resetHttpClient();
        try {
            page.findViewById(R.id.bt_submit).performClick();
            Waits.until(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            resetHttpClient();
        }
        // A failed submit keeps the page open.
        assertFalse(page.isFinishing());

        page.findViewById(R.id.base_lib_title_bar_back).performClick();
        assertTrue(page.isFinishing());
    }

    private static void resetHttpClient() throws Exception {
        // sInstance is the static singleton; setting it to null by reflection makes the next use
        // create a new client.
        Field instance = CommonHttpManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
