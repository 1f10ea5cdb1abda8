/*
 * Manages photo selection for the grid by delegating to the shared PhotoSelector object, so
 * selections persist across presenters that use it. Media are loaded from every album through
 * BasePhotoPresenter.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.app.Activity

import com.calvelin.gallery.android.data.PhotoSelector
import com.calvelin.gallery.android.data.constant.ALBUM_ALL
import com.calvelin.gallery.android.data.entity.Medium
import com.calvelin.gallery.android.mvp.view.PhotoView

class PhotoPagePresenter : BasePhotoPresenter<PhotoView>() {

    /**
     * Empties the shared selection, which also affects any other user of PhotoSelector.
     */
    fun clearSelect() {
        PhotoSelector.clear()
    }

    fun isSelect(medium: Medium): Boolean {
        return PhotoSelector.isSelect(medium)
    }

    fun toggleSelect(medium: Medium) {
        // A selected medium is removed and an unselected one is added, so two calls restore the
        // original state.
        if (isSelect(medium)) {
            unSelectItem(medium)
        } else {
            addSelectItems(medium)
        }
    }

    fun addSelectItems(medium: Medium) = PhotoSelector.addItem(medium)

    fun addSelectItems(mediums: List<Medium>) = PhotoSelector.addItems(mediums)

    fun unSelectItem(medium: Medium) = PhotoSelector.removeItem(medium)

    fun unSelectItems(mediums: List<Medium>) = PhotoSelector.removeItems(mediums)

    fun selectAll() {
        // Only Medium entries from media are selected.
        PhotoSelector.addItems(media.filterIsInstance<Medium>())
        // The view is told to mark all items only after the selector holds them.
        ifViewAttached { it.selectAllItems() }
    }

    fun getSelectCount(): Int {
        return PhotoSelector.count()
    }

    fun loadMedias(activity: Activity) {
        ifViewAttached { it.showLoadingView() }
        // Shows the loading view, then delegates to the base loader with ALBUM_ALL.
        loadMedias(activity, ALBUM_ALL)
    }
}
