// Stand-in for the com.download.library downloader (not served): plain HTTP downloads for this app's code; not the vendor's code.
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * One download request: DownloadImpl.with(context).target(file).url(url)...enqueue(listener).
 * The file is fetched with HttpURLConnection on its own thread into "<target>.tmp" and renamed to
 * the target when complete; callbacks (start, progress, result) run on the main thread.
 */
public class DownloadImpl {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Context mContext;
    private File mTarget;
    private String mUrl;
    private boolean mUniquePath;
    private boolean mForceDownload;
    private boolean mBreakPointDownload;

    private DownloadImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DownloadImpl with(Context context) {
        return new DownloadImpl(context);
    }

    public DownloadImpl target(File target) {
        mTarget = target;
        return this;
    }

    public DownloadImpl url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * true adds a random suffix to the file name, so two downloads to one path do not collide.
     */
    public DownloadImpl setUniquePath(boolean uniquePath) {
        mUniquePath = uniquePath;
        return this;
    }

    /**
     * false keeps an existing target file and reports it without downloading.
     */
    public DownloadImpl setForceDownload(boolean forceDownload) {
        mForceDownload = forceDownload;
        return this;
    }

    /**
     * true continues a partial "<target>.tmp" left by an earlier attempt (HTTP Range) instead of
     * starting over.
     */
    public DownloadImpl setOpenBreakPointDownload(boolean openBreakPointDownload) {
        mBreakPointDownload = openBreakPointDownload;
        return this;
    }

    public void enqueue(final DownloadListenerAdapter listener) {
        final Extra extra = new Extra();
        final File target = resolveTarget();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                try {
                    download(target, listener, extra);
                } catch (Throwable e) {
                    error = e;
                }
                final Throwable result = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result, result == null ? Uri.fromFile(target) : null, mUrl, extra);
                    }
                });
            }
        }, "download-" + mTarget.getName());
        thread.start();
    }

    private File resolveTarget() {
        if (!mUniquePath) {
            return mTarget;
        }
        String name = mTarget.getName();
        int dot = name.lastIndexOf('.');
        String suffix = UUID.randomUUID().toString().replace("-", "");
        String unique = dot < 0 ? name + "-" + suffix : name.substring(0, dot) + "-" + suffix + name.substring(dot);
        return new File(mTarget.getParentFile(), unique);
    }

    private void download(File target, final DownloadListenerAdapter listener, final Extra extra) throws IOException {
        if (target.exists()) {
            if (!mForceDownload) {
                return;
            }
            if (!target.delete()) {
                throw new IOException("cannot replace " + target);
            }
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        File tmp = new File(target.getPath() + ".tmp");
        if (!mBreakPointDownload && tmp.exists()) {
            tmp.delete();
        }
        long done = tmp.exists() ? tmp.length() : 0;

        final long startTime = System.currentTimeMillis();
        final String userAgent = System.getProperty("http.agent", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (!userAgent.isEmpty()) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                throw new IOException("HTTP " + code + " for " + mUrl);
            }
            long bodyLength = connection.getContentLengthLong();
            final long contentLength = bodyLength < 0 ? -1 : (append ? done + bodyLength : bodyLength);
            final String contentDisposition = connection.getHeaderField("Content-Disposition");
            final String mimetype = connection.getContentType();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(mUrl, userAgent, contentDisposition, mimetype, contentLength, extra);
                }
            });

            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp, append);
            try {
                byte[] buffer = new byte[8192];
                int read;
                long written = append ? done : 0;
                long lastReport = 0;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    // At most every PROGRESS_INTERVAL_MS, so the main thread is not flooded.
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        postProgress(listener, written, contentLength, now - startTime);
                    }
                }
                postProgress(listener, written, contentLength, System.currentTimeMillis() - startTime);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (!tmp.renameTo(target)) {
            throw new IOException("cannot move " + tmp + " to " + target);
        }
    }

    private void postProgress(final DownloadListenerAdapter listener, final long downloaded, final long length,
                              final long usedTime) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(mUrl, downloaded, length, usedTime);
            }
        });
    }
}
