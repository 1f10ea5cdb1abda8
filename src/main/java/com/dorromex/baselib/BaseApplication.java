/*
 * Base application for the app. In onCreate it stores itself for static access, stops the
 * finalizer watchdog, initializes the download library and runs the subclass pre-init hook, which
 * does not depend on user consent. The main process then runs initLibs, which runs only after user
 * agreement; other processes instead get their own WebView data folder. Subclasses provide the
 * init hooks, the consent check and the app details.
 */
package com.dorromex.baselib;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.arialyy.aria.core.Aria;
import com.dorromex.baselib.utils.FinalizerWatchdogDaemonKiller;
import com.dorromex.baselib.utils.SystemUtils;

public  abstract class BaseApplication extends Application {

    /**
     * Set in onCreate; null before it.
     */
    private static BaseApplication sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so hooks called later in onCreate can use getApplication().
        sApplication = this;
        //停止FinalizerWatchdogDaemon
        FinalizerWatchdogDaemonKiller.kill();

        //初始化Aria下载库
        Aria.init(this);


        //预初始化（与用户协议无关）
        preInit();


        if (SystemUtils.isMainProcessSatisfied(getApplication())) {
            // If the user has not agreed yet, nothing runs here; initLibs is public and can be
            // called again later.
            initLibs();
        } else {
            initWebViewProcess();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Android P及以上系统开启多进程webView时，需要为每一个进程设置Data文件夹后缀
     */
    private void initWebViewProcess() {
        // The data folder suffix API exists only from Android P, and must be set before a WebView
        // is created in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = SystemUtils.getProcessName(this);
            if (!TextUtils.isEmpty(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }


    /**
     * 库 - 初始化（需用户同意协议）
     */
    public void initLibs() {

        if (isUserAgreement()) {
            onLibsInit();
            // 极光推送初始化
            JPushInterface.setDebugMode(true);
            // Push debug mode and channel are set before init.
            JPushInterface.setChannel(this, "oppo");
            JPushInterface.init(this);
            String registrationID = JPushInterface.getRegistrationID(this);
            Log.e("TAG", "registrationID:" + registrationID);
        }

    }

    public void preInit() {
        onLibsPreInit();
    }


    public boolean isTest() {
        return false;
    }

    public static BaseApplication getApplication() {
        return sApplication;
    }

    public abstract void onLibsInit();

    public abstract void onLibsPreInit();

    public abstract boolean isUserAgreement();

    public abstract String getVersionName();

    public abstract int getVersionCode();

    public abstract int getIconRes();
}
