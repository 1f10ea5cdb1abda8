package com.calvelin.gallery.android.mvp.view

import com.dorromex.baselib.base.mvp.mosby.MvpView

/**
 * 创建模板裁剪View接口
 */
interface PhotoCropView : MvpView {
    //保存成功，继续进行合成任务
    fun saveSuccess()

    //保存失败
    fun saveFailed()
}
