/*
 * Draws the overlay controls for a video player: a thumbnail, a loading indicator, two play
 * buttons, a seek bar with elapsed and total time, a completion view, and a toolbar for full
 * screen. The player held by the base class reports state and mode changes into onPlayStateChanged
 * and onPlayModeChanged. These switch the views and start or stop the progress and dismiss timers.
 * Clicks and seek-bar releases go back to the player as start, pause, restart, seekTo and
 * full-screen calls. The actionVisible flag and dismissActionTimer are shared state: showing the
 * controls during playback arms an 8-second timer that hides them again.
 */
package com.calvelin.gallery.android.widgets.player

import android.content.Context
import android.net.Uri
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.orhanobut.logger.Logger
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.manager.ImageLoader
import com.calvelin.gallery.android.utils.DateUtils

class VideoPlayerController @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null,
    defStyle: Int = 0
) : BaseVideoPlayerController(context, attr, defStyle), View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    private var ivThumb: ImageView
    private var seekBar: SeekBar
    private var tvCurrentTime: TextView
    private var tvTotalTime: TextView
    private var ivFullScreen: ImageView
    private var ivStart: ImageView
    private var ivStartSmall: ImageView
    private var timeHolder: View
    private var videoToolbar: Toolbar
    private var complete: View
    private var loading: View

    /**
     * A one-shot timer whose tick interval equals its total length, so only onFinish matters;
     * startDismissTimer cancels before starting, so each call restarts the full 8 seconds.
     */
    private var dismissActionTimer: CountDownTimer? = null
    /**
     * Records whether the controls are shown, so a tap on the bare view in onClick can flip them.
     */
    private var actionVisible: Boolean = false


    init {
        LayoutInflater.from(context).inflate(R.layout.view_video_player, this, true)
        ivThumb = findViewById(R.id.ivThumb)
        seekBar = findViewById(R.id.seekBar)
        tvCurrentTime = findViewById(R.id.tvCurrentTime)
        tvTotalTime = findViewById(R.id.tvTotalTime)
        ivFullScreen = findViewById(R.id.ivFullScreen)
        ivStart = findViewById(R.id.ivStart)
        ivStartSmall = findViewById(R.id.ivStartSmall)
        timeHolder = findViewById(R.id.timeHolder)
        videoToolbar = findViewById(R.id.videoToolbar)
        complete = findViewById(R.id.complete)
        loading = findViewById(R.id.loading)

        seekBar.setOnSeekBarChangeListener(this)
        ivFullScreen.setOnClickListener(this)
        ivStartSmall.setOnClickListener(this)
        ivStart.setOnClickListener(this)
        complete.setOnClickListener(this)
        // The controller itself is a click target, and any id not matched in onClick falls to the
        // else branch, which toggles the controls.
        setOnClickListener(this)

        // Hides the controls after 8 seconds without interaction
        dismissActionTimer = object : CountDownTimer(8000, 8000) {
            override fun onFinish() {
                // post queues the hide on the view's message queue rather than running it inside
                // the timer callback.
                post { setActionVisible(false) }
            }

            override fun onTick(millisUntilFinished: Long) {}
        }

        // In full screen the toolbar's navigation button is the way back to normal mode.
        videoToolbar.setNavigationOnClickListener { videoPlayer.exitFullScreen() }
    }


    override fun setImageUri(uri: Uri) {
        ImageLoader.getInstance().load(ivThumb,uri)
    }

    override fun onPlayStateChanged(playState: Int) {
        Logger.e("当前状态${playState}")
        // Play state codes as reported by the player
        when (playState) {
            VideoPlayer.STATE_ERROR -> {
                cancelUpdateProgressTimer()
                setActionVisible(false)
            }
            VideoPlayer.STATE_PREPARING -> {
                ivThumb.visibility = View.GONE
                loading.visibility = View.VISIBLE
                complete.visibility = View.GONE
                ivStart.visibility = View.GONE
                setActionVisible(false)
            }
            // Progress updates start only once the player is prepared; error and completion stop
            // them again.
            VideoPlayer.STATE_PREPARED -> {
                loading.visibility = View.GONE
                startUpdateProgressTimer()
            }
            VideoPlayer.STATE_PLAYING -> {
                ivThumb.visibility = View.GONE
                loading.visibility = View.GONE
                complete.visibility = View.GONE
                ivStartSmall.setImageResource(R.drawable.ic_playing)
                ivStart.setImageResource(R.drawable.ic_play_pause)
                startDismissTimer()
            }
            VideoPlayer.STATE_PAUSED -> {
                ivThumb.visibility = View.GONE
                loading.visibility = View.GONE
                complete.visibility = View.GONE
                ivStartSmall.setImageResource(R.drawable.ic_pause)
                ivStart.setImageResource(R.drawable.ic_play_start)
                cancelDismissTimer()
            }
            VideoPlayer.STATE_BUFFERING_PLAYING -> {
                ivThumb.visibility = View.GONE
                loading.visibility = View.VISIBLE
                complete.visibility = View.GONE
                ivStartSmall.setImageResource(R.drawable.ic_playing)
                ivStart.setImageResource(R.drawable.ic_play_pause)
                startDismissTimer()
            }
            VideoPlayer.STATE_BUFFERING_PAUSED -> {
                ivThumb.visibility = View.GONE
                loading.visibility = View.VISIBLE
                ivStartSmall.setImageResource(R.drawable.ic_pause)
                ivStart.setImageResource(R.drawable.ic_play_start)
                cancelDismissTimer()
            }
            // On completion the thumbnail and completion view replace the controls; tapping the
            // completion view restarts playback through onClick.
            VideoPlayer.STATE_COMPLETED -> {
                setActionVisible(false)
                cancelUpdateProgressTimer()
                ivStart.visibility = View.GONE
                loading.visibility = View.GONE
                ivThumb.visibility = View.VISIBLE
                complete.visibility = View.VISIBLE
            }
        }

    }

    /**
     * The toolbar shows only in full screen, and any other mode leaves it as it was.
     */
    override fun onPlayModeChanged(playMode: Int) {
        when (playMode) {
            VideoPlayer.MODE_NORMAL -> {
                videoToolbar.visibility = View.GONE
            }
            VideoPlayer.MODE_FULL_SCREEN -> {
                videoToolbar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clears the timers, flag and seek bar but leaves view visibility as it is, so later state
     * callbacks must set the views.
     */
    override fun reset() {
        actionVisible = false
        cancelUpdateProgressTimer()
        cancelDismissTimer()
        seekBar.progress = 0
        seekBar.secondaryProgress = 0
    }

    /**
     * Seek-bar progress is a percentage, on the same scale as the buffer percentage. For example,
     * at 30000 ms of 120000 ms, progress is 100 * 30000 / 120000 = 25, and the labels get 30 and
     * 120 whole seconds.
     */
    override fun updateProgress() {
        val currentPosition = videoPlayer.getCurrentPosition()
        val duration = videoPlayer.getDuration()
        val bufferPercentage = videoPlayer.getBufferPercentage()
        seekBar.secondaryProgress = bufferPercentage
        seekBar.progress = (100f * currentPosition / duration).toInt()
        tvCurrentTime.text = DateUtils.formatDuration((currentPosition / 1000).toInt())
        tvTotalTime.text = DateUtils.formatDuration((duration / 1000).toInt())
    }

    /**
     * Shows zero elapsed time and the total in whole seconds, so 95500 ms is formatted from 95.
     */
    override fun setDuration(duration: Long) {
        tvCurrentTime.text = DateUtils.formatDuration(0)
        tvTotalTime.text = DateUtils.formatDuration((duration / 1000).toInt())
    }

    private fun startDismissTimer() {
        cancelDismissTimer()
        dismissActionTimer?.start()
    }

    private fun cancelDismissTimer() {
        dismissActionTimer?.cancel()
    }

    /**
     * Shows or hides the play button, time bar and toolbar together, then reports the new
     * visibility to the player's listener. On show, the time bar is made visible before it slides
     * up into place. On hide, it slides down by its own height and becomes GONE only after the
     * slide ends. The dismiss timer is armed only while playing or buffering during playback, so
     * controls shown while paused stay up.
     */
    fun setActionVisible(visible: Boolean) {
        ivStart.visibility = if (visible) View.VISIBLE else View.GONE
        actionVisible = visible
        if (visible) {
            timeHolder.animate().translationY(0f).setDuration(300)
                .withStartAction { timeHolder.visibility = View.VISIBLE }
                .start()
            if (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying())
                startDismissTimer()
            if (videoPlayer.isFullScreen()) {
                videoToolbar.visibility = View.VISIBLE
            } else {
                videoToolbar.visibility = View.GONE
            }
        } else {
            timeHolder.animate().translationY(timeHolder.height.toFloat()).setDuration(300)
                .withEndAction { timeHolder.visibility = View.GONE }.start()
            cancelDismissTimer()
            videoToolbar.visibility = View.GONE
        }

        (videoPlayer as VideoPlayer).onActionVisibleListener?.onVisible(visible)
    }

    /**
     * Routes clicks by view id. The two play buttons share one state-based action, and any other
     * view toggles the controls.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.complete -> videoPlayer.restart()
            R.id.ivFullScreen -> {
                if (videoPlayer.isNormal()) {
                    videoPlayer.enterFullScreen()
                } else {
                    videoPlayer.exitFullScreen()
                }
            }
            R.id.ivStart, R.id.ivStartSmall -> {
                // Idle starts playback, playing pauses, and paused resumes through restart; other
                // states, such as preparing or completed, do nothing.
                when {
                    videoPlayer.isIdle() -> videoPlayer.start()
                    videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying() -> videoPlayer.pause()
                    videoPlayer.isPaused() || videoPlayer.isBufferingPaused() -> videoPlayer.restart()
                }
            }
            else -> setActionVisible(!actionVisible)
        }
    }

    /**
     * Dragging does not seek; the position is applied only when the touch is released, in
     * onStopTrackingTouch.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }


    /**
     * Resumes a paused player first, then seeks to the chosen percentage of the duration. For
     * example, progress 40 of a 200000 ms video seeks to 80000 ms. It then restarts the 8-second
     * window for hiding the controls.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (videoPlayer.isBufferingPaused() || videoPlayer.isPaused()) {
            videoPlayer.restart()
        }
        val duration = videoPlayer.getDuration()
        val newPosition = duration * seekBar!!.progress / 100f
        videoPlayer.seekTo(newPosition.toLong())
        startDismissTimer()
    }
}
