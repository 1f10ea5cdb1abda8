/*
 * Adds system UI hide and show requests to the shared photo callbacks.
 */
package com.calvelin.gallery.android.mvp.view

interface PhotoPreView : BasePhotoView {
    fun hideSystemUI()

    fun showSystemUI()
}
