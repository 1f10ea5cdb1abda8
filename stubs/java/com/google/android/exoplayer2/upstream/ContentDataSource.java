// Stand-in for ExoPlayer's 2.9-era API (not served in that form): plays through android.media.MediaPlayer for this app's code; not the vendor's code.
package com.google.android.exoplayer2.upstream;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens a content:// (or file://) uri through the ContentResolver.
 */
public final class ContentDataSource implements DataSource {
    private final ContentResolver resolver;
    private AssetFileDescriptor descriptor;
    private Uri uri;

    public ContentDataSource(Context context) {
        this.resolver = context.getContentResolver();
    }

    /** Throws FileNotFoundException when the uri cannot be opened. */
    @Override
    public long open(DataSpec dataSpec) throws IOException {
        AssetFileDescriptor opened = resolver.openAssetFileDescriptor(dataSpec.uri, "r");
        if (opened == null) {
            throw new FileNotFoundException("Could not open " + dataSpec.uri);
        }
        close();
        descriptor = opened;
        uri = dataSpec.uri;
        return opened.getLength();
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        uri = null;
        if (descriptor != null) {
            AssetFileDescriptor closing = descriptor;
            descriptor = null;
            closing.close();
        }
    }
}
