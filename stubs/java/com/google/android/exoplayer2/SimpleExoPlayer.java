// Stand-in for ExoPlayer's 2.9-era API (not served in that form): plays through android.media.MediaPlayer for this app's code; not the vendor's code.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A player handing on to one android.media.MediaPlayer. prepare() loads the source
 * asynchronously (STATE_BUFFERING, then STATE_READY); it plays while playWhenReady is true and
 * the state is READY; at the end it goes to STATE_ENDED; on an error listeners get onPlayerError
 * and the player goes idle. Listeners hear of every change of playWhenReady or state, at once,
 * on the thread the player was made on (which needs a Looper). Audio settings (attributes,
 * stream type) take effect at the next prepare().
 */
public class SimpleExoPlayer {

    /** Kept for old callers; the same as video.VideoListener. */
    public interface VideoListener extends com.google.android.exoplayer2.video.VideoListener {
    }

    private final Context context;
    private final Handler handler;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final List<com.google.android.exoplayer2.video.VideoListener> videoListeners = new ArrayList<>();
    private MediaSource mediaSource;
    private Surface surface;
    private SeekParameters seekParameters = SeekParameters.EXACT;
    private int repeatMode = Player.REPEAT_MODE_OFF;
    private AudioAttributes audioAttributes;
    private int audioStreamType = C.STREAM_TYPE_MUSIC;
    private boolean playWhenReady = false;
    private int playbackState = Player.STATE_IDLE;
    /** True from onPrepared until stop/reset, when the MediaPlayer can report and seek. */
    private boolean prepared = false;
    /** A seek asked for before the media was prepared, in ms; -1 for none. */
    private long pendingSeekMs = -1;
    private int bufferedPercentage = 0;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(com.google.android.exoplayer2.video.VideoListener listener) {
        videoListeners.add(listener);
    }

    public SeekParameters getSeekParameters() {
        return seekParameters;
    }

    public void setSeekParameters(SeekParameters seekParameters) {
        this.seekParameters = seekParameters == null ? SeekParameters.EXACT : seekParameters;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    /** Any mode but REPEAT_MODE_OFF loops the item. */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode != Player.REPEAT_MODE_OFF);
        }
    }

    public AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    public int getAudioStreamType() {
        return audioStreamType;
    }

    /** A platform stream type (C.STREAM_TYPE_*); used when no audio attributes are set. */
    public void setAudioStreamType(int streamType) {
        this.audioStreamType = streamType;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** Loads the source, replacing (and releasing) the one loaded before. */
    public void prepare(MediaSource source) {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaSource != null && mediaSource != source) {
            mediaSource.releaseSource();
        }
        mediaSource = source;
        prepared = false;
        bufferedPercentage = 0;
        final MediaPlayer player = mediaPlayer;
        player.reset();
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) {
                return;
            }
            prepared = true;
            if (pendingSeekMs >= 0) {
                mp.seekTo(pendingSeekMs, seekParameters.mediaPlayerSeekMode);
                pendingSeekMs = -1;
            }
            if (playWhenReady) {
                mp.start();
            }
            setState(Player.STATE_READY);
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer && repeatMode == Player.REPEAT_MODE_OFF) {
                setState(Player.STATE_ENDED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                fail(new ExoPlaybackException("MediaPlayer error " + what + " (" + extra + ")", null));
            }
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mp != mediaPlayer || !prepared) {
                return false;
            }
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(Player.STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(Player.STATE_READY);
            }
            return false;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercentage = percent);
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mp != mediaPlayer || width == 0 || height == 0) {
                return;
            }
            for (com.google.android.exoplayer2.video.VideoListener listener : new ArrayList<>(videoListeners)) {
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
        try {
            if (audioAttributes != null) {
                player.setAudioAttributes(new android.media.AudioAttributes.Builder()
                        .setContentType(audioAttributes.contentType).build());
            } else {
                player.setAudioAttributes(new android.media.AudioAttributes.Builder()
                        .setLegacyStreamType(audioStreamType).build());
            }
            player.setLooping(repeatMode != Player.REPEAT_MODE_OFF);
            source.prepareSource(context, player);
            if (surface != null) {
                player.setSurface(surface);
            }
            setState(Player.STATE_BUFFERING);
            player.prepareAsync();
        } catch (Exception e) {
            fail(new ExoPlaybackException("Could not prepare the source", e));
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && mediaPlayer != null && playbackState != Player.STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        notifyState();
    }

    /** Seeks to a position in ms; after the end, a seek makes the player ready again. */
    public void seekTo(long positionMs) {
        if (mediaPlayer == null) {
            return;
        }
        if (!prepared) {
            pendingSeekMs = Math.max(0, positionMs);
            return;
        }
        mediaPlayer.seekTo(Math.max(0, positionMs), seekParameters.mediaPlayerSeekMode);
        if (playbackState == Player.STATE_ENDED) {
            setState(Player.STATE_READY);
            // Playing resumes after the caller's current work, so a playWhenReady = false that
            // follows the seek at once stops it from starting.
            final MediaPlayer player = mediaPlayer;
            handler.post(() -> {
                if (player == mediaPlayer && prepared && playWhenReady
                        && playbackState == Player.STATE_READY && !player.isPlaying()) {
                    player.start();
                }
            });
        }
    }

    /** The duration in ms, or C.TIME_UNSET until it is known. */
    public long getDuration() {
        if (!prepared || mediaPlayer == null) {
            return C.TIME_UNSET;
        }
        int duration = mediaPlayer.getDuration();
        return duration < 0 ? C.TIME_UNSET : duration;
    }

    /** The position in ms. */
    public long getCurrentPosition() {
        if (!prepared || mediaPlayer == null) {
            return Math.max(0, pendingSeekMs);
        }
        return mediaPlayer.getCurrentPosition();
    }

    /** How much of the media is loaded, 0..100, as the MediaPlayer last reported. */
    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    /** Stops playback and drops the loaded media; prepare() loads again. */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        if (prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
        pendingSeekMs = -1;
        if (mediaSource != null) {
            mediaSource.releaseSource();
            mediaSource = null;
        }
        setState(Player.STATE_IDLE);
    }

    /** Frees the MediaPlayer; the player is unusable afterwards and reports nothing more. */
    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        player.release();
        if (mediaSource != null) {
            mediaSource.releaseSource();
            mediaSource = null;
        }
        listeners.clear();
        videoListeners.clear();
    }

    private void fail(ExoPlaybackException error) {
        prepared = false;
        playbackState = Player.STATE_IDLE;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerError(error);
        }
        notifyState();
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        notifyState();
    }

    private void notifyState() {
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
