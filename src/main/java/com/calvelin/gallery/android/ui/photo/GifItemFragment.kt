/*
 * Shows one pager item as an animated-capable image. It reads the Medium stored under "data" in
 * the fragment arguments and loads its uri into the ImageView through the shared ImageLoader. Taps
 * on the image go to the optional listener, so the host decides what a click does.
 */
package com.calvelin.gallery.android.ui.photo

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.entity.Medium
import com.calvelin.gallery.android.manager.IImageLoader
import com.calvelin.gallery.android.manager.ImageLoader
import com.calvelin.gallery.android.utils.ViewPagerFragmentListener
import com.dorromex.baselib.base.BaseFragment

class GifItemFragment : BaseFragment() {

    var listener: ViewPagerFragmentListener? = null
    var position = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must hold a Medium under "data". Without one, the !! throws as soon as the
        // view is created.
        val mediaEntry = arguments?.getParcelable<Medium>("data")!!
        ImageLoader.getInstance().load(requireView().findViewById<ImageView>(R.id.image), mediaEntry.uri)
        // When no listener has been set, the tap does nothing.
        requireView().findViewById<ImageView>(R.id.image).setOnClickListener {
            listener?.onFragmentClick()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_gif_item
    }

}
