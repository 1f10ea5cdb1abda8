/*
 * Records a voice clip while the user holds an image, then lets them play it back or delete it,
 * and shows its length. AudioRecord does the recording and playback. Its listener callbacks keep
 * isPlaying and isRecording up to date and swap the llType1 and llType2 panels. While recording,
 * the MediaRecorder that AudioRecord hands over is polled every 200 ms for loudness, and a
 * one-second timer counts the length. assignViews must create audioRecord before initView attaches
 * listeners that dereference it with !!.
 */
package com.calvelin.gallery.android.ui.prettify

import android.annotation.SuppressLint
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.mvp.presenter.SoundPresenter
import com.calvelin.gallery.android.mvp.view.SoundView
import com.calvelin.gallery.android.widgets.AudioRecord
import com.dorromex.baselib.base.mvp.BaseMvpActivity

import java.io.File

import kotlin.math.log10

class SoundActivity : BaseMvpActivity<SoundView, SoundPresenter>(), SoundView {


    /**
     * Created in initMediaRecorder; the touch and play listeners use !! on it, so it must exist
     * before any of them fire.
     */
    var audioRecord: AudioRecord? = null
    /**
     * Assigned only when onStopRecorder gets a non-null file; reading it before then throws, since
     * it is lateinit.
     */
    private lateinit var soundFile: File
    private var isPlaying = false
    /**
     * Ticks counted by countDownTimer since the last onStartRecorder, shown as seconds in tvTime
     * when recording stops.
     */
    private var count = 0
    private var isRecording = false

    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                else -> {
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_sound

    override fun assignViews() {
        // Runs first so audioRecord exists when initView wires the listeners.
        initMediaRecorder()
        initView()
    }

    private fun initView() {
        findViewById<Button>(R.id.btnPut).setOnClickListener {

        }
        findViewById<Button>(R.id.btnDetele).setOnClickListener {
            audioRecord?.onDeleteRecorder()
            findViewById<LinearLayout>(R.id.llType1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llType2).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.imgPlay).setOnClickListener {
            // isPlaying is set only by the listener callbacks, so this reflects the player's
            // reported state.
            if (isPlaying) {
                audioRecord!!.onPlayer(false)
            } else {
                audioRecord!!.onPlayer(true)
            }
        }
        // Pressing deletes any previous clip and starts a new recording; releasing stops it.
        // Returning true consumes the press so the matching ACTION_UP is delivered here too.
        findViewById<ImageView>(R.id.imgSound).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                audioRecord?.onDeleteRecorder()
                audioRecord!!.onRecorder(true)
            } else if (event.action == MotionEvent.ACTION_UP) {
                audioRecord!!.onRecorder(false)
            }
            true
        }
    }

    private val BASE = 600
    private val SPACE = 200

    private var recorder: MediaRecorder? = null

    //音量变化
    private fun updateMicStatus(mediaRecorder: MediaRecorder?) {
        if (mediaRecorder != null && isRecording) {
            // Integer division: an amplitude of 6000 gives ratio 10, so db is 20; any amplitude
            // under 1200 gives a ratio of 0 or 1 and db stays 0.
            val ratio = mediaRecorder.maxAmplitude / BASE
            var db = 0 // 分贝
            if (ratio > 1) db = (20 * log10(ratio.toDouble())).toInt()
            //处理分贝
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE.toLong())
            // For the 6000 example the message's what is 10.
            mHandler.sendEmptyMessage(db / 2)
        }
    }

    private val mUpdateMicStatusTimer: Runnable = Runnable { updateMicStatus(recorder) }


    /**
     * Lasts at most 30 s and ticks once a second, so count stays near 30 or below.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(30 * 1000L, 1000L) {
        //30s为总长度，1s为时间间隔
        override fun onTick(millisUntilFinished: Long) {
            count++
        }

        override fun onFinish() {
            Log.e("123", "count:$count")
        }
    }

    private fun initMediaRecorder() {
        audioRecord = AudioRecord(this)
        audioRecord!!.setOnRecorderListener(object : AudioRecord.OnRecorderListener {
            override fun onStartPlayer() {
                isPlaying = true
            }

            override fun onFinishPlayer() {
                isPlaying = false
            }


            override fun onStopPlayer() {
                isPlaying = false
            }

            override fun onFailurePlayer() {
                isPlaying = false
            }

            override fun onStartRecorder() {
                // Reset before the timer starts so each recording is counted from zero.
                count = 0
                countDownTimer.start()
                isRecording = true
            }

            override fun onCancelRecorder() {
                if (audioRecord != null) {
                    audioRecord!!.createFileName(false)
                }
                isRecording = false
            }

            @SuppressLint("SetTextI18n")
            override fun onStopRecorder(file: File?) {
                if (file != null) {
                    soundFile = file
                }
                // Logs the final count; cancel then stops further ticks before count is shown in
                // tvTime.
                countDownTimer.onFinish()
                countDownTimer.cancel()
                isRecording = false
                findViewById<LinearLayout>(R.id.llType1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llType2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTime).text = "$count\u2032\u2032"
            }

            override fun onFailureRecorder() {
                if (audioRecord != null) {
                    audioRecord!!.onCancelRecorder()
                }
                isRecording = false
            }

            // Keeps the recorder for the polling runnable and starts the loudness loop.
            override fun getMediaRecorder(mediaRecorder: MediaRecorder) {
                recorder = mediaRecorder
                updateMicStatus(recorder)
            }
        })
    }

    // The listeners are set in initView, from assignViews.
    override fun registerEvents() {
    }
}
