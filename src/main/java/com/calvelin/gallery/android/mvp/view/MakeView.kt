package com.calvelin.gallery.android.mvp.view

import com.calvelin.gallery.android.data.entity.AdConfigBean
import com.dorromex.baselib.base.mvp.mosby.MvpView

/**
 * P美模板分组列表界面
 */
interface MakeView : MvpView {
    //设置广告配置
    fun setupAdConfig(adConfigBean: AdConfigBean)
    //保存数据
    fun saveYesData()
    //不保存数据
    fun saveNoData()
}
