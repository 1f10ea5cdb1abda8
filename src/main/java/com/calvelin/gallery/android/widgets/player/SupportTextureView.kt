package com.calvelin.gallery.android.widgets.player

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/**
 * TextureView that measures itself to the video's aspect ratio, as large as fits its bounds.
 */
class SupportTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs) {

    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * 按视频宽高重新测量
     */
    fun resetVideoSize(videoWidth: Int, videoHeight: Int) {
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth
            this.videoHeight = videoHeight
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Until the video size is known the view takes whatever its parent offers
        if (videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        var width = getDefaultSize(videoWidth, widthMeasureSpec)
        var height = getDefaultSize(videoHeight, heightMeasureSpec)
        // Shrinks the side that is too long for the ratio, e.g. a 1000x1000 box and a 1920x1080
        // video give 1000x562.
        if (videoWidth.toLong() * height > width.toLong() * videoHeight) {
            height = (width.toLong() * videoHeight / videoWidth).toInt()
        } else if (videoWidth.toLong() * height < width.toLong() * videoHeight) {
            width = (height.toLong() * videoWidth / videoHeight).toInt()
        }
        setMeasuredDimension(width, height)
    }
}
