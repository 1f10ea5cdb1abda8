/*
 * An image-picking activity wired to PhotoSelectPresenter through the base MVP activity. It only
 * supplies its layout and sets up no views or listeners.
 */
package com.calvelin.gallery.android.ui.photo

import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.mvp.presenter.PhotoSelectPresenter
import com.calvelin.gallery.android.mvp.view.PhotoSelectView
import com.dorromex.baselib.base.mvp.BaseMvpActivity

/**
 * 选择图片界面
 */
class PhotoSelectActivity : BaseMvpActivity<PhotoSelectView, PhotoSelectPresenter>(), PhotoSelectView {
    override fun getLayoutResId(): Int {
        return R.layout.activity_photo_select
    }

    override fun assignViews() {
    }

    override fun registerEvents() {
    }
}
