// Stand-in for ExoPlayer's 2.9-era API (not served in that form): plays through android.media.MediaPlayer for this app's code; not the vendor's code.
package com.google.android.exoplayer2;

/**
 * A playback failure, reported through Player.EventListener.onPlayerError.
 */
public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
