/*
 * A full-screen pager over the media list held by PhotoSelector, opened at the item passed as
 * "data", where the user can select, delete, edit or prettify the current item. Every page change
 * goes through onPageSelected, which swaps the bottom action bar for a delete menu on video pages
 * and syncs the checkbox in choice mode. Deletes are handed to the presenter. If it emits an
 * IntentSender, the activity launches it with request code 4147, and on RESULT_OK it asks the
 * presenter to finish the delete. showDelSuccess then drops the page and refreshes the local list.
 * Fragment taps toggle full screen through the presenter, which calls back showSystemUI or
 * hideSystemUI.
 */
package com.calvelin.gallery.android.ui.photo

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.adapter.PhotoPagerAdapter
import com.calvelin.gallery.android.data.PhotoSelector
import com.calvelin.gallery.android.data.constant.UriConstant
import com.calvelin.gallery.android.data.entity.Album
import com.calvelin.gallery.android.data.entity.Medium
import com.calvelin.gallery.android.extensions.showWithIcon
import com.calvelin.gallery.android.mvp.presenter.PhotoPreviewPresenter
import com.calvelin.gallery.android.mvp.view.PhotoPreView
import com.calvelin.gallery.android.utils.DialogUtils
import com.calvelin.gallery.android.utils.ViewPagerFragmentListener
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_photo_pager.*

/**
 * 图片预览界面
 */
class PhotoPreviewActivity : BaseMvpActivity<PhotoPreView, PhotoPreviewPresenter>(), PhotoPreView,
    ViewPagerFragmentListener {
    // Built in initData over mediaList. After a delete it holds the list that mediaList is copied
    // from.
    private lateinit var pagerAdapter: PhotoPagerAdapter
    // Read by onCreateOptionsMenu. It is true only while a video page is selected, and it takes
    // effect through invalidateOptionsMenu.
    private var showDeleteMenu = false
    private var mediaList: ArrayList<Medium> = arrayListOf()
    // Lets onPageSelected avoid showing the action bar again when the user switches to a photo
    // page while in full screen.
    private var isSystemUI = true
    // Handler() binds to the looper of the thread that creates the activity, so callbacks arrive
    // on that thread.
    private val contentObserver = MediaContentObserver(Handler())
    private var isChoiceMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // notifyForDescendants is true, so changes under any child URI of mediaUri are reported as
        // well.
        context.contentResolver.registerContentObserver(UriConstant.mediaUri, true, contentObserver)
    }

    override fun getLayoutResId() = R.layout.activity_photo_pager

    override fun needImmersionBar() = false

    override fun assignViews() {
        title = ""
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        initData()
    }

    private fun initData() {
        // onDestroy clears the list that PhotoSelector.mediaList returns, so the pager content
        // is only valid for this activity's lifetime.
        mediaList = PhotoSelector.mediaList
        pagerAdapter = PhotoPagerAdapter(
            this, supportFragmentManager,
            mediaList
        )
        photoPager.adapter = pagerAdapter
        // Choice mode is off unless the caller passes "choice_mode" as true. Only in that mode are
        // the checkbox and title shown and kept in sync.
        isChoiceMode = intent.getBooleanExtra("choice_mode", false)
        checkBox.visibility = if (isChoiceMode) View.VISIBLE else View.GONE
        tvTitle.visibility = if (isChoiceMode) View.VISIBLE else View.GONE
        val position = findPosition(intent.getParcelableExtra<Medium>("data"))
        photoPager.currentItem = position
        // Called directly because setting currentItem to the page already shown, such as 0, does
        // not fire the page listener.
        onPageSelected(position)

    }


    // Linear search with equals that returns the first matching index. For the list [a, b, c] and
    // a medium equal to c, it returns 2. A null medium or no match falls back to 0.
    private fun findPosition(medium: Medium?): Int {
        if (medium == null) return 0
        var position = 0
        mediaList.forEach {
            if (it == medium) {
                return position
            }
            position++
        }
        return 0

    }

    override fun registerEvents() {
        photoPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                this@PhotoPreviewActivity.onPageSelected(position)
            }

        })

        // Toggles the current medium in PhotoSelector and makes the checkbox match the new state.
        checkBox.setOnClickListener {
            val medium = mediaList[photoPager.currentItem]
            if (PhotoSelector.isSelect(medium)) {
                PhotoSelector.removeItem(medium)
                checkBox.setChecked(false)
            } else {
                PhotoSelector.addItem(medium)
                checkBox.setChecked(true)
            }
        }

        tvActionDel.setOnClickListener {
            val medium = mediaList[photoPager.currentItem]
            // Nothing is deleted until the user confirms. The outcome comes back through
            // showDelSuccess, showDelFailed or a permission request.
            DialogUtils.showDialog(this, "确定删除这1张照片吗？") {
                presenter.deleteMedias(this, medium)
            }
        }

        tvActionEdit.setOnClickListener {
            val medium = mediaList[photoPager.currentItem]
            // GIFs are rejected before any routing.
            if (medium.isGif) {
                ToastUtils.showShort("GIF图不支持该功能");
                return@setOnClickListener
            }
            val bundle = bundleOf(Pair("data", medium))
            ARouter.getInstance().build("/photo/prettify").with(bundle).navigation()
        }
        tvActionPrettify.setOnClickListener {
            val medium = mediaList[photoPager.currentItem]
            if (medium.isGif) {
                ToastUtils.showShort("GIF图不支持该功能");
                return@setOnClickListener
            }
            // Unlike edit, this button passes no medium. It only opens the homepage route on tab
            // 2.
            val bundle = bundleOf(Pair("tab", 2))
            ARouter.getInstance().build("/gallery/homepage").with(bundle).navigation()
        }

        // A non-null IntentSender means the system must confirm the delete. Request code 4147 is
        // matched again in onActivityResult.
        presenter.permissionNeededForDelete.observe(this) {
            it?.let { sender ->
                startIntentSenderForResult(sender, 4147, null, 0, 0, 0, null)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_delete_white, menu)
        // onPageSelected calls invalidateOptionsMenu, which re-runs this so the delete item
        // follows showDeleteMenu.
        menu?.apply {
            findItem(R.id.menu_delete)?.isVisible = showDeleteMenu
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Deletes videos from the menu, which replaces the bottom bar on video pages.
        if (item.itemId == R.id.menu_delete) {
            val medium = mediaList[photoPager.currentItem]
            DialogUtils.showDialog(this, "确定删除这1个视频吗？") {
                presenter.deleteMedias(this, medium)
            }
        }
        // super is still called so that other items, such as home, are handled by the base class.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // While the activity is forced to landscape, the first back press only returns to portrait
        // and a second one closes the activity.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        context.contentResolver.unregisterContentObserver(contentObserver)
        PhotoSelector.mediaList.clear()
        super.onDestroy()
    }

    override fun refreshAlbum(album: Album) {
    }

    override fun setupPhotos(list: List<MultiItemEntity>) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed system dialog for request 4147 finishes the delete. If the user
        // cancels, the medium stays.
        if (resultCode == Activity.RESULT_OK && requestCode == 4147) presenter.deletePendingIntent(
            this
        )
    }

    override fun onResume() {
        super.onResume()
        // Each resume resets the activity to sensor orientation, undoing any forced landscape or
        // portrait.
        setupOrientation()
    }

    override fun showDelSuccess() {
        pagerAdapter.remove(photoPager.currentItem)
        // The adapter keeps a new list; the actions read this one.
        mediaList = ArrayList(pagerAdapter.media)
        // Called by hand because the index may not change. For example, deleting page 1 of 3
        // leaves currentItem at 1, now showing the former page 2, so no page event fires. It is
        // skipped on an empty list because onPageSelected indexes mediaList.
        if (mediaList.isNotEmpty()) onPageSelected(photoPager.currentItem)
        "删除成功".showWithIcon(R.mipmap.icon_gou)
    }

    override fun showDelFailed() {
        "删除失败".showWithIcon(R.mipmap.icon_cha)
    }
    private fun setupOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    override fun showSystemUI() {
        isSystemUI = true
        supportActionBar?.show()
        actionLayout.animate().translationY(0F).setDuration(300).start()
    }

    override fun hideSystemUI() {
        isSystemUI = false
        supportActionBar?.hide()
        // Sliding down by the measured height moves the bar fully out of view. showSystemUI
        // reverses this with a translation of 0.
        val bottomOffset = actionLayout.measuredHeight
        actionLayout.animate().translationY(bottomOffset.toFloat()).setDuration(300).start()
    }

    override fun onFragmentClick() {
        presenter.toggleFullScreen()
    }

    private fun onPageSelected(position: Int) {
        // Video pages use the menu delete item instead of the bottom action bar.
        if (pagerAdapter.isVideo(position)) {
            actionLayout.visibility = View.GONE
            showDeleteMenu = true
        } else {
            actionLayout.visibility = View.VISIBLE
            showDeleteMenu = false
            if (isSystemUI) supportActionBar?.show()
        }
        invalidateOptionsMenu()
        if (isChoiceMode) {
            // position must be a valid index into mediaList, which showDelSuccess keeps in line
            // with the adapter.
            checkBox.setChecked(PhotoSelector.isSelect(mediaList[position]))
        }
    }
}
