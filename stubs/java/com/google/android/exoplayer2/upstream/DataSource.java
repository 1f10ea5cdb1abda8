// Stand-in for ExoPlayer's 2.9-era API (not served in that form): plays through android.media.MediaPlayer for this app's code; not the vendor's code.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * A source of media bytes that is opened, then closed.
 */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    /** Opens the source; returns its length in bytes, or -1 when not known. */
    long open(DataSpec dataSpec) throws IOException;

    /** The uri opened, or null when not open. */
    Uri getUri();

    void close() throws IOException;
}
