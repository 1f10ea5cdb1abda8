/*
 * Downloads an APK from a URL into the app's external "apk" files folder and installs it when the
 * download ends without error. start queues the download. The listener callbacks then drive a
 * progress notification, remove it when a result arrives, and pass the saved file to the
 * installer. register and unRegister attach this object to the Aria download dispatcher and detach
 * it again.
 */
package com.dorromex.baselib.common.download;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.Extra;
import com.dorromex.baselib.BaseApplication;
import com.dorromex.baselib.utils.PackageUtils;
import com.dorromex.baselib.utils.SingleToast;

import java.io.File;

public class DownloadApkTask {


    private static final String TAG = DownloadApkTask.class.getSimpleName();

    private Handler mInstallHandler;


    public void register() {
        Aria.download(this).register();
    }

    public void unRegister() {
        Aria.download(this).unRegister();
    }

    public void start(String downUrl) {
        Log.d(TAG, "start begin");
        // A null or empty URL ends the call with only a log entry.
        if (TextUtils.isEmpty(downUrl)) {
            Log.d(TAG, "start null");
            return;
        }
        // Each call names its file by the current millisecond time, as in apk/<millis>.apk, so
        // each call writes to its own file.
        String apkPath = BaseApplication.getApplication().getExternalFilesDir("apk").getAbsolutePath() + "/" + System.currentTimeMillis() + ".apk";
        DownloadImpl.with(BaseApplication.getApplication()).target(new File(apkPath))//保存路径
                .url(downUrl)
                .setUniquePath(false)//是否路径后面添加uuid字符串，方式文件名冲突
                .setForceDownload(true)//若存在，强制重新下载
                .setOpenBreakPointDownload(true)//开启断点续传
                .enqueue(new DownloadListenerAdapter() {
                    @Override
                    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                        super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                        SingleToast.showToastShort("开始下载");
                    }


                    @Override
                    public void onProgress(String url, long downloaded, long length, long usedTime) {
                        super.onProgress(url, downloaded, length, usedTime);
                        // Skips the update when the total length is unknown or zero, which also
                        // avoids dividing by zero. Multiplying before dividing keeps precision:
                        // 2500 of 10000 bytes gives 250000 / 10000 = 25 percent.
                        if (length > 0) {
                            DownloadNotification.showNotificationProgressApkDown(BaseApplication.getApplication(),
                                    BaseApplication.getApplication().getIconRes(), (int) (downloaded * 100 / length));
                        }
                    }

                    @Override
                    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                        // The notification is removed on failure as well as on success; only a
                        // null throwable leads to installation.
                        DownloadNotification.cancelApkDown(BaseApplication.getApplication());
                        if (throwable == null) {
                            PackageUtils.installApk(BaseApplication.getApplication(), path);
                        }
                        return super.onResult(throwable, path, url, extra);
                    }


                });
    }


}
