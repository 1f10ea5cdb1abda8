/*
 * Declares the callbacks a filter-editing presenter drives: effect progress and seek bar state,
 * the edited bitmap, back and forward availability, reset, and menu action selection.
 */
package com.calvelin.gallery.android.mvp.view

import android.graphics.Bitmap

import com.dorromex.baselib.base.mvp.mosby.MvpView

/**
 * P美图V层接口
 */
interface PhotoPrettifyView : MvpView {
    //设置滤镜效果进度
    fun refreshProgress(progress: Int, min: Int = 0, max: Int = 100)

    //设置滤镜SeekBar状态
    fun refreshSeekbarState(enable: Boolean)

    //刷新图片
    fun refreshBitmap(bitmap: Bitmap)

    fun refreshNavigator(canBack: Boolean, canForward: Boolean, actionId: Int = 0)

    fun reset()

    //菜单选择
    fun onActionSelected(actionId: Int)
}
