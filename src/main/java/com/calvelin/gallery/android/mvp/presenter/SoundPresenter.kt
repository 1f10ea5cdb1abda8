/*
 * A presenter bound to SoundView, with no behaviour of its own.
 */
package com.calvelin.gallery.android.mvp.presenter

import com.calvelin.gallery.android.mvp.view.SoundView
import com.dorromex.baselib.base.mvp.BasePresenter

class SoundPresenter : BasePresenter<SoundView>() {
}
