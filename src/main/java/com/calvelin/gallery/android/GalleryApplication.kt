package com.calvelin.gallery.android

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dorromex.baselib.BaseApplication
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

/**
 * 应用入口：初始化各个库
 */
class GalleryApplication : BaseApplication() {

    override fun onLibsPreInit() {
        Utils.init(this)
        Logger.addLogAdapter(AndroidLogAdapter())
        ARouter.init(this)
        // The route tables are written by hand, so they are registered by class name here, as
        // ARouter's registration plugin would do it at build time.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        ROUTE_ROOTS.forEach { register.invoke(null, it) }
    }

    override fun onLibsInit() {
    }

    override fun isUserAgreement(): Boolean {
        return SPUtils.getInstance().getBoolean("SP_AGREEMENT_KEY", false)
    }

    override fun getVersionName(): String {
        return AppUtils.getAppVersionName()
    }

    override fun getVersionCode(): Int {
        return AppUtils.getAppVersionCode()
    }

    override fun getIconRes(): Int {
        return R.mipmap.ic_launcher
    }

    companion object {
        private val ROUTE_ROOTS = listOf(
            "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$app"
        )
    }
}
