/*
 * Gives a preview pager one fragment per Medium, choosing a GIF, image or video fragment from the
 * medium's flags and passing the medium under the "data" argument. Live fragments are kept in a
 * position map that instantiateItem fills and destroyItem empties, which lets getCurrentFragment
 * reach pages the pager holds. Since getItemPosition returns POSITION_NONE, every page is rebuilt
 * after notifyDataSetChanged, for example after remove, so the positions and listeners stored in
 * the fragments stay in line with the list.
 */
package com.calvelin.gallery.android.adapter

import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.calvelin.gallery.android.data.entity.Medium
import com.calvelin.gallery.android.ui.photo.GifItemFragment
import com.calvelin.gallery.android.ui.photo.PhotoItemFragment
import com.calvelin.gallery.android.ui.photo.PhotoPreviewActivity
import com.calvelin.gallery.android.ui.photo.VideoItemFragment

/**
 * One page per Medium. The activity is each page's ViewPagerFragmentListener.
 */
class PhotoPagerAdapter(
    val activity: PhotoPreviewActivity,
    fm: FragmentManager,
    var media: List<Medium>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Holds only pages that are instantiated and not yet destroyed, so getCurrentFragment returns
     * null for pages outside the kept window.
     */
    private val fragments: HashMap<Int, Fragment> = HashMap()

    override fun getCount(): Int = media.size

    fun isImage(position: Int) = media[position].isImage

    fun isVideo(position: Int) = media[position].isVideo

    fun remove(position: Int) {
        // Assigns a new list that lacks the first element equal to media[position], then notifies
        // so the pages are rebuilt.
        media -= media[position]
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        val medium = media[position]
        val bundle = Bundle()
        bundle.putParcelable("data",medium)
        // isGif is tested before isImage, so a medium flagged as both gets the GIF fragment; a
        // medium with none of the flags falls back to PhotoItemFragment.
        val fragment = if (medium.isGif) {
            GifItemFragment().apply {
                listener = this@PhotoPagerAdapter.activity
                this.position = position
            }
        } else if (medium.isImage) {
            PhotoItemFragment().apply {
                listener = this@PhotoPagerAdapter.activity
                this.position = position
            }
        } else if (medium.isVideo) {
            VideoItemFragment().apply {
                this.position = position
                listener = this@PhotoPagerAdapter.activity
            }
        } else {
            PhotoItemFragment().apply {
                listener = this@PhotoPagerAdapter.activity
                this.position = position
            }
        }
        fragment.arguments = bundle
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super can hand back a restored fragment without calling getItem, so the map is filled
        // here rather than in getItem.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
    }

    fun getCurrentFragment(position: Int): Fragment? {
        return fragments[position]
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
