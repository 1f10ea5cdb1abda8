/*
 * Acts as the launch screen: the back button is ignored, the presenter is asked to handle the
 * agreement dialog, and the "isHotSplash" extra is read from the intent. Leaving the screen
 * depends on the canJump gate in jumpToMainPage. The first call only arms the gate, and a later
 * call opens the home route and finishes. onResume and the 3-second timer in loadSplashAd each
 * make one of these calls, and onPause disarms the gate. Confirming the agreement saves the
 * choice, initialises the libraries and asks the presenter for permissions; cancelling saves the
 * refusal and closes the activity.
 */
package com.calvelin.gallery.android.ui.splash

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.mvp.presenter.SplashPresenter
import com.calvelin.gallery.android.mvp.view.SplashView
import com.calvelin.gallery.android.utils.RxUtils
import com.dorromex.ad.IceNormalAd
import com.dorromex.baselib.BaseApplication
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import com.dorromex.baselib.common.dialog.CommonAgreeDialog
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 描述:开屏页
 */
class SplashActivity : BaseMvpActivity<SplashView, SplashPresenter>(), SplashView {

    /**
     * Armed by the first jumpToMainPage call and cleared in onPause, so navigation needs two calls
     * while the screen stays in the foreground.
     */
    private var canJump = false

    /**
     * When true, finishing only reveals whatever screen was below, and the home route is not
     * opened.
     */
    private var isHotSplash = false

    var mSplash: IceNormalAd? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Empty body, so the back button cannot dismiss the splash screen.
     */
    override fun onBackPressed() {}

    override fun assignViews() {
        presenter.showAgreementDialog(this)

        intent?.let {
            isHotSplash = it.getBooleanExtra("isHotSplash", false)
        }
    }

    override fun registerEvents() {}

    override fun onResume() {
        super.onResume()
        jumpToMainPage()
    }

    override fun onPause() {
        super.onPause()
        // If the timer fires while the screen is in the background, it only re-arms the gate, and
        // the next onResume completes the jump.
        canJump = false
    }

    override fun loadSplashAd() {
        // Supplies the second jumpToMainPage call; the first came from onResume, so the jump
        // happens about 3 seconds after the screen appears.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
            .compose(RxUtils.compose())
            .subscribe(object : Consumer<Long> {
                override fun accept(l: Long) {
                    jumpToMainPage()
                }
            })
    }

    override fun showAgreementDialog() {
        val dialog = CommonAgreeDialog(
            this,
            "欢迎使用最美相册",
            getString(R.string.agreeContent),
            ""
        )

        dialog.setOnDialogClickListener(object : CommonAgreeDialog.IDialogClickListener {
            override fun onConfirmClick() {
                // Order matters: the choice is saved before initLibs runs, and permissions are
                // requested only after that.
                SPUtils.getInstance().put("SP_AGREEMENT_KEY", true)
                BaseApplication.getApplication().initLibs()
                presenter.reqPermissions(this@SplashActivity)
            }

            override fun onCancelClick() {
                SPUtils.getInstance().put("SP_AGREEMENT_KEY", false)
                finish()
            }
        })

        dialog.show()
    }

    /**
     * Two-step gate. For example, onResume sets canJump to true, and the timer call 3 seconds
     * later navigates and finishes. A pause in between resets the flag, so the timer call only
     * re-arms it.
     */
    override fun jumpToMainPage() {
        if (canJump) {
            if (!isHotSplash) {
                ARouter.getInstance().build("/gallery/homepage").navigation()
            }
            finish()
        } else {
            canJump = true
        }
    }

}
