package com.calvelin.gallery.android.mvp.view

import com.dorromex.baselib.base.mvp.mosby.MvpView

/**
 * 启动页界面
 */
interface SplashView : MvpView {
    //跳转到主界面
    fun jumpToMainPage()

    //显示协议对话框
    fun showAgreementDialog()

    //加载首页信息流广告
    fun loadSplashAd()
}
