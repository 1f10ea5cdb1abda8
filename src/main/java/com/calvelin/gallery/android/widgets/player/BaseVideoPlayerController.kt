/*
 * Base for overlay views that drive an IVideoPlayer and mirror its state through the abstract
 * hooks. setupVideoPlayer must run before anything reads videoPlayer, since reading a lateinit
 * property before it is assigned throws. The timer calls updateProgress on the main thread once
 * right away, then every second until cancelUpdateProgressTimer runs.
 */
package com.calvelin.gallery.android.widgets.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 播放控制器基类：持有播放器，接收播放状态和模式的变化，并定时刷新进度
 */
abstract class BaseVideoPlayerController(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : FrameLayout(context, attrs, defStyle) {

    companion object {
        /**
         * 进度刷新间隔（毫秒）
         */
        private const val UPDATE_PROGRESS_INTERVAL = 1000L
    }

    lateinit var videoPlayer: IVideoPlayer

    /**
     * Bound to the main looper, so updateProgress runs on the main thread whichever thread starts
     * the timer.
     */
    private val progressHandler = Handler(Looper.getMainLooper())

    private val updateProgressTask = object : Runnable {
        override fun run() {
            updateProgress()
            // Re-posting from inside run keeps exactly one pending task, and removeCallbacks ends
            // the chain.
            progressHandler.postDelayed(this, UPDATE_PROGRESS_INTERVAL)
        }
    }

    fun setupVideoPlayer(videoPlayer: IVideoPlayer) {
        this.videoPlayer = videoPlayer
    }

    /**
     * 设置封面
     */
    abstract fun setImageUri(uri: Uri)

    /**
     * 播放状态变化，值为 VideoPlayer.STATE_*
     */
    abstract fun onPlayStateChanged(playState: Int)

    /**
     * 播放模式变化，值为 VideoPlayer.MODE_*
     */
    abstract fun onPlayModeChanged(playMode: Int)

    /**
     * 恢复初始状态
     */
    abstract fun reset()

    /**
     * 刷新进度，由进度定时器在主线程调用
     */
    abstract fun updateProgress()

    abstract fun setDuration(duration: Long)

    /**
     * 开始定时刷新进度：立即刷新一次，之后每隔 UPDATE_PROGRESS_INTERVAL 刷新
     */
    protected fun startUpdateProgressTimer() {
        // A second start replaces the running timer instead of adding one
        cancelUpdateProgressTimer()
        progressHandler.post(updateProgressTask)
    }

    protected fun cancelUpdateProgressTimer() {
        progressHandler.removeCallbacks(updateProgressTask)
    }
}
