// Stand-in for ExoPlayer's 2.9-era API (not served in that form): plays through android.media.MediaPlayer for this app's code; not the vendor's code.
package com.google.android.exoplayer2.extractor;

/**
 * Stands for the container formats a media source can read. This stand-in leaves reading the
 * container to android.media.MediaPlayer, which knows its own formats.
 */
public final class DefaultExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}
