/*
 * Drives UploadActivity, the page MakeActivity starts for a result, through photo taking, picking,
 * uploading, making and polling against the server StandInServer starts. Picked photos resolve
 * through PickedPhotos, registered under the media authority, which answers each query with the
 * static pickedPath, so the test changes that field to change what a pick of PICKED resolves to.
 * The first test follows a camera photo to a finished make, whose URL is returned with result code
 * 2000. The second test covers album picks, refused uploads and makes, the wish type and polling
 * after the page is gone.
 */
package com.calvelin.gallery.android.ui.prettify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.TextView;

import com.calvelin.gallery.android.R;
import com.calvelin.gallery.android.TestSupport;
import com.calvelin.gallery.android.ui.photo.MediaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {

    /**
     * Its content is whatever PickedPhotos returns at query time.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");
    /** The file path the media store gives for PICKED. */
    private static String pickedPath;

    @Before
    public void setUp() {
        StandInServer.start();
        TestSupport.agree();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Grants the same four permissions the splash screen requests (see SplashActivityTest).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildContentProvider(PickedPhotos.class).create("media");
    }

    @Test
    public void cameraPhotoIsUploadedAndMadeAndPollingReturnsTheResult() throws Exception {
        UploadActivity upload = start("face").get();
        assertEquals("只需传一张照片，变身主角", text(upload, R.id.tvNameTitle));
        Button button = upload.findViewById(R.id.btnUpdate);

        button.performClick();
        Waits.idle();
        // The choice popup is the latest dialog; Waits.text finds its shown 拍照 entry.
        Waits.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        Waits.idle();
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result is matched on 2222; the album pick below uses 1111.
        assertEquals(2222, camera.requestCode);
        // The result carries a small bitmap under the data extra, as ACTION_IMAGE_CAPTURE returns
        // one when no EXTRA_OUTPUT is given.
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertTrue(upload.getLoadingPopup().dialog.isShowing());
        // The popup stays up while the photo uploads and has closed by the time the button reads
        // 开始制作.
        Waits.until(() -> "开始制作".contentEquals(button.getText()));
        assertFalse(upload.getLoadingPopup().dialog.isShowing());
        assertEquals("点击更换图片", text(upload, R.id.tvToust));
        assertTrue(upload.getImgUrl().startsWith("http://backend.example/uploads/"));

        // A failed task: the popup closes and the photo has to be uploaded again.
        upload.getPresenter().queryProductStatus("task-unknown");
        Waits.until(() -> !upload.isUploaded());

        button.performClick();
        Waits.idle();
        Waits.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        Waits.idle();
        camera = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Waits.until(upload::isUploaded);

        // Making polls again: in progress at once, done 5 s later; the result goes back.
        button.performClick();
        // The dialog is kept so that its state can still be checked after the activity finishes.
        Dialog making = upload.getLoadingPopup().dialog;
        assertTrue(making.isShowing());
        Waits.until(upload::isFinishing);
        assertFalse(making.isShowing());
        assertEquals(2000, shadowOf(upload).getResultCode());
        String url = shadowOf(upload).getResultIntent().getStringExtra("URL");
        // The URL must match results/task-<digits>.mp4 on the server; MakeActivity reads it from
        // the URL extra.
        assertTrue(url, url.matches("http://backend\\.example/results/task-\\d+\\.mp4"));
    }

    @Test
    public void albumPhotoWithoutFaceAsksForAnother() throws Exception {
        UploadActivity upload = start("face").get();
        Button button = upload.findViewById(R.id.btnUpdate);
        button.performClick();
        Waits.idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        Waits.text(popup.getWindow().getDecorView(), "从相册选择").performClick();
        Waits.idle();
        // The popup closes as soon as an entry is chosen.
        assertFalse(popup.isShowing());
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(MediaActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("isPick", false));
        // The album choice opens MediaActivity in pick mode with request code 1111.
        assertEquals(1111, pick.requestCode);

        // A pick without a uri changes nothing and leaves no popup.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        Waits.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An empty photo, which the server refuses, closes its popup too.
        pickedPath = photo("empty.jpg");
        // photo() writes three bytes, so the file is emptied again here to make a zero-length
        // upload.
        Files.write(new File(pickedPath).toPath(), new byte[0]);
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        Waits.until(() -> !upload.getLoadingPopup().dialog.isShowing());

        pickedPath = photo("noface.jpg");
        // The server answers noface.jpg as having no face, so the button returns to its upload
        // label and nothing counts as uploaded.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertTrue(upload.getLoadingPopup().dialog.isShowing());
        Waits.until(() -> !upload.getLoadingPopup().dialog.isShowing());
        assertEquals("上传照片5秒变脸", button.getText().toString());
        assertFalse(upload.isUploaded());
        // A later pick without a uri sends no earlier photo again.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertFalse(upload.getLoadingPopup().dialog.isShowing());

        // A greeting photo goes to uploadImg, where a face does not matter.
        ActivityController<UploadActivity> page = start("wish");
        UploadActivity wish = page.get();
        assertEquals("只需传一张照片，制作同款祝福", text(wish, R.id.tvNameTitle));
        // pickedPath still names noface.jpg; for the wish type the same photo is accepted.
        shadowOf(wish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        Waits.until(() -> wish.isUploaded());
        Button make = wish.findViewById(R.id.btnUpdate);
        assertEquals("开始制作", make.getText().toString());

        // A make the server refuses (a template it no longer has) closes its popup.
        wish.setId("999");
        make.performClick();
        Waits.until(() -> !wish.getLoadingPopup().dialog.isShowing());
        assertFalse(wish.isUploaded());

        // Leaving the page while its make is polled stops the polling.
        wish.setId("101");
        shadowOf(wish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        Waits.until(() -> wish.isUploaded());
        make.performClick();
        Waits.until(() -> wish.getTaskId() != null);
        // The 200 ms of real time let the first status request get under way before the page is
        // torn down.
        Thread.sleep(200);
        Handler polls = ReflectionHelpers.getField(wish, "handler");
        page.pause().stop().destroy();
        // Any poll already queued is removed. The 5.5 s wait then outlasts the 5 s a make takes on
        // the server, so a poll callback that still ran after destroy would have had time to post
        // message 1 again.
        polls.removeMessages(1);
        Thread.sleep(5_500);
        assertFalse(polls.hasMessages(1));
    }

    /** Started with the extras MakeActivity passes. */
    private static ActivityController<UploadActivity> start(String fromType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class)
                .putExtra("fromType", fromType).putExtra("id", "101");
        // setup() brings the page to resumed, and the controller is returned so a test can later
        // pause, stop and destroy it.
        return Robolectric.buildActivity(UploadActivity.class, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String photo(String name) throws Exception {
        // Writes three bytes to a named cache file and returns its path, ready to be put in
        // pickedPath.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file.getPath();
    }

    /** The media store's answer for PICKED: its DATA path. */
    public static class PickedPhotos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{pickedPath});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The tests write nothing through this provider: insert gives null, and delete and
            // update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
