package com.calvelin.gallery.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.blankj.utilcode.util.SPUtils;
import com.dorromex.baselib.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What several tests share: the agreement state and the app's start. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Forgets the agreement. blankj's SPUtils keeps one instance per process, which outlives each test's application. */
    public static void forgetAgreement() {
        SPUtils.getInstance().clear();
    }

    /** The user has agreed, as the splash's confirm stores it, and the libraries that wait for it are started. */
    public static void agree() {
        forgetAgreement();
        SPUtils.getInstance().put("SP_AGREEMENT_KEY", true);
        BaseApplication.getApplication().initLibs();
    }

    /** Starts the manifest's launcher activity, as the device's home screen would. */
    @SuppressWarnings("unchecked")
    public static Activity startLauncher() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(launcher, main).setup().get();
    }
}
