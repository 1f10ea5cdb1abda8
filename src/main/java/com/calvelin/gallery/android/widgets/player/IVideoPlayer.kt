/*
 * Contract between a player and its controller. setUp supplies the source, start, pause and seekTo
 * drive playback in milliseconds, and the is* queries report the play state and the screen mode.
 * getDuration, getCurrentPosition and getBufferPercentage give the controller what it needs for
 * its progress display.
 */
package com.calvelin.gallery.android.widgets.player

import android.net.Uri

/**
 * 视频播放器：VideoPlayer 实现，控制器（BaseVideoPlayerController）通过它操作播放
 */
interface IVideoPlayer {

    fun setUp(videoUrl: String)

    fun setUp(videoUri: Uri)

    /**
     * 视频时长（毫秒），播放前显示用
     */
    fun setDuration(duration: Long)

    fun start()

    /**
     * 从 position（毫秒）开始播放
     */
    fun start(position: Long)

    fun restart()

    fun pause()

    fun seekTo(pos: Long)

    fun isIdle(): Boolean

    fun isPreparing(): Boolean

    fun isPrepared(): Boolean

    fun isBufferingPlaying(): Boolean

    fun isBufferingPaused(): Boolean

    fun isPlaying(): Boolean

    fun isPaused(): Boolean

    fun isError(): Boolean

    fun isCompleted(): Boolean

    fun isFullScreen(): Boolean

    fun isNormal(): Boolean

    fun getDuration(): Long

    fun getCurrentPosition(): Long

    fun getBufferPercentage(): Int

    fun enterFullScreen()

    fun exitFullScreen()

    /**
     * 只释放播放器
     */
    fun releasePlayer()

    /**
     * 释放播放器并恢复控制器
     */
    fun release()
}
