package com.calvelin.gallery.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.calvelin.gallery.android.data.constant.UriConstant;
import com.dorromex.baselib.BaseApplication;
import com.jalladex.adshell.IceAdSdk;
import com.jalladex.adshell.config.IceAdConfigManager;
import com.jalladex.adshell.utils.AdSharedPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.media.MediaStoreStandIn;
import standin.server.StandInServer;

/** What several tests share: the agreement state and the app's start. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Forgets the agreement. blankj's SPUtils keeps one instance per process, which outlives each test's application. */
    public static void forgetAgreement() {
        SPUtils.getInstance().clear();
        routeFromThisApplication();
    }

    /**
     * Points ARouter at this test's application. ARouter.init runs once per JVM (its statics
     * outlive each test's application), and navigation() without a context starts activities from
     * the application it was first given, where this test would not see them.
     */
    public static void routeFromThisApplication() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user has agreed, as the splash's confirm stores it, and the libraries that wait for it are started. */
    public static void agree() {
        forgetAgreement();
        SPUtils.getInstance().put("SP_AGREEMENT_KEY", true);
        BaseApplication.getApplication().initLibs();
    }

    /** Forgets the ad config the ad layer holds in memory: its singleton outlives each test's application. */
    public static void forgetAdConfig() throws ReflectiveOperationException {
        IceAdConfigManager manager = IceAdConfigManager.getInstance();
        Field bean = IceAdConfigManager.class.getDeclaredField("mAdBean");
        bean.setAccessible(true);
        bean.set(manager, null);
        Field places = IceAdConfigManager.class.getDeclaredField("adPlaceHashMap");
        places.setAccessible(true);
        ((Map<?, ?>) places.get(manager)).clear();
    }

    /** Fetches the ad config from the stand-in server, as the splash does, and waits until it is stored. */
    public static void fetchAdConfig() throws ReflectiveOperationException {
        StandInServer.start();
        forgetAdConfig();
        IceAdSdk.getInstance().fetchAdConfig();
        waitUntil(() -> !AdSharedPUtils.getValue("sp_key_ad_config", "").isEmpty());
    }

    /** Forgets the FileProvider roots androidx caches per process, taken from the first test's files dir. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds, for at most 5 s (work on Rx IO threads or the server). */
    public static boolean waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The TextView showing this text under root, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Registers the stand-in for the device's media provider (authority "media"), as a device has one. */
    public static MediaStoreStandIn registerMediaStore() {
        return Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media").get();
    }

    /**
     * Gives the test one empty external storage with the media provider stand-in on it, and returns
     * its root. The app's UriConstant keeps the DCIM folder it first read for the whole test JVM,
     * while Robolectric gives each test new folders and keeps getExternalStorageDirectory() apart
     * from the public folders (DCIM, Pictures ...); both are pointed at the root of UriConstant's DCIM.
     */
    public static File externalStorage() {
        File root = UriConstant.INSTANCE.getDcimDir().getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        FileUtils.deleteAllInDir(root);
        root.mkdirs();
        registerMediaStore();
        return root;
    }

    /** Starts the manifest's launcher activity, as the device's home screen would. */
    @SuppressWarnings("unchecked")
    public static Activity startLauncher() throws ClassNotFoundException {
        routeFromThisApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(launcher, main).setup().get();
    }
}
