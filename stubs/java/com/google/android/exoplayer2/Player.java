// Stand-in for ExoPlayer's 2.9-era API (not served in that form): plays through android.media.MediaPlayer for this app's code; not the vendor's code.
package com.google.android.exoplayer2;

/**
 * Player states, repeat modes and the listener.
 */
public interface Player {
    /** No media prepared (new, stopped or failed). */
    int STATE_IDLE = 1;
    /** Preparing or waiting for data; cannot play from here yet. */
    int STATE_BUFFERING = 2;
    /** Can play at once; plays while playWhenReady is true. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;

    /** The player moved on from one item to the next. */
    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;

    /**
     * Player events, all called on the player's thread. Every method has an empty default.
     */
    interface EventListener {
        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        /** Called when playWhenReady or the state (STATE_*) changes. */
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        /** Called when playback failed; the player is then idle. */
        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
