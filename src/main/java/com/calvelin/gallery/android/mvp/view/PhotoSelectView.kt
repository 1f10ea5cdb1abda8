package com.calvelin.gallery.android.mvp.view

import com.dorromex.baselib.base.mvp.mosby.MvpView

/**
 * 跳转选择相册界面
 */
interface PhotoSelectView : MvpView {

}
