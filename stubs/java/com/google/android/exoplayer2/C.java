// Stand-in for ExoPlayer's 2.9-era API (not served in that form): plays through android.media.MediaPlayer for this app's code; not the vendor's code.
package com.google.android.exoplayer2;

import android.media.AudioManager;

/**
 * Constants.
 */
public final class C {
    /** A duration that is not known (yet). */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    /** Music, as android.media.AudioAttributes.CONTENT_TYPE_MUSIC. */
    public static final int CONTENT_TYPE_MUSIC = android.media.AudioAttributes.CONTENT_TYPE_MUSIC;
    /** The music stream, as AudioManager.STREAM_MUSIC. */
    public static final int STREAM_TYPE_MUSIC = AudioManager.STREAM_MUSIC;

    private C() {
    }
}
