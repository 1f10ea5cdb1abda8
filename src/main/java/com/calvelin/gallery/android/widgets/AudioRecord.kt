/*
 * Records microphone audio to an AAC file in an MPEG-4 container, plays that file back, and
 * reports each outcome to one optional listener. recordFile is shared across the class:
 * startRecorder creates it, stopRecorder hands it to the listener, startPlayer plays it and
 * createFileName(false) deletes it. At most one recorder and one player are held at a time. Each
 * is cleared from its field before it is stopped or released, so a later call never reaches an
 * object that was already released.
 */
package com.calvelin.gallery.android.widgets

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Environment
import java.io.File

/**
 * 录音与播放：MediaRecorder 录到一个文件，MediaPlayer 播放该文件，结果通过 OnRecorderListener 回调
 */
class AudioRecord(private val context: Context) {

    private var listener: OnRecorderListener? = null
    private var mediaRecorder: MediaRecorder? = null
    private var mediaPlayer: MediaPlayer? = null

    /**
     * The file of the current (or last finished) recording; null when there is none.
     */
    private var recordFile: File? = null

    fun setOnRecorderListener(listener: OnRecorderListener) {
        this.listener = listener
    }

    /**
     * true 开始录音，false 结束录音
     */
    fun onRecorder(start: Boolean) {
        if (start) startRecorder() else stopRecorder()
    }

    /**
     * true 播放录音，false 停止播放
     */
    fun onPlayer(play: Boolean) {
        if (play) startPlayer() else stopPlayer()
    }

    /**
     * true 为下一次录音生成新文件；false 删除当前录音文件并清空
     */
    fun createFileName(create: Boolean) {
        // Each call points recordFile at a new, timestamp-named file; the earlier file stays on
        // disk.
        if (create) {
            // getExternalFilesDir returns null when external storage is unavailable, so the file
            // then goes to internal storage.
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) ?: context.filesDir
            recordFile = File(dir, "sound_${System.currentTimeMillis()}.m4a")
        } else {
            recordFile?.delete()
            recordFile = null
        }
    }

    /**
     * 删除录音：停止播放并删除录音文件
     */
    fun onDeleteRecorder() {
        stopPlayer()
        // Playback is stopped first, so the player is no longer reading the file when it is
        // deleted.
        createFileName(false)
    }

    /**
     * 取消录音：停止录音（录到的内容不保留），回调 onCancelRecorder
     */
    fun onCancelRecorder() {
        // The field is cleared first, so a repeated cancel or a later stopRecorder finds no
        // recorder.
        mediaRecorder?.let {
            mediaRecorder = null
            try {
                it.stop()
            } catch (e: RuntimeException) {
                // stop throws when nothing was recorded yet; the recording is dropped anyway
            }
            it.release()
        }
        listener?.onCancelRecorder()
    }

    private fun startRecorder() {
        // A start while already recording is ignored, and the running recording keeps its file.
        if (mediaRecorder != null) return
        // Must come before setOutputFile, which dereferences recordFile.
        createFileName(true)
        val recorder = MediaRecorder()
        // MediaRecorder needs this order (source, format, encoder, file, prepare, start); setting
        // them out of order throws IllegalStateException.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(recordFile!!.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            // On failure mediaRecorder stays null, so a later start can try again with a new file.
            recorder.release()
            listener?.onFailureRecorder()
            return
        }
        mediaRecorder = recorder
        listener?.onStartRecorder()
        // The listener gets the live recorder, which stopRecorder still owns; stopping or
        // releasing it outside this class would make stopRecorder fail.
        listener?.getMediaRecorder(recorder)
    }

    private fun stopRecorder() {
        // Clearing the field before stop means a failed stop still leaves no recorder behind.
        val recorder = mediaRecorder ?: return
        mediaRecorder = null
        try {
            recorder.stop()
        } catch (e: RuntimeException) {
            // A recording too short to hold any data cannot be stopped cleanly
            recorder.release()
            listener?.onFailureRecorder()
            return
        }
        recorder.release()
        listener?.onStopRecorder(recordFile)
    }

    private fun startPlayer() {
        val file = recordFile
        // Reports failure when nothing has been recorded yet or the file has been deleted.
        if (file == null || !file.exists()) {
            listener?.onFailurePlayer()
            return
        }
        // Releases any earlier player so that only one plays.
        releasePlayer()
        val player = MediaPlayer()
        try {
            player.setDataSource(file.absolutePath)
            player.setOnCompletionListener {
                // The field becomes null, so a later stopPlayer does nothing and reports no
                // onStopPlayer.
                releasePlayer()
                listener?.onFinishPlayer()
            }
            player.setOnErrorListener { _, _, _ ->
                releasePlayer()
                listener?.onFailurePlayer()
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            // prepare runs synchronously and blocks the calling thread until the local file is
            // ready.
            player.prepare()
            player.start()
        } catch (e: Exception) {
            player.release()
            listener?.onFailurePlayer()
            return
        }
        mediaPlayer = player
        listener?.onStartPlayer()
    }

    private fun stopPlayer() {
        // With no active player nothing is reported, so onStopPlayer fires only for playback that
        // was running.
        if (mediaPlayer == null) return
        releasePlayer()
        listener?.onStopPlayer()
    }

    private fun releasePlayer() {
        // release also stops playback
        mediaPlayer?.release()
        mediaPlayer = null
    }

    interface OnRecorderListener {
        fun onStartPlayer()

        /**
         * 播放完成
         */
        fun onFinishPlayer()

        fun onStopPlayer()

        fun onFailurePlayer()

        fun onStartRecorder()

        /**
         * 录音已取消
         */
        fun onCancelRecorder()

        /**
         * 录音结束，file 为录好的文件
         */
        fun onStopRecorder(file: File?)

        fun onFailureRecorder()

        /**
         * 录音开始后交出正在使用的 MediaRecorder（例如读取音量）
         */
        fun getMediaRecorder(mediaRecorder: MediaRecorder)
    }
}
