/*
 * Presenter for PhotoSelectView that adds nothing beyond BasePresenter.
 */
package com.calvelin.gallery.android.mvp.presenter

import com.calvelin.gallery.android.mvp.view.PhotoSelectView
import com.dorromex.baselib.base.mvp.BasePresenter

class PhotoSelectPresenter : BasePresenter<PhotoSelectView>() {

}
