package com.calvelin.gallery.android.mvp.view

import com.calvelin.gallery.android.data.entity.TemplateListBean
import com.dorromex.baselib.base.mvp.mosby.MvpView

/**
 * 首页P美图Vue层接口
 */
interface PrettifyListView : MvpView {
    //设置列表数据
    fun setListData(bean: TemplateListBean)

    //设置列表空布局
    fun setListErrData()

}
