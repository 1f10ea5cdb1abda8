/*
 * Checks for a newer app version off the main thread and, back on the main thread, offers it in a
 * dialog. checkVersion subscribes to the version call and filters the answer, and showUpdateDialog
 * builds, shows and then colors the dialog. No state is kept between calls, so each call asks the
 * server again.
 */
package com.dorromex.baselib.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dorromex.baselib.BaseApplication;
import com.dorromex.baselib.base.http.BaseResponse;
import com.dorromex.baselib.common.download.DownloadApkTask;
import com.dorromex.baselib.debug.DebugLog;
import com.dorromex.baselib.http.CommonHttpManager;
import com.dorromex.baselib.statistic.CommonStatisticEvent;
import com.dorromex.baselib.statistic.StatisticUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 版本更新
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";

    /**
     * Asks the server for the newest version; when its code is above the installed one, offers it
     * in a dialog whose buttons take colorInt. Confirming downloads the apk and opens the
     * installer. Errors and an up-to-date app show nothing.
     */
    public static void checkVersion(final Activity activity, final int colorInt) {
        // The Disposable returned by subscribe is discarded, so the request runs to its end even
        // after the activity goes away; the isFinishing check below guards the dialog.
        CommonHttpManager.getInstance().getHttpService().checkVersion()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<VersionBean>>() {
                    @Override
                    public void accept(BaseResponse<VersionBean> response) throws Throwable {
                        // A null response or null data ends the check with no dialog and no log
                        // line.
                        if (response == null || response.data == null) {
                            return;
                        }
                        VersionBean version = response.data;
                        // Example: server code 12 against installed 12 returns here; 13 against 12
                        // goes on, but only when an apk url is present, since the download needs
                        // it.
                        if (version.getVersionCode() <= BaseApplication.getApplication().getVersionCode()
                                || TextUtils.isEmpty(version.getApkUrl())) {
                            return;
                        }
                        // The answer may come after the user left the screen.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        showUpdateDialog(activity, version, colorInt);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Network and parse errors only reach the log; a null message is
                        // concatenated as the text null.
                        DebugLog.e(TAG, "checkVersion:" + throwable.getMessage());
                    }
                });
    }

    private static void showUpdateDialog(Activity activity, final VersionBean version, int colorInt) {
        // Example: version name "2.1" gives the title "发现新版本 2.1"; a null or empty name leaves
        // just "发现新版本".
        String title = TextUtils.isEmpty(version.getVersionName())
                ? "发现新版本" : "发现新版本 " + version.getVersionName();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(version.getNotes())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The click is recorded before the download starts; the AlertDialog
                        // dismisses itself after either button.
                        StatisticUtils.onUMengEvent(CommonStatisticEvent.UPDATE_CONFIRM_CLICK);
                        // DownloadApkTask opens the installer when the download ends.
                        new DownloadApkTask().start(version.getApkUrl());
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only records the event; nothing is stored, so the next
                        // checkVersion call offers the same version again.
                        StatisticUtils.onUMengEvent(CommonStatisticEvent.UPDATE_CANCEL_CLICK);
                    }
                })
                .create();
        dialog.show();
        // The buttons exist only once the dialog is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(colorInt);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(colorInt);
    }
}
