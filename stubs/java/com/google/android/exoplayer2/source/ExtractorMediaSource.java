// Stand-in for ExoPlayer's 2.9-era API (not served in that form): plays through android.media.MediaPlayer for this app's code; not the vendor's code.
package com.google.android.exoplayer2.source;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/**
 * One media file at a uri. The player plays the uri; the data source the factory hands out is
 * closed when the player releases this source.
 */
public final class ExtractorMediaSource implements MediaSource {

    /** Load events; this stand-in sends none (the player reports through its listeners). */
    public interface EventListener {
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private DataSource dataSource;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void prepareSource(Context context, MediaPlayer player) throws IOException {
        dataSource = dataSourceFactory.createDataSource();
        player.setDataSource(context, uri);
    }

    @Override
    public void releaseSource() {
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (IOException ignored) {
                // Nothing is left to release.
            }
            dataSource = null;
        }
    }
}
