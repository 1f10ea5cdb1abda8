/*
 * Adds a select-all request to the shared photo callbacks.
 */
package com.calvelin.gallery.android.mvp.view

/**
 * 相片V层接口
 */
interface PhotoView : BasePhotoView {
    fun selectAllItems()
}
