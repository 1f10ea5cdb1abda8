/*
 * Toggles full screen by asking the view to hide or show the system UI, then flipping the flag.
 */
package com.calvelin.gallery.android.mvp.presenter

import com.calvelin.gallery.android.mvp.view.PhotoPreView

class PhotoPreviewPresenter : BasePhotoPresenter<PhotoPreView>() {

    var fullScreen = false


    fun toggleFullScreen() {
        ifViewAttached {
            if (fullScreen) {
                it.showSystemUI()
            } else {
                it.hideSystemUI()
            }
        }
        // The flag flips even when no view is attached.
        fullScreen = !fullScreen
    }

}
