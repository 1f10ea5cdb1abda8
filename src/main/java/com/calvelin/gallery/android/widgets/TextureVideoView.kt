/*
 * A FrameLayout that plays a content uri through an ExoPlayer drawn onto a TextureView, with a
 * seek bar, time labels, a play button and a full-screen button inflated from a layout. The first
 * playVideo call only creates the player, and pauseVideo saves the position and then releases the
 * player, so each resume builds a new player that seeks back once it reports ready. Player state
 * events drive onVideoPrepared and onVideoCompleted. A once-per-second Rx timer copies the player
 * position into the seek bar and the current-time label while playing. setupUri has to run before
 * any play call, because initExoPlayer reads the lateinit uri.
 */
package com.calvelin.gallery.android.widgets

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.SeekBar
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.upstream.ContentDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.manager.ImageLoader
import com.calvelin.gallery.android.utils.DateUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.view_video_player.view.*
import java.util.concurrent.TimeUnit

class TextureVideoView : FrameLayout, TextureView.SurfaceTextureListener,
        SeekBar.OnSeekBarChangeListener {

    private var wasFragmentInit = false
    /**
     * Set true only once the player is prepared, and cleared by pauseVideo, so it can lag behind
     * playWhenReady.
     */
    var isPlaying = false
    /**
     * Set at the end of onVideoPrepared and never cleared by releaseExoPlayer, so it stays true
     * after the first preparation.
     */
    private var wasPlayerInited = false
    /**
     * Set when a player is built so that its first ready state starts playback, then cleared in
     * onVideoPrepared.
     */
    private var playOnPrepared = false
    private var wasVideoStarted = false
    private var exoPlayer: SimpleExoPlayer? = null
    private var videoSurface: Surface? = null
    private var videoListener: OnVideoStateListener? = null
    private var videoClickListener: OnVideoClickListener? = null
    private var isPlayerPrepared = false
    private lateinit var videoUri: Uri
    private var timerDisposable: Disposable? = null

    /**
     * The seek bar progress and max are in the same seconds units.
     */
    private var currTime = 0 // in seconds
    private var duration = 0 // in seconds
    /**
     * Milliseconds, unlike the second-based fields around it.
     */
    private var positionAtPause = 0L
    /**
     * Starts at 1x1 so the aspect division in setVideoSize never divides by zero before the player
     * reports a size.
     */
    private var videoSize = Point(1, 1)
    private var isFullScreen = false

    private var isFragmentVisible = false
    /**
     * A user seek, in seconds, made before the first preparation, which onVideoPrepared applies
     * once.
     */
    private var positionWhenInit = 0

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        FrameLayout.inflate(context, R.layout.view_video_player, this)
        seekBar.setOnSeekBarChangeListener(this)
        ivStart.setOnClickListener { v ->
            togglePlayOrPause()
        }

        // The listener runs before the flag flips, so a getIsFullScreen call inside it still sees
        // the old value.
        ivFullScreen.setOnClickListener {
            videoClickListener?.onFullScreenClick()
            isFullScreen = !isFullScreen
        }

        seekBar.setOnClickListener { }
        textureView.surfaceTextureListener = this
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    interface OnVideoStateListener {
        fun onPlaying()
        fun onPause()
        fun onError()
        fun onComplete()
    }

    interface OnVideoClickListener {
        fun onFullScreenClick()
    }

    fun setOnVideoStateListener(listener: OnVideoStateListener) {
        this.videoListener = listener
    }

    fun setOnVideoClickListener(listener: OnVideoClickListener) {
        this.videoClickListener = listener
    }

    fun getIsFullScreen(): Boolean {
        return isFullScreen
    }

    fun setShowFullScreen(show: Boolean) {
        ivFullScreen.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun resetSize() {
        setVideoSize()
    }

    /**
     * Must precede playVideo, because initExoPlayer builds its DataSpec from this uri.
     */
    fun setupUri(uri: Uri) {
        videoUri = uri
        ImageLoader.getInstance().load(ivThumb, uri)
    }

    fun togglePlayOrPause() {
        if (isPlaying) {
            pauseVideo()
        } else {
            playVideo()
        }
    }

    /**
     * With no player this only builds one and returns; playback then starts from onVideoPrepared
     * through playOnPrepared.
     */
    fun playVideo() {
        if (exoPlayer == null) {
            initExoPlayer()
            return
        }

        // A finished video is rewound to zero so that play restarts it instead of doing nothing.
        if (videoEnded()) {
            setPosition(0)
            ivStart.setImageResource(R.drawable.ic_play_pause)
            ivStartSmall.setImageResource(R.drawable.ic_playing)
        }

        wasVideoStarted = true

        if (isPlayerPrepared) {
            isPlaying = true
        }

        exoPlayer?.playWhenReady = true
        ivStart.setImageResource(R.drawable.ic_play_pause)
        ivStartSmall.setImageResource(R.drawable.ic_playing)
        (context as Activity).window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        videoListener?.onPlaying()
    }

    /**
     * Pausing releases the whole player after storing its position in milliseconds, so the next
     * playVideo builds a fresh one.
     */
    fun pauseVideo() {
        if (exoPlayer == null) {
            return
        }

        isPlaying = false
        // At the end the player has already stopped advancing, so playWhenReady is left as it is.
        if (!videoEnded()) {
            exoPlayer?.playWhenReady = false
        }

        ivStart.setImageResource(R.drawable.ic_play_start)
        ivStartSmall.setImageResource(R.drawable.ic_pause)

        (context as Activity).window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        positionAtPause = exoPlayer?.currentPosition ?: 0L
        releaseExoPlayer()
        videoListener?.onPause()
    }

    /**
     * A nonzero duration given here makes onVideoPrepared skip reading the duration from the
     * player.
     */
    fun setupVideoDuration(duration: Int) {
        this.duration = duration
        setupTimeHolder()
        setPosition(0)
    }

    private fun initExoPlayer() {
        if (exoPlayer != null) {
            return
        }

        val exoPlayer = ExoPlayerFactory.newSimpleInstance(context)
        this.exoPlayer = exoPlayer
        // Seeks snap to the nearest sync frame, so playback may resume a little before or after
        // the requested second.
        exoPlayer.seekParameters = SeekParameters.CLOSEST_SYNC
        exoPlayer.repeatMode = Player.REPEAT_MODE_OFF

        val dataSpec = DataSpec(videoUri)

        /*******FOR CONTENT*******/
        val contentDataSource = ContentDataSource(context)
        // Opening resolves the uri first, and a failure here drops the new player and reports an
        // error without preparing anything.
        try {
            contentDataSource.open(dataSpec)
        } catch (e: Exception) {
            releaseExoPlayer()
            videoListener?.onError()
            return
        }

        // The factory hands back the same source for every request. It is closed once its uri is
        // taken, as the player opens it again itself.
        val factory = DataSource.Factory { contentDataSource }
        val mediaSource = ExtractorMediaSource(contentDataSource.uri, factory, DefaultExtractorsFactory(), null, null)
        contentDataSource.close()

        playOnPrepared = true
        exoPlayer.audioStreamType = C.STREAM_TYPE_MUSIC
        exoPlayer.prepare(mediaSource)

        // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface later.
        if (textureView.surfaceTexture != null) {
            videoSurface = Surface(textureView.surfaceTexture)
            exoPlayer.setVideoSurface(videoSurface)
        }

        exoPlayer.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> onVideoPrepared()
                    Player.STATE_ENDED -> onVideoCompleted()
                }
            }

            override fun onPositionDiscontinuity(reason: Int) {
                // A period transition resets the bar and label to zero before the timer catches
                // up.
                if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {
                    seekBar.progress = 0
                    tvCurrentTime.text = DateUtils.formatDuration(0)
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                videoListener?.onError()
            }
        })

        exoPlayer.addVideoListener(object : SimpleExoPlayer.VideoListener {
            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                videoSize.x = width
                // The height is divided by the pixel ratio; for example 720x480 with ratio 0.9
                // gives 720x533.
                videoSize.y = (height / pixelWidthHeightRatio).toInt()
                setVideoSize()
            }
        })
    }

    /**
     * A position of zero never counts as ended, so a fresh player at the start is not mistaken for
     * a finished one; with no player both values are zero, which gives false.
     */
    private fun videoEnded(): Boolean {
        val currentPosition = exoPlayer?.currentPosition ?: 0
        val duration = exoPlayer?.duration ?: 0
        return currentPosition != 0L && currentPosition >= duration
    }

    private fun setPosition(seconds: Int) {
        // Seconds become milliseconds for the player; 12 becomes 12000.
        exoPlayer?.seekTo(seconds * 1000L)
        seekBar.progress = seconds
        tvCurrentTime.text = DateUtils.formatDuration(seconds)
        // While paused, the saved resume point follows the seek.
        if (!isPlaying) {
            positionAtPause = exoPlayer?.currentPosition ?: 0L
        }
    }

    /**
     * The seek bar max equals the duration in seconds, and the timer is restarted each time.
     */
    private fun setupTimeHolder() {
        seekBar.max = duration
        tvTotalTime.text = DateUtils.formatDuration(duration)
        setupTimer()
    }

    /**
     * ExoPlayer can report STATE_READY again after seeks or buffering, so every branch here has to
     * tolerate repeat calls.
     */
    private fun onVideoPrepared() {
        ivThumb.visibility = View.GONE
        if (duration == 0) {
            // Milliseconds are truncated to whole seconds; 65400 ms gives 65.
            duration = (exoPlayer!!.duration / 1000).toInt()
            setupTimeHolder()
            setPosition(currTime)
            playVideo()
        }

        if (positionWhenInit != 0 && !wasPlayerInited) {
            setPosition(positionWhenInit)
            positionWhenInit = 0
        }

        isPlayerPrepared = true

        // A player built by a resume seeks back to the saved millisecond position before playing.
        if (playOnPrepared && !isPlaying) {
            if (positionAtPause != 0L) {
                exoPlayer?.seekTo(positionAtPause)
                positionAtPause = 0L
            }
            playVideo()
        }

        wasPlayerInited = true
        playOnPrepared = false
    }

    private fun onVideoCompleted() {
        // Returns early if the player is already gone; otherwise it records the full length in
        // seconds as the current time.
        currTime = ((exoPlayer ?: return).duration / 1000).toInt()
        seekBar.progress = seekBar.max
        tvCurrentTime.text = DateUtils.formatDuration(duration)
        // pauseVideo releases the player, so playing again after completion builds a new one.
        pauseVideo()
        videoListener?.onComplete()
    }

    /**
     * Meant for the owner's teardown; it stops both the timer and the player.
     */
    fun cleanup() {
        timerDisposable?.dispose()
        releaseExoPlayer()
    }

    /**
     * Each step tolerates a null player or surface, so repeated calls do nothing further.
     */
    private fun releaseExoPlayer() {
        isPlayerPrepared = false
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
        videoSurface?.release()
        videoSurface = null
    }

    private fun setupTimer() {
        timerDisposable?.dispose()
        // The first tick fires at once and later ones every 1000 ms, all delivered on the main
        // thread where the views are updated.
        timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        if (exoPlayer != null && isPlaying) {
                            currTime = (exoPlayer!!.currentPosition / 1000).toInt()
                            seekBar.progress = currTime
                            tvCurrentTime.text = DateUtils.formatDuration(currTime)
                        }
                    }
                })
    }

    /**
     * A new texture gets a new Surface only when a player exists; otherwise initExoPlayer attaches
     * one when it builds the player.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (exoPlayer != null) {
            videoSurface?.release()
            videoSurface = Surface(textureView.surfaceTexture)
            exoPlayer!!.setVideoSurface(videoSurface)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return true
    }

    /**
     * Only drags by the user act here; progress set by code is ignored.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            if (exoPlayer != null) {
                if (!wasPlayerInited) {
                    positionWhenInit = progress
                }

                setPosition(progress)
            }

            if (exoPlayer == null) {
                // Seconds become milliseconds, for example 30 becomes 30000, and the player built
                // next seeks there once ready.
                positionAtPause = progress * 1000L
                playVideo()
            }

        }
    }

    /**
     * Playback halts during a drag without clearing isPlaying, so onStopTrackingTouch knows
     * whether to resume.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        (exoPlayer ?: return).playWhenReady = false
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val player = exoPlayer ?: return
        if (isPlaying) {
            player.playWhenReady = true
        } else {
            playVideo()
        }
    }

    /**
     * The texture is fitted inside the screen; for example a 1920x1080 video on a 1080x1920 screen
     * is wider in proportion, giving 1080x607.
     */
    private fun setVideoSize() {
        if (context == null) {
            return
        }

        val videoProportion = videoSize.x.toFloat() / videoSize.y.toFloat()
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val screenProportion = screenWidth.toFloat() / screenHeight.toFloat()

        val lp = textureView.layoutParams
        if (videoProportion > screenProportion) {
            lp.width = screenWidth
            lp.height = (screenWidth.toFloat() / videoProportion).toInt()
        } else {
            lp.width = (videoProportion * screenHeight.toFloat()).toInt()
            lp.height = screenHeight
        }

        textureView.layoutParams = lp
    }
}
