// Stand-in for the com.download.library downloader (not served): plain HTTP downloads for this app's code; not the vendor's code.
package com.download.library;

import android.net.Uri;

/**
 * Download callbacks, all on the main thread. Override the ones needed.
 */
public class DownloadListenerAdapter {

    /**
     * The server answered and the body is about to be written; contentLength is -1 when unknown.
     */
    public void onStart(String url, String userAgent, String contentDisposition, String mimetype,
                        long contentLength, Extra extra) {
    }

    /**
     * Bytes written so far, reported while the body is written and once at its end; length is -1
     * when unknown; usedTime is the milliseconds since the request began.
     */
    public void onProgress(String url, long downloaded, long length, long usedTime) {
    }

    /**
     * The download ended: throwable is null and path the saved file on success; on failure
     * throwable says why and path is null.
     */
    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}
