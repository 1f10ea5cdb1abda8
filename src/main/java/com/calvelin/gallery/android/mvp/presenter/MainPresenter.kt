/*
 * Binds MainView to the base presenter with no logic of its own.
 */
package com.calvelin.gallery.android.mvp.presenter

import com.calvelin.gallery.android.mvp.view.MainView
import com.dorromex.baselib.base.mvp.BasePresenter

class MainPresenter : BasePresenter<MainView>()
