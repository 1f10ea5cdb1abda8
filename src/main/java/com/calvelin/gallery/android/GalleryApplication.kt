/*
 * Sets up the app's libraries in two overridden hooks and answers the parent class's queries for
 * agreement state, version and icon. onLibsPreInit runs in a fixed order: utilities and logging,
 * the hand-written route tables, the router, the ad SDK, then the hot-start splash listener. That
 * listener navigates by route, so the router has to be ready first. onLibsInit registers the push
 * listener, whose handlers also navigate by route.
 */
package com.calvelin.gallery.android

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.calvelin.gallery.android.data.constant.ARouterConstant
import com.calvelin.gallery.android.ui.splash.SplashActivity
import com.dorromex.ad.IceNormalAdSdk
import com.dorromex.ad.simplead.SimpleHotSplashAd
import com.dorromex.baselib.BaseApplication
import com.dorromex.baselib.push.JPushListener
import com.dorromex.baselib.push.JPushManager
import com.jalladex.adshell.IceAdConfig
import com.jalladex.adshell.IceAdSdk
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

/**
 * 应用入口：初始化各个库
 */
class GalleryApplication : BaseApplication() {

    override fun onLibsPreInit() {
        Utils.init(this)
        Logger.addLogAdapter(AndroidLogAdapter())
        // The route tables are written by hand, so they are registered by class name here, as
        // ARouter's registration plugin would do it at build time; before init, which looks up
        // ARouter's own interceptor service through its tables.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        // register is not public in LogisticsCenter; without lifting the access check, invoke
        // throws IllegalAccessException.
        register.isAccessible = true
        // The null receiver calls it as a static method, once for each class name in ROUTE_ROOTS,
        // in list order.
        ROUTE_ROOTS.forEach { register.invoke(null, it) }
        ARouter.init(this)
        // 广告SDK在开屏前初始化
        IceAdSdk.getInstance().init(
            this, IceAdConfig.Builder()
                .setAppName(APP_NAME)
                .setBaiDuAppId(BAIDU_APP_ID)
                .setTtAppId(TT_APP_ID)
                .setGdtAppId(GDT_APP_ID)
                .setTtGromoreAppId(TT_GROMORE_APP_ID)
                .build(), IceNormalAdSdk()
        )
        // 热启开屏：离开App超过配置的间隔后回来，打开开屏页
        SimpleHotSplashAd().registerLifeCycle(HOT_SPLASH_PLACE_ID, object : SimpleHotSplashAd.IHotSplashListener {
            // The list holds simple class names, not fully qualified ones, and only the splash
            // screen is in it.
            override fun activityWhiteList(): List<String> = listOf(SplashActivity::class.java.simpleName)

            // Runs when the app returns to the foreground and opens the splash route from the
            // current top activity.
            override fun onBack2App(topActivity: Activity) {
                ARouter.getInstance().build(ARouterConstant.SPLASH).withBoolean("isHotSplash", true)
                    .navigation(topActivity)
            }

            // Nothing is done when the app goes to the background.
            override fun onLeaveApp(topActivity: Activity) {
            }
        })
    }

    override fun onLibsInit() {
        // Push: the registration id goes to the server; an opened notification opens the home
        // page with its extras as "data" (MainActivity.handleIntent).
        JPushManager.getsInstance().registerPushListener(object : JPushListener {
            override fun onRegister(context: Context?, registrationId: String?) {
                // registrationId is nullable by its type and is passed on unchanged.
                JPushManager.getsInstance().uploadRegId(registrationId)
            }

            override fun onNotifyMessageOpened(context: Context?, extras: String?) {
                // There is no Activity here, so navigation is called without a context, unlike
                // onBack2App; null extras are still set as "data".
                ARouter.getInstance().build(ARouterConstant.HOMEPAGE).withString("data", extras).navigation()
            }
        })
    }

    override fun isUserAgreement(): Boolean {
        // Until the flag has been stored as true, the agreement counts as not accepted.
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
        /**
         * These values go to the ad config builder; HOT_SPLASH_PLACE_ID is the placement passed to
         * the hot-start splash.
         */
        private const val APP_NAME = "最美相册"
        private const val BAIDU_APP_ID = "b3a1c0de"
        private const val TT_APP_ID = "5100001"
        private const val GDT_APP_ID = "1100001"
        private const val TT_GROMORE_APP_ID = "5200001"
        private const val HOT_SPLASH_PLACE_ID = "10022hotSplashRQ"

        /**
         * The dollar signs are escaped so Kotlin does not read them as string templates, and each
         * name must match its class exactly for registration to find it.
         */
        private val ROUTE_ROOTS = listOf(
            "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$app",
            "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$baselib",
            "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi"
        )
    }
}
