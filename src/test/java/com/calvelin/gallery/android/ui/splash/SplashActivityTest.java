/*
 * Checks the agreement dialog that the launcher shows when no agreement is stored. Confirming
 * stores SP_AGREEMENT_KEY as true and requests four permissions, while cancelling finishes the
 * splash without storing true.
 */
package com.calvelin.gallery.android.ui.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;


import com.blankj.utilcode.util.SPUtils;
import com.calvelin.gallery.android.TestSupport;
import com.dorromex.baselib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void forgetAgreement() {
        // Each test starts with the agreement cleared, so the dialog appears on launch.
        TestSupport.forgetAgreement();
    }

    @Test
    public void startShowsAgreementAndConfirmStoresFlagAndAsksPermissions() throws Exception {
        Activity splash = TestSupport.startLauncher();
        assertTrue(splash instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // R is baselib's here, since the dialog's layout with tv_content, bt_confirm and tv_cancel
        // comes from that library.
        String content = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(content.contains("《服务协议》") && content.contains("《隐私协议》"));

        dialog.findViewById(R.id.bt_confirm).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getInstance().getBoolean("SP_AGREEMENT_KEY"));
        // The permissions must be requested in exactly this order.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void cancelFinishesSplash() throws Exception {
        Activity splash = TestSupport.startLauncher();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        assertTrue(splash.isFinishing());
        // With a default of true, a missing key reads as true and fails the check, so only a
        // stored false passes.
        assertFalse(SPUtils.getInstance().getBoolean("SP_AGREEMENT_KEY", true));
    }
}
