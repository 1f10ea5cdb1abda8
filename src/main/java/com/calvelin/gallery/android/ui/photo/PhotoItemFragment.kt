/*
 * Shows one photo in a pager with a SubsamplingScaleImageView, which decodes large images in
 * tiles. It reads the Medium under "data", takes the EXIF rotation from the image stream and
 * applies it before loading the uri. It allows zoom up to 10x and names the view by position for
 * shared-element transitions. Taps go to the optional listener, and the view's bitmaps are
 * recycled when the fragment's view is destroyed.
 */
package com.calvelin.gallery.android.ui.photo

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.exifinterface.media.ExifInterface
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.entity.Medium
import com.calvelin.gallery.android.utils.ViewPagerFragmentListener
import com.dorromex.baselib.base.BaseFragment

class PhotoItemFragment : BaseFragment() {

    var listener: ViewPagerFragmentListener? = null
    var position = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mediaEntry = arguments?.getParcelable<Medium>("data")!!
        // The orientation is set before setImage so that the first render is already rotated.
        val orientation = getImageOrientation(mediaEntry.uri)
        val subsamplingView: SubsamplingScaleImageView =
            requireView().findViewById(R.id.subsamplingView)
        subsamplingView.maxScale = 10f
        subsamplingView.orientation = orientation
        subsamplingView.setImage(ImageSource.uri(mediaEntry.uri))
        // position must be set before the view is created. Otherwise every page gets the name
        // "PHOTO_IMAGE_0".
        subsamplingView.transitionName = "PHOTO_IMAGE_$position"
        subsamplingView.viewTreeObserver
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                // The listener removes itself on the first frame and returns true, so drawing
                // continues normally and it never runs again.
                override fun onPreDraw(): Boolean {
                    subsamplingView.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }

            })
        requireView().findViewById<SubsamplingScaleImageView>(R.id.subsamplingView)
            .setOnClickListener {
                listener?.onFragmentClick()
            }
    }

    /**
     * The content stream is opened, parsed as EXIF, and closed by use. Only the three pure
     * rotation tags map to degrees. For example, ORIENTATION_ROTATE_90 gives 90, while NORMAL,
     * UNDEFINED, and the flip or transpose tags all give 0. If openInputStream returns null, the
     * !! throws.
     */
    private fun getImageOrientation(uri: Uri): Int {
        val exif = requireContext().contentResolver.openInputStream(uri)!!.use { ExifInterface(it) }
        return when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_photo_item
    }

    override fun onDestroyView() {
        // Tile bitmaps are freed here, before super.onDestroyView, while requireView still returns
        // the view.
        requireView().findViewById<SubsamplingScaleImageView>(R.id.subsamplingView).recycle()
        super.onDestroyView()
    }

}
