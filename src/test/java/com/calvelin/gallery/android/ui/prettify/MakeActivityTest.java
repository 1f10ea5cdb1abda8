/*
 * Drives MakeActivity under Robolectric through one whole session against the server StandInServer
 * starts. The template video plays and loops, a reward ad gates the first make, and UploadActivity
 * is started for a result. The returned video is then shown and downloaded to external storage.
 * The single test shares one activity, one VideoView and its ShadowVideoView, so its steps must
 * run in this order: each one relies on the button text and popup state that the step before left.
 * Waits bridges the asynchronous parts by running the main looper until a condition holds.
 */
package com.calvelin.gallery.android.ui.prettify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.VideoView;

import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.TestSupport;
import com.jalladex.adshell.IceAdSdk;
import com.jalladex.adshell.config.IceAdConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MakeActivityTest {

    /**
     * Base URL the server's files come from; the template, missing and result URLs asserted below
     * are built from it.
     */
    private static final String FILES = "http://backend.example/files/";

    @Before
    public void setUp() {
        StandInServer.start();
        TestSupport.agree();
        // Mounted external storage is needed by the download step, which writes under
        // Environment.getExternalStorageDirectory().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void templateLoopsAdComesFirstUploadResultPlaysAndDownloadSavesIt() throws Exception {
        // The splash fetches the ad config at the app's start.
        IceAdSdk.getInstance().fetchAdConfig();
        // Waits until the fetched config holds the reward-video place that the first make tap
        // below relies on, so the ad step does not depend on fetch timing.
        Waits.until(() -> IceAdConfigManager.getInstance().getAdPlace("10022rewardVideoTU") != null);

        MakeActivity make = start();
        VideoView video = make.findViewById(R.id.mVideoView);
        ShadowVideoView player = shadowOf(video);
        Button button = make.findViewById(R.id.btnMake);
        // Right after setup, the imgUrl extra is loaded and started, and the loading popup stays
        // up until the player reports that it is prepared.
        assertEquals(FILES + "template.mp4", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertTrue(make.getLoadingPopup().dialog.isShowing());
        // The shadow player fires no listeners by itself, so the test calls onPrepared, passing
        // null for the MediaPlayer.
        player.getOnPreparedListener().onPrepared(null);
        assertFalse(make.getLoadingPopup().dialog.isShowing());
        // The player stops at the end of the video; the page starts it again.
        video.pause();
        // Pausing first means the START check below can only pass if the completion listener
        // restarted playback.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // getConfig has face_ad 1: the first tap plays the reward video, which the stand-in
        // watches to the end.
        Waits.until(() -> "看视频后免费制作".contentEquals(button.getText()));
        button.performClick();
        Waits.until(() -> "开始制作".contentEquals(button.getText()));
        // After the ad, the video is still the template; preparing it again must leave no popup
        // showing.
        assertEquals(FILES + "template.mp4", player.getVideoURIString());
        player.getOnPreparedListener().onPrepared(null);
        assertFalse(make.getLoadingPopup().dialog.isShowing());

        button.performClick();
        // The make tap starts UploadActivity for a result and passes on the fromType and id extras
        // that this page was started with.
        Intent upload = shadowOf(make).getNextStartedActivityForResult().intent;
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("face", upload.getStringExtra("fromType"));
        assertEquals("101", upload.getStringExtra("id"));
        // Coming back without a result leaves no loading popup behind.
        shadowOf(make).receiveResult(upload, Activity.RESULT_CANCELED, null);
        Waits.idle();
        assertFalse(make.getLoadingPopup().dialog.isShowing());
        assertEquals("开始制作", button.getText().toString());

        // A result whose video cannot be downloaded: the popup closes and the page stays.
        button.performClick();
        upload = shadowOf(make).getNextStartedActivityForResult().intent;
        // 2000 is the result code UploadActivity sets on success (see UploadActivityTest); this
        // one carries a URL the server cannot deliver.
        shadowOf(make).receiveResult(upload, 2000, new Intent().putExtra("URL", FILES + "missing.mp4"));
        Waits.idle();
        player.getOnPreparedListener().onPrepared(null);
        // Once the returned URL is prepared, the button offers 下载到相册.
        assertEquals("下载到相册", button.getText().toString());
        button.performClick();
        assertTrue(make.getLoadingPopup().dialog.isShowing());
        // The failed download shows the popup and then hides it, and the page does not finish.
        Waits.until(() -> !make.getLoadingPopup().dialog.isShowing());
        assertFalse(make.isFinishing());

        String result = FILES + "result.mp4";
        shadowOf(make).receiveResult(upload, 2000, new Intent().putExtra("URL", result));
        Waits.idle();
        // A second result replaces the video URI, and the popup shows until the new video is
        // prepared.
        assertEquals(result, player.getVideoURIString());
        assertTrue(make.getLoadingPopup().dialog.isShowing());
        player.getOnPreparedListener().onPrepared(null);
        assertFalse(make.getLoadingPopup().dialog.isShowing());

        // Download: off the main thread, into <external>/lfmf, then a media scan.
        button.performClick();
        assertTrue(make.getLoadingPopup().dialog.isShowing());
        // The download runs asynchronously, so the test waits for the activity to finish rather
        // than checking right after the click; by then the popup must be closed.
        Waits.until(make::isFinishing);
        assertFalse(make.getLoadingPopup().dialog.isShowing());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "lfmf").listFiles();
        // Exactly one file means the failed missing.mp4 download left nothing in this directory.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("lfmf.mp4"));
        // Matching the served result.mp4's byte size shows the whole file was written.
        assertEquals(Files.size(Paths.get("stubs/server/data/result.mp4")), saved[0].length());
        Waits.until(() -> scanned(saved[0]));
    }

    /** Started with the extras PrettifyListFragment passes for a face template. */
    private static MakeActivity start() {
        // setup() runs create, start and resume, so the template is already loading when the test
        // looks at the player.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeActivity.class)
                .putExtra("name", "港风美人").putExtra("id", "101")
                .putExtra("imgUrl", FILES + "template.mp4").putExtra("fromType", "face");
        return Robolectric.buildActivity(MakeActivity.class, intent).setup().get();
    }

    /**
     * Looks for an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast whose data is the file: URI of the
     * saved file; it is polled through Waits.until because the scan follows the download.
     */
    private static boolean scanned(File file) {
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : broadcasts) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())
                    && Uri.fromFile(file).equals(intent.getData())) {
                return true;
            }
        }
        return false;
    }
}
