/*
 * Runs the update check against StandInServer, which offers version 2.0.0, and the APK download
 * behind it. Starting MainActivity shows the update dialog. Its positive button downloads the APK
 * into the app's external apk directory and then starts an install intent that shares the file
 * through the FileProvider. The progress goes to an update-channel notification that is removed at
 * the end. A download from a missing URL must end with no install started.
 */
package com.dorromex.baselib.common.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.ui.MainActivity;
import com.dorromex.baselib.R;
import com.dorromex.baselib.Waits;
import com.dorromex.baselib.common.download.DownloadApkTask;
import com.dorromex.baselib.utils.ResUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Before
    public void setUp() {
        // Both tests need the agreement accepted and StandInServer answering requests.
        TestSupport.agree();
        StandInServer.start();
    }

    @Test
    public void newerVersionOffersDownloadThenInstall() throws Exception {
        // Only creating MainActivity is needed, because the update check starts from it.
        Robolectric.buildActivity(MainActivity.class).setup();

        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 2.0.0", shadowOf(dialog).getTitle().toString());
        // The positive button is tinted shallowBlue.
        assertEquals(ResUtils.getColor(R.color.shallowBlue),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The install is the first VIEW intent started, and the wait skips any other launches.
        Intent install = Waits.started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.calvelin.gallery.android.fileprovider", install.getData().getAuthority());
        // Read permission is granted on the content uri so the installer can open the file.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The uri's last path segment is taken as the file's name inside the external apk
        // directory.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("apk"),
                install.getData().getLastPathSegment());
        // The saved file must match the server's APK byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/gallery.apk")), Files.readAllBytes(apk.toPath()));
        // The progress went to the "update" notification, taken away once the download ended.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("update"));
        // The channel exists, but no notification is left on it.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void failedDownloadInstallsNothing() throws Exception {
        new DownloadApkTask().start("http://devapi.sample-host.example/files/missing.apk");

        // The download runs on threads named download-, so the test waits until none is alive
        // before checking.
        Waits.until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("download-")));
        // Then runs whatever the ended download posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // No install intent followed the failure.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
