/*
 * Hosts the bottom-navigation main screen and a delete action mode laid over it. assignViews wires
 * the nav controller to the bottom bar, removes the item shift animation by reflection, checks for
 * updates and then routes the launch intent, and onNewIntent routes later intents the same way.
 * startDeleteAction and finishDeleteAction toggle showActionMode, add a DeleteActionView to the
 * content root and slide the bar out or back; a back press ends that mode before anything else.
 * The activity observes PhotoSelector from registerEvents until onDestroy and pushes the selection
 * count into the delete view on each change.
 */
package com.calvelin.gallery.android.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.PhotoSelector
import com.calvelin.gallery.android.data.entity.PushBean
import com.calvelin.gallery.android.mvp.presenter.MainPresenter
import com.calvelin.gallery.android.mvp.view.MainView
import com.calvelin.gallery.android.utils.OnDeleteActionModeListener
import com.calvelin.gallery.android.views.DeleteActionView
import com.dorromex.baselib.BaseApplication
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import com.dorromex.baselib.common.update.UpdateManager
import com.dorromex.baselib.utils.ResUtils

import java.util.Observable
import java.util.Observer

class MainActivity : BaseMvpActivity<MainView, MainPresenter>(), MainView,
        OnDeleteActionModeListener, Observer {
    //记录上次点击返回键的时间
    private var lastClickTime: Long = 0
    /**
     * Replaced by a new instance on every startDeleteAction; finishDeleteAction only animates it
     * out and drops its listener, so the reference lives on until the next start or onDestroy.
     */
    var deleteActionView: DeleteActionView? = null

    override fun registerEvents() {
        // Paired with deleteObserver in onDestroy; without this call, selection changes never
        // reach update.
        PhotoSelector.observable.addObserver(this)
    }

    override fun assignViews() {
        val navController = Navigation.findNavController(this, R.id.navHostFragment)
        NavigationUI.setupWithNavController(
                findViewById<BottomNavigationView>(R.id.navView),
                navController)

        // A null tint list lets the menu icons keep their own drawable colors instead of the
        // selected and unselected tint.
        findViewById<BottomNavigationView>(R.id.navView).itemIconTintList = null
        closeAnimation()
        val versionCode = BaseApplication.getApplication().versionCode
        val versionName = BaseApplication.getApplication().versionName
        Log.e("http版本号", "$versionCode$versionName")
        UpdateManager.checkVersion(this, ResUtils.getColor(R.color.shallowBlue))

        //处理intent
        handleIntent(intent!!)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }

    override fun startDeleteAction(deleteActionListener: DeleteActionView.OnDeleteActionListener) {
        // Prevents a second DeleteActionView from being stacked while one is already shown.
        if (showActionMode) {
            return
        }
        showActionMode = true
        deleteActionView = DeleteActionView(this)
        deleteActionView!!.onDeleteActionListener = deleteActionListener
        // Appending to the content root draws the delete view on top of the fragment UI.
        val decorView = findViewById<View>(android.R.id.content) as ViewGroup
        decorView.addView(deleteActionView)
        deleteActionView?.enterWithAnim()
        // Fades the bar and slides it down by its own height over 300 ms, then makes it INVISIBLE
        // so it stops taking touches while keeping its layout space.
        findViewById<BottomNavigationView>(R.id.navView).animate()
                .alpha(0f)
                .translationY(findViewById<BottomNavigationView>(R.id.navView).height.toFloat())
                .setDuration(300)
                .withEndAction { findViewById<BottomNavigationView>(R.id.navView).visibility = View.INVISIBLE }
                .start()
    }

    override fun finishDeleteAction() {
        showActionMode = false
        deleteActionView?.exitWithAnim()
        // Detaching the listener means the exiting view can no longer call back into the caller's
        // handler.
        deleteActionView?.onDeleteActionListener = null
        // withStartAction makes the bar visible before the fade-in starts, undoing the INVISIBLE
        // set at the end of startDeleteAction.
        findViewById<BottomNavigationView>(R.id.navView).animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(300)
                .withStartAction { findViewById<BottomNavigationView>(R.id.navView).visibility = View.VISIBLE }
                .start()
        // The selection is cleared on every exit from the mode, including one made with the back
        // key.
        PhotoSelector.clear()
    }

    /**
     * True between startDeleteAction and finishDeleteAction; it gates both a repeated start and
     * the back key.
     */
    private var showActionMode = false

    override fun onBackPressed() {
        if (showActionMode) {
            finishDeleteAction()
        } else {
            // Only the photo tab asks for a second press within 2000 ms. For example, a press at
            // 10000 ms shows the toast, a press at 11500 ms exits, and one at 12500 ms toasts
            // again. Because lastClickTime starts at 0, the first press always toasts.
            if (findViewById<BottomNavigationView>(R.id.navView).selectedItemId == R.id.navigation_photo) {
                //判断点击事件是否隔了2秒
                if (TimeUtils.getNowMills() - lastClickTime > 2000) {
                    lastClickTime = TimeUtils.getNowMills()
                    ToastUtils.showShort("再次点击退出APP")
                } else {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Unhooking the listener and the observer stops PhotoSelector's observable from keeping a
     * reference to the destroyed activity.
     */
    override fun onDestroy() {
        deleteActionView?.onDeleteActionListener = null
        deleteActionView = null
        PhotoSelector.observable.deleteObserver(this)
        super.onDestroy()
    }

    override fun update(o: Observable?, arg: Any?) {
        // Runs on each PhotoSelector change and does nothing when no delete view has been created
        // yet.
        deleteActionView?.updateSelectCount(PhotoSelector.count(), PhotoSelector.maxSelectCount)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents delivered to the running activity go through the same routing as the launch
        // intent.
        handleIntent(intent!!)
    }

    /**
     * Must run after the nav controller is attached in assignViews, because the tab branch depends
     * on that wiring to switch screens.
     */
    private fun handleIntent(intent: Intent) {
        // The data extra holds PushBean JSON, and its type picks a target: an ARouter page for h5
        // or app, or an external ACTION_VIEW for uri. Any other type is ignored.
        if (intent.hasExtra("data")) {
            val dataStr = intent.getStringExtra("data")
            // This return leaves the whole method, so a blank or null data value also skips the
            // tab extra in the same intent.
            if (dataStr.isNullOrBlank()) {
                return
            }
            val bean = GsonUtils.fromJson(dataStr, PushBean::class.java)
            when (bean.type) {
                "h5" -> {
                    // For h5, the fixed /base/h5 route opens with the bean's url passed as the url
                    // extra.
                    ARouter.getInstance()
                            .build("/base/h5").withString("url", bean.url).navigation()
                }
                "app" -> {
                    // For app, the bean's url is used directly as the ARouter path.
                    ARouter.getInstance()
                            .build(bean.url)
                            .navigation()
                }
                "uri" -> {
                    val httpIntent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                    startActivity(httpIntent)
                }
                else -> {
                }
            }
        }
        // Values 0, 1 and 2 map to the photo, album and prettify tabs, and any other value, such
        // as 7, falls back to photo. Setting selectedItemId goes through the listener installed by
        // setupWithNavController, which navigates.
        if (intent.hasExtra("tab")) {
            val tab = intent.getIntExtra("tab", 0)
            findViewById<BottomNavigationView>(R.id.navView).selectedItemId = when (tab) {
                0 -> R.id.navigation_photo
                1 -> R.id.navigation_album
                2 -> R.id.navigation_prettify
                else -> R.id.navigation_photo
            }
        }
    }

    /**
     * 取消掉底部icon点击时的动画
     */
    @SuppressLint("RestrictedApi")
    private fun closeAnimation() {
        val navView = findViewById<BottomNavigationView>(R.id.navView)
        // The cast assumes the menu view is the bar's first child and throws if it is not.
        val menuView: BottomNavigationMenuView = navView.getChildAt(0) as BottomNavigationMenuView
        val count = menuView.childCount
        for (i in 0 until count) {
            val itemView = menuView.getChildAt(i) as BottomNavigationItemView
            // The private label fields are read by reflection. A missing field makes getField
            // return null, and the following !! then throws.
            val largeLabel = getField<TextView>(itemView.javaClass, itemView, "largeLabel")
            val smallLabel = getField<TextView>(itemView.javaClass, itemView, "smallLabel")
            val textSize = smallLabel!!.textSize
            // Zeroing the shift and setting both scale factors to 1 keeps items from moving or
            // resizing when the selection changes.
            setField(itemView.javaClass, itemView, "shiftAmount", 0f)
            setField(itemView.javaClass, itemView, "scaleUpFactor", 1f)
            setField(itemView.javaClass, itemView, "scaleDownFactor", 1f)
            //在item显示非选中的状态时，smallLabel显示，largeLabel不显示
            //在item显示选中的状态时，smallLabel不显示，largeLabel显示
            //设置两个label的大小一样既可以去掉动画
            largeLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        //必须调用更新
        menuView.updateMenuView()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> getField(targetClass: Class<*>, instance: Any, fieldName: String): T? {
        try {
            val field = targetClass.getDeclaredField(fieldName)
            field.isAccessible = true
            return field.get(instance) as T
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Uses the same lookup as getField. Failures are printed and ignored, so the item keeps its
     * default value for that field.
     */
    private fun setField(targetClass: Class<*>, instance: Any, fieldName: String, value: Any) {
        try {
            val field = targetClass.getDeclaredField(fieldName)
            field.isAccessible = true
            field.set(instance, value)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }
}
