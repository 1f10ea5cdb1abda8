/*
 * A FrameLayout that plays one video from a content Uri with ExoPlayer, drawing frames onto a
 * TextureView under a VideoPlayerController overlay. setUp stores the Uri, and start builds the
 * player and texture view. openMediaPlayer runs once a SurfaceTexture exists, either at once or
 * from onSurfaceTextureAvailable. ExoPlayer callbacks then drive currentState, and every change is
 * passed to the controller through onPlayStateChanged. Full screen moves the inner container
 * between this view and the activity's content view. release tears down the player, surface and
 * kept texture, and resets the controller.
 */
package com.calvelin.gallery.android.widgets.player

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.upstream.ContentDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.video.VideoListener

/**
 * The class is its own SurfaceTextureListener, so texture lifecycle callbacks decide when the
 * player opens and whether the texture survives.
 */
class VideoPlayer : FrameLayout, IVideoPlayer, TextureView.SurfaceTextureListener {
    companion object {
        /**
         * STATE_* are the values of currentState, and MODE_* the values of currentMode, as
         * reported to the controller; the two BUFFERING states are only set by pause and restart
         * from each other.
         */
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_PREPARING = 1
        const val STATE_PREPARED = 2
        const val STATE_PLAYING = 3
        const val STATE_PAUSED = 4
        const val STATE_BUFFERING_PLAYING = 5
        const val STATE_BUFFERING_PAUSED = 6
        const val STATE_COMPLETED = 7
        const val MODE_NORMAL = 10
        const val MODE_FULL_SCREEN = 11
    }

    /**
     * Must be set through setUp() before start(). Otherwise the first line of openMediaPlayer
     * throws, and that error is caught, printed and reported as STATE_ERROR.
     */
    private lateinit var videoUri: Uri
    private var currentMode = MODE_NORMAL
    private var currentState = STATE_IDLE
    /**
     * Milliseconds to seek to on the first READY after preparing; 0 means no seek, so start(0)
     * behaves like start().
     */
    private var skipToPosition = 0L

    /**
     * Holds the texture view at index 0 and the controller above it; this is the view that moves
     * in and out of full screen.
     */
    private lateinit var container: FrameLayout
    private var textureView: SupportTextureView? = null
    /**
     * Kept across texture view detach and reattach while non-null, so onSurfaceTextureDestroyed
     * returns false and the texture is reused.
     */
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    private var mediaPlayer: SimpleExoPlayer? = null
    /**
     * Updated only when ExoPlayer reports BUFFERING; it is not refreshed during normal playback.
     */
    private var bufferPercentage = 0

    private val videoController: BaseVideoPlayerController

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The controller gets this player through setupVideoPlayer before it is added on top of the
     * container.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        container = FrameLayout(getContext())
        currentMode = MODE_NORMAL
        container.setBackgroundColor(Color.BLACK)
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        videoController = VideoPlayerController(getContext())
        videoController.reset()
        videoController.setupVideoPlayer(this)

        container.addView(videoController, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Does nothing if a player exists. CLOSEST_SYNC makes seeks land on a nearby sync frame rather
     * than the exact position, so seekTo(12345) may stop a little before or after.
     */
    private fun initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = ExoPlayerFactory.newSimpleInstance(getContext())
            mediaPlayer!!.setSeekParameters(SeekParameters.CLOSEST_SYNC)
            mediaPlayer!!.repeatMode = Player.REPEAT_MODE_OFF
            mediaPlayer!!.audioAttributes = AudioAttributes.Builder()
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .build()
        }
    }

    private fun initTextureView() {
        if (textureView == null) {
            textureView = SupportTextureView(getContext())
            textureView!!.surfaceTextureListener = this
        }
    }

    /**
     * Removing first lets this run again without the "child already has a parent" error; index 0
     * keeps video beneath the controller.
     */
    private fun addTextureView() {
        container.removeView(textureView)
        val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
        container.addView(textureView, 0, params)
    }

    /**
     * Needs videoUri set and surfaceTexture non-null, since the Surface is built from it; it
     * registers listeners on the player and then prepares it.
     */
    private fun openMediaPlayer() {

        // Set on the container so it follows full-screen moves; cleared only when playback ends.
        container.keepScreenOn = true

        // resize the texture view to the video size
        mediaPlayer?.addVideoListener(object : VideoListener {
            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                textureView?.resetVideoSize(width, height)
            }
        })

        mediaPlayer?.addListener(object : Player.EventListener {

            override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
                super.onTimelineChanged(timeline, manifest, reason)
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        bufferPercentage = mediaPlayer?.bufferedPercentage ?: 0
                    }
                    Player.STATE_READY -> {
                        // READY also fires after seeks and rebuffering, so only the first READY
                        // after preparing seeks and starts. Example: start(5000) gives READY, then
                        // seek to 5000, skipToPosition back to 0, playback starts and the state
                        // becomes PLAYING.
                        if (currentState == STATE_PREPARING) {
                            currentState = STATE_PREPARED
                            videoController.onPlayStateChanged(currentState)

                            if (skipToPosition != 0L) {
                                mediaPlayer?.seekTo(skipToPosition)
                                skipToPosition = 0L
                            }
                            mediaPlayer?.playWhenReady = true

                            currentState = STATE_PLAYING
                            videoController.onPlayStateChanged(currentState)
                        }
                    }
                    // Rewinds to 0 and stops, so a later restart from COMPLETED plays from the
                    // beginning.
                    Player.STATE_ENDED -> {
                        mediaPlayer?.seekTo(0)
                        mediaPlayer?.playWhenReady = false

                        currentState = STATE_COMPLETED
                        videoController.onPlayStateChanged(currentState)

                        container.keepScreenOn = false
                    }
                    else -> {
                    }
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)

                currentState = STATE_ERROR
                videoController.onPlayStateChanged(currentState)
            }
        })

        // The state only becomes PREPARING once the source opens. If anything here throws, the
        // state becomes ERROR.
        try {
            // Opening the content source here makes an unreadable Uri throw now, and that is
            // reported as ERROR by the catch below.
            val dataSpec = DataSpec(videoUri)
            val contentDataSource = ContentDataSource(getContext())
            contentDataSource.open(dataSpec)

            // Returns the same ContentDataSource instance on every call.
            val factory = object : DataSource.Factory {
                override fun createDataSource(): DataSource {
                    return contentDataSource
                }
            }

            val mediaSource = ExtractorMediaSource(contentDataSource.uri, factory, DefaultExtractorsFactory(), null, null)
            // Closed once its uri is taken: the player opens the source again itself.
            contentDataSource.close()

            // Built once from the kept texture and reused on later opens.
            if (surface == null) {
                surface = Surface(surfaceTexture)
            }

            currentState = STATE_PREPARING
            videoController.onPlayStateChanged(currentState)

            // The surface is attached before prepare, so the first decoded frames have somewhere
            // to draw.
            mediaPlayer?.setVideoSurface(surface)
            mediaPlayer?.prepare(mediaSource)
        } catch (e: Exception) {
            e.printStackTrace()
            currentState = STATE_ERROR
            videoController.onPlayStateChanged(currentState)
        }
    }

    override fun setUp(videoUrl: String) {
        setUp(Uri.parse(videoUrl))
    }

    override fun setUp(videoUri: Uri) {
        this.videoUri = videoUri
        videoController.setImageUri(videoUri)
    }

    override fun setDuration(duration: Long) {
        videoController.setDuration(duration)
    }

    override fun start() {
        // Only the idle state builds the player. The actual open waits for the texture callback,
        // unless a texture is already kept from an earlier player.
        if (currentState == STATE_IDLE) {
            initMediaPlayer()
            initTextureView()
            addTextureView()
            if (surfaceTexture != null) openMediaPlayer()
        }
    }

    /**
     * If the state is not idle, start() does nothing, but the position stays stored and is applied
     * at the next preparing READY.
     */
    override fun start(position: Long) {
        skipToPosition = position;
        start()
    }

    /**
     * Resumes a paused or buffering-paused player, or reopens the source after error or
     * completion. Every other state is a no-op.
     */
    override fun restart() {
        when (currentState) {
            STATE_PAUSED -> {
                mediaPlayer?.playWhenReady = true
                currentState = STATE_PLAYING
                videoController.onPlayStateChanged(currentState)
            }
            STATE_BUFFERING_PAUSED -> {
                mediaPlayer?.playWhenReady = true
                currentState = STATE_BUFFERING_PLAYING
                videoController.onPlayStateChanged(currentState)
            }
            STATE_ERROR, STATE_COMPLETED -> {
                mediaPlayer?.seekTo(0)
                openMediaPlayer()
            }
            else -> {
            }
        }
    }

    /**
     * Only PLAYING and BUFFERING_PLAYING can pause; other states are left unchanged.
     */
    override fun pause() {
        when (currentState) {
            STATE_PLAYING -> {
                mediaPlayer?.playWhenReady = false
                currentState = STATE_PAUSED
                videoController.onPlayStateChanged(currentState)
            }
            STATE_BUFFERING_PLAYING -> {
                mediaPlayer?.playWhenReady = false
                currentState = STATE_BUFFERING_PAUSED
                videoController.onPlayStateChanged(currentState)
            }
            else -> {
            }
        }
    }

    /**
     * The state is not changed here; with CLOSEST_SYNC the player lands on a nearby sync frame.
     */
    override fun seekTo(pos: Long) {
        mediaPlayer?.seekTo(pos)
    }

    override fun isIdle() = currentState == STATE_IDLE

    override fun isPreparing() = currentState == STATE_PREPARING

    override fun isPrepared() = currentState == STATE_PREPARED

    override fun isBufferingPlaying() = currentState == STATE_BUFFERING_PLAYING

    override fun isBufferingPaused() = currentState == STATE_BUFFERING_PAUSED

    override fun isPlaying() = currentState == STATE_PLAYING

    override fun isPaused() = currentState == STATE_PAUSED

    override fun isError() = currentState == STATE_ERROR

    override fun isCompleted() = currentState == STATE_COMPLETED

    override fun isFullScreen() = currentMode == MODE_FULL_SCREEN

    override fun isNormal() = currentMode == MODE_NORMAL

    /**
     * Returns 0 when there is no player, for example after releasePlayer.
     */
    override fun getDuration() = mediaPlayer?.duration ?: 0L

    override fun getCurrentPosition() = mediaPlayer?.currentPosition ?: 0L

    override fun getBufferPercentage() = bufferPercentage

    /**
     * The context must be an AppCompatActivity or the cast throws. The container is reparented
     * into android.R.id.content with the texture view and controller, while this view stays empty
     * in its own layout.
     */
    override fun enterFullScreen() {
        if (currentMode == MODE_FULL_SCREEN) return

        val activity = getContext() as AppCompatActivity

        // enter full screen mode
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        removeView(container)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        contentView.addView(container, params)

        currentMode = MODE_FULL_SCREEN
        videoController.onPlayModeChanged(currentMode)
    }

    /**
     * Reverses enterFullScreen: portrait, then the container returns into this view at
     * match_parent.
     */
    override fun exitFullScreen() {
        if (currentMode == MODE_NORMAL) return

        val activity = getContext() as AppCompatActivity

        // exit full screen mode
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        contentView.removeView(container)
        val parentParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(container, parentParams)

        currentMode = MODE_NORMAL
        videoController.onPlayModeChanged(currentMode)
    }

    /**
     * The texture view, surface and kept texture stay, so a later start in IDLE can open straight
     * away through the kept surfaceTexture.
     */
    override fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
        currentState = STATE_IDLE
    }

    /**
     * Exits full screen first so the container is back in this view before teardown; clearing
     * surfaceTexture means the next texture callback opens a new player.
     */
    override fun release() {
        if (isFullScreen()) exitFullScreen()
        currentMode = MODE_NORMAL
        releasePlayer()
        surface?.release()
        surface = null
        // With no texture kept, onSurfaceTextureDestroyed lets the texture view release it.
        surfaceTexture = null
        videoController?.reset()
        Runtime.getRuntime().gc()
    }

    /**
     * The first texture is kept and opens the player. Later callbacks come after the texture view
     * was reattached, and they hand the kept texture back instead of opening again.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (surfaceTexture == null) {
            surfaceTexture = surface
            openMediaPlayer()
        } else {
            textureView!!.setSurfaceTexture(surfaceTexture!!)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) { /* ignored */
    }

    /**
     * Returning false keeps the texture alive for reuse; once release has cleared it, true lets
     * the texture view free it.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = surfaceTexture == null

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) { /* ignored */
    }

    interface OnActionVisibleListener {
        fun onVisible(visible: Boolean)
    }

    var onActionVisibleListener: OnActionVisibleListener? = null

}
