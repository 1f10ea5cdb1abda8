/*
 * Drives the splash flow. It first fetches the ad configuration, then checks a stored agreement
 * flag. If the user has not agreed yet, it asks the view to show the agreement dialog. Once the
 * user has agreed, it requests phone-state, camera and storage permissions. A full grant leads the
 * view to load the splash ad, and any denial sends it straight to the main page.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SPUtils
import com.jalladex.adshell.IceAdSdk
import com.tbruyelle.rxpermissions3.RxPermissions
import com.calvelin.gallery.android.mvp.view.SplashView
import com.dorromex.baselib.base.mvp.BasePresenter

class SplashPresenter : BasePresenter<SplashView>() {

    fun showAgreementDialog(activity: FragmentActivity) {
        // The ad config fetch runs before the flag check, so it happens on every call whether or
        // not the user has agreed.
        IceAdSdk.getInstance().fetchAdConfig()
        // A missing key reads as false, so a first launch always goes to the dialog branch.
        val agree = SPUtils.getInstance().getBoolean("SP_AGREEMENT_KEY", false)
        if (agree) {
            // 已同意隐私协议，申请权限
            reqPermissions(activity)
        } else {
            // 弹框提醒
            ifViewAttached { view ->
                view.showAgreementDialog()
            }
        }
    }

    fun reqPermissions(activity: FragmentActivity) {
        RxPermissions(activity)
                .request(
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe {
                    // RxPermissions emits one combined boolean for the batch. It is true only when
                    // all four permissions are granted, so denying any single one takes the
                    // jumpToMainPage branch.
                    if (it) {//用户同意权限,执行我们的操作
                        ifViewAttached { view ->
                            view.loadSplashAd()
                        }
                    } else {//用户拒绝了权限
                        ifViewAttached { view ->
                            view.jumpToMainPage()
                        }
                    }
                }
    }

}
