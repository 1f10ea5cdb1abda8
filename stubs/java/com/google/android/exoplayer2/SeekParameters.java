// Stand-in for ExoPlayer's 2.9-era API (not served in that form): plays through android.media.MediaPlayer for this app's code; not the vendor's code.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;

/**
 * How a seek lands: exactly, or on the nearest key frame.
 */
public final class SeekParameters {
    /** Lands on the key frame nearest to the position asked for. */
    public static final SeekParameters CLOSEST_SYNC = new SeekParameters(MediaPlayer.SEEK_CLOSEST_SYNC);
    /** Lands on the position asked for; the player's default. */
    static final SeekParameters EXACT = new SeekParameters(MediaPlayer.SEEK_CLOSEST);

    /** The MediaPlayer seek mode this stands for. */
    final int mediaPlayerSeekMode;

    private SeekParameters(int mediaPlayerSeekMode) {
        this.mediaPlayerSeekMode = mediaPlayerSeekMode;
    }
}
