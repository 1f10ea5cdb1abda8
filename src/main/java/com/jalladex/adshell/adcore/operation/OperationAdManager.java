/*
 * Acts on a server-configured operation ad by its type: a download type starts an APK download, a
 * deep-link type opens a view intent, and an H5 type opens the routed web view with the URL and
 * title. The shared instance keeps no state.
 */
package com.jalladex.adshell.adcore.operation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jalladex.adshell.http.AdBean;
import com.dorromex.baselib.BaseApplication;
import com.dorromex.baselib.common.download.DownloadApkTask;
import com.dorromex.baselib.router.BaseRouterConstant;

public class OperationAdManager {

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile OperationAdManager sInstance;

    public static OperationAdManager getInstance() {
        if (sInstance == null) {
            synchronized (OperationAdManager.class) {
                if (sInstance == null) {
                    sInstance = new OperationAdManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing for null data, an empty type or an unknown type; each branch reads only the
     * fields it needs.
     */
    public void bindOperationAd(AdBean.OperationData operationData) {
        if (operationData == null) {
            return;
        }
        String type = operationData.getType();
        String url = operationData.getUrl();
        String title = operationData.getTitle();
        String deepLink = operationData.getDeeplink();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            // The download starts only when a URL is present, and register is called on the new
            // task before start.
            case IOperationAd.TYPE_DOWNLOAD:
                if (!TextUtils.isEmpty(url)) {
                    DownloadApkTask task = new DownloadApkTask();
                    task.register();
                    task.start(url);
                }
                break;
            case IOperationAd.TYPE_DEEPLINK:
                try {
                    // Uri.parse throws on a null deep link, and startActivity throws when no app
                    // handles it; either case drops into the catch.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                    // Starting an activity from the application context, not an activity, requires
                    // the new-task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.getApplication().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback opens the web view with the plain URL and title, the same way
                    // the H5 branch does.
                    ARouter.getInstance().build(BaseRouterConstant.WEB_VIEW).withString("url", url).withString("title", title).navigation();
                }
                break;
            case IOperationAd.TYPE_H5:
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build(BaseRouterConstant.WEB_VIEW).withString("url", url).withString("title", title).navigation();
                }
                break;
        }
    }
}
