// Stand-in for ExoPlayer's 2.9-era API (not served in that form): plays through android.media.MediaPlayer for this app's code; not the vendor's code.
package com.google.android.exoplayer2.source;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Media a SimpleExoPlayer can prepare. In this stand-in a source hands its media to the
 * MediaPlayer behind the player, and releases what it opened when the player lets it go.
 */
public interface MediaSource {

    /** Gives the media to the player (an idle MediaPlayer) as its data source. */
    void prepareSource(Context context, MediaPlayer player) throws IOException;

    /** Closes whatever the source opened. */
    void releaseSource();
}
