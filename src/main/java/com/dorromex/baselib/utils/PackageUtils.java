package com.dorromex.baselib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.calvelin.gallery.android.utils.ChannelUtils;

import java.io.File;

/**
 * 应用包相关工具类
 */
public class PackageUtils {

    private static final String SP_KEY_ORIGIN_CHANNEL = "sp_key_origin_channel";

    /**
     * FileProvider authority the manifest declares for sharing downloaded apks.
     */
    private static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    /**
     * Opens the system installer for an apk. A file:// uri is turned into a content:// uri of the
     * app's FileProvider, since file uris may not leave the app.
     */
    public static void installApk(Context context, Uri apkUri) {
        Uri uri = apkUri;
        if ("file".equals(apkUri.getScheme())) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX,
                    new File(apkUri.getPath()));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The context may be the application, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The channel written into this apk ("standard" when it has none).
     */
    public static String getChannel(Context context) {
        return ChannelUtils.INSTANCE.getChannel();
    }

    /**
     * The channel of the first run on this device; kept across updates that come from another
     * channel.
     */
    public static String getOriginChannel(Context context) {
        String origin = BaseLibSharedPUtils.getValue(SP_KEY_ORIGIN_CHANNEL, "");
        if (origin.isEmpty()) {
            origin = getChannel(context);
            BaseLibSharedPUtils.setValue(SP_KEY_ORIGIN_CHANNEL, origin);
        }
        return origin;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
