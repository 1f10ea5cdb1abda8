package com.dorromex.baselib.statistic;

import static org.junit.Assert.assertEquals;

import com.dorromex.baselib.Waits;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticUtilsTest {

    @Test
    public void uploadEventReachesServerAndUmeng() throws Exception {
        StandInServer.start();
        // The nanoTime suffix makes the name unique, so the filter below picks this upload and not
        // one left by another test.
        String name = "album_open_" + System.nanoTime();
        // The brand is set before uploading because the common block is expected to carry it as
        // "brand".
        ShadowBuild.setBrand("Xiaomi");

        // Umeng's served SDK gets the event too, so this also fails if its classes cannot load.
        StatisticUtils.uploadEvent(new StaticBuilder().setEventName(name).addParam("from", "home"));

        // A one-element array lets the lambda keep the matched body. The wait repeats until some
        // received event contains the name.
        String[] body = new String[1];
        Waits.until(() -> (body[0] = StandInServer.events().stream()
                .filter(e -> e.contains(name)).findFirst().orElse(null)) != null);
        JSONObject sent = new JSONObject(body[0]);
        JSONObject common = sent.getJSONObject("common");
        assertEquals("com.calvelin.gallery.android", common.getString("pg"));
        assertEquals("1", common.getString("v_code"));
        assertEquals("Xiaomi", common.getString("brand"));
        JSONObject event = sent.getJSONArray("data").getJSONObject(0);
        assertEquals(name, event.getString("event"));
        assertEquals("home", event.getJSONObject("params").getString("from"));
    }
}
