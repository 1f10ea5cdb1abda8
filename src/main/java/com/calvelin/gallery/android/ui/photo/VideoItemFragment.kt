/*
 * Shows one video as a pager page: the Medium in the "data" argument supplies the VideoPlayer's
 * source and duration, and the player's control visibility shows or hides the host activity's
 * action bar. Playback follows the fragment lifecycle: it pauses on pause, restarts on resume, and
 * is released when the view is destroyed.
 */
package com.calvelin.gallery.android.ui.photo

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.entity.Medium
import com.calvelin.gallery.android.utils.ViewPagerFragmentListener
import com.calvelin.gallery.android.widgets.player.VideoPlayer
import com.dorromex.baselib.base.BaseFragment

class VideoItemFragment: BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_item
    }

    var position = 0

    //视图fragment监听
    var listener: ViewPagerFragmentListener? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "data" argument is required, since the next line dereferences it with !! and throws
        // when it is absent.
        val medium = arguments?.getParcelable<Medium>("data")
        requireView().findViewById<VideoPlayer>(R.id.player).setUp(medium!!.uri)
        requireView().findViewById<VideoPlayer>(R.id.player).setDuration(medium.videoDuration.toLong())
        //设置播放控件背景点击可见监听
        requireView().findViewById<VideoPlayer>(R.id.player).onActionVisibleListener = object : VideoPlayer.OnActionVisibleListener {
            override fun onVisible(visible: Boolean) {
                // The host must be an AppCompatActivity, or this cast throws when the controls
                // toggle.
                val activity = activity as AppCompatActivity
                if (visible) {
                    activity.supportActionBar?.show()
                } else {
                    activity.supportActionBar?.hide()
                }
            }
        }
    }



    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Forwards the orientation constant to the activity and does nothing while the fragment is
     * detached.
     */
    fun toggleOrientation(orientation: Int) {
        activity?.setRequestedOrientation(orientation)
    }


    override fun onPause() {
        super.onPause()
        requireView().findViewById<VideoPlayer>(R.id.player).pause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onViewCreated has set up the
        // player.
        requireView().findViewById<VideoPlayer>(R.id.player).restart()
    }

    override fun onDestroyView() {
        // Runs before super so the player is released while the view is still available to
        // requireView.
        requireView().findViewById<VideoPlayer>(R.id.player).release()
        super.onDestroyView()
    }
}
