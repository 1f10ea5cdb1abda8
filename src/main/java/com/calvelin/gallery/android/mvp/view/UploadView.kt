/*
 * Declares paired result callbacks: an ImgBean or its absence, a face ImgBean or no face, and a
 * make success carrying a task URL or failure.
 */
package com.calvelin.gallery.android.mvp.view

import com.calvelin.gallery.android.data.entity.ImgBean
import com.calvelin.gallery.android.data.entity.MakeTmBean
import com.dorromex.baselib.base.mvp.mosby.MvpView

interface UploadView : MvpView {
    //是否是图片
    fun setYesImgBean(bean: ImgBean)

    fun setNoImgBean()

    fun setMakeSuccess(taskUrl: String)

    fun setMakeFail()

    //是否有头部
    fun setFaceYesImgBean(bean: ImgBean)

    fun setFaceNoImgBean()

    fun setMakeTmBean(makeBean: MakeTmBean)

    fun setNoFace()
}
