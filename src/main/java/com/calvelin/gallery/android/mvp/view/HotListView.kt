package com.calvelin.gallery.android.mvp.view

import com.calvelin.gallery.android.data.entity.PrettifyListBean
import com.dorromex.baselib.base.mvp.mosby.MvpView

/**
 * 首页P美图Vue层接口
 */
interface HotListView : MvpView {
    //设置列表数据
    fun setListData(bean: PrettifyListBean)

    //设置列表空布局
    fun setListErrData()
}
