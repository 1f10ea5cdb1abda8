// Stand-in for ExoPlayer's 2.9-era API (not served in that form): plays through android.media.MediaPlayer for this app's code; not the vendor's code.
package com.google.android.exoplayer2;

/**
 * The media structure a player reports in onTimelineChanged. This stand-in plays one item and
 * never reports a timeline.
 */
public abstract class Timeline {
}
