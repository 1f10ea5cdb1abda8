// Stand-in for ExoPlayer's 2.9-era API (not served in that form): plays through android.media.MediaPlayer for this app's code; not the vendor's code.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** A new player; call it on a thread with a Looper (the main thread), where it reports. */
    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer(context);
    }
}
