/*
 * Shows one album's media in a hosted SimplePhotoFragment and drives the album's toolbar menu for
 * adding media, multi-select, renaming and deleting. The work goes to AlbumItemPresenter, and
 * results come back through the PhotoGridView callbacks. The album arrives as the "data"
 * parcelable extra and is handed to the presenter before the fragment is created. Selection lives
 * in the shared PhotoSelector: doAddAction clears it before opening the media picker,
 * onActivityResult then uses it to copy or move items, and this activity observes it to keep the
 * delete bar's count current. While action mode is on, a DeleteActionView overlay takes the
 * toolbar's place, and back press leaves that mode first.
 */
package com.calvelin.gallery.android.ui.album

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.PhotoSelector
import com.calvelin.gallery.android.data.entity.AddPhotoEntity
import com.calvelin.gallery.android.data.entity.Album
import com.calvelin.gallery.android.data.entity.Medium
import com.calvelin.gallery.android.data.entity.PopupItem
import com.calvelin.gallery.android.extensions.showWithIcon
import com.calvelin.gallery.android.mvp.presenter.AlbumItemPresenter
import com.calvelin.gallery.android.mvp.view.PhotoGridView
import com.calvelin.gallery.android.ui.photo.SimplePhotoFragment
import com.calvelin.gallery.android.utils.DialogUtils
import com.calvelin.gallery.android.utils.OnDeleteActionModeListener
import com.calvelin.gallery.android.utils.RxUtils
import com.calvelin.gallery.android.views.AlbumAttachPopupView
import com.calvelin.gallery.android.views.DeleteActionView
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import io.reactivex.rxjava3.core.Observable
import me.jessyan.autosize.internal.CancelAdapt
import java.io.File
import java.util.Observer
import java.util.concurrent.TimeUnit

/**
 * Implements java.util.Observer so PhotoSelector's observable can push selection changes into
 * update().
 */
class AlbumItemActivity : BaseMvpActivity<PhotoGridView, AlbumItemPresenter>(), PhotoGridView, OnDeleteActionModeListener, Observer, CancelAdapt {

    private var album: Album? = null
    /**
     * Guards startDeleteAction so only one DeleteActionView is added, and routes back press to
     * finishDeleteAction while true.
     */
    private var showActionMode = false
    private var deleteActionView: DeleteActionView? = null
    private lateinit var fragmentSimple: SimplePhotoFragment
    /**
     * Indices matter: showActionMenu builds its popup from these entries, and the click handler
     * matches the tapped text back against them. Reordering would change which action runs.
     */
    private val items = arrayOf("添加照片", "多选", "修改相册名称", "删除相册")

    override fun getLayoutResId() = R.layout.activity_album_photo

    override fun assignViews() {

        // Without an album the screen has nothing to show, so it closes before the presenter or
        // fragment is touched.
        album = intent.getParcelableExtra("data")
        if (album == null) {
            finish()
            return
        }

        // The presenter's delete, rename and add calls all work on this album, so it must be set
        // before any menu action can fire.
        presenter.album = album!!

        Logger.d("album:$album")

        album?.run {
            fragmentSimple =
                SimplePhotoFragment.newInstance(id)
            // When the album is empty, tapping the fragment's empty state opens the same picker as
            // the first menu entry.
            fragmentSimple.emptyClickCallback = View.OnClickListener { doAddAction() }
            FragmentUtils.add(supportFragmentManager, fragmentSimple, R.id.frame)
            setTitle(displayName)
        }
    }

    override fun registerEvents() {
        PhotoSelector.observable.addObserver(this)
    }

    override fun onDestroy() {
        // Drops the listener that captures this activity, and unregisters from the shared
        // observable, before the activity goes away.
        fragmentSimple.emptyClickCallback = null
        PhotoSelector.observable.deleteObserver(this)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_album_more, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_more) {
            showActionMenu()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showActionMenu() {
        // System albums only offer multi-select. An empty album omits multi-select, since there is
        // nothing to pick. For example, a non-system album whose adapter reports 0 items gets add,
        // rename and delete.
        val menus = when {
            album!!.isSystem -> arrayOf(PopupItem(items[1], R.drawable.ic_popup_select))
            fragmentSimple.photoGridAdapter.itemCount <= 0 -> arrayOf(
                PopupItem(items[0], R.drawable.ic_popup_add),
                PopupItem(items[2], R.drawable.ic_popup_edit),
                PopupItem(items[3], R.drawable.ic_popup_del)
            )
            else -> arrayOf(
                PopupItem(items[0], R.drawable.ic_popup_add),
                PopupItem(items[1], R.drawable.ic_popup_select),
                PopupItem(items[2], R.drawable.ic_popup_edit),
                PopupItem(items[3], R.drawable.ic_popup_del)
            )
        }

        XPopup.Builder(context)
            .hasShadowBg(false)
            .hasNavigationBar(true)
            .navigationBarColor(Color.WHITE)
            .isDarkTheme(true)
            .isClickThrough(true)
            .atView(findViewById(R.id.toolBar))
            .isCenterHorizontal(false)
            .offsetX(SizeUtils.dp2px(10f))
            .asCustom(AlbumAttachPopupView(context, menus) { position, text ->
                when (text) {
                    items[0] -> doAddAction()
                    items[1] -> doChoiceAction()
                    items[2] -> doEditAction()
                    items[3] -> doDeleteAction()
                }
            })
            .show()
    }

    private fun doAddAction() {
        // Starts the picker with an empty selection, so onActivityResult only sees what was picked
        // this time.
        PhotoSelector.clear()
        val bundle = Bundle()
        bundle.putBoolean("choice_mode", true)
        // The picker's result is handled in onActivityResult with the same request code
        ARouter.getInstance().build("/gallery/media")
            .with(bundle)
            .navigation(this, 4145)
    }

    private fun doChoiceAction() {
        fragmentSimple.enterChoiceMode()
    }

    override fun delAlbumSuccess() {
        Logger.e("删除成功，刷新媒体库")
        "删除成功".showWithIcon(R.mipmap.icon_gou)
        // Waits one second so the success toast is visible before finishing. The timer is
        // registered with the presenter's addDisposable rather than left unmanaged.
        presenter.addDisposable(
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxUtils.compose())
                .subscribe {
                    finish()
                }
        )
    }

    override fun delAlbumFailed(errorMsg: String) {
        errorMsg.showWithIcon(R.mipmap.icon_cha)
    }

    private fun doDeleteAction() {
        XPopup.Builder(context)
            .isDarkTheme(false)
            .isDestroyOnDismiss(true)
            .enableDrag(false)
            .hasShadowBg(true)
            .isCenterHorizontal(false)
            .asBottomList(
                "",
                arrayOf(
                    "删除相册，但不删除照片",
                    "删除相册，同时删除照片"
                ),
                null,
                -1,
                false,
                { position, text ->
                    when (position) {
                        0 -> presenter.deleteAlbum()
                        1 -> presenter.deleteAlbum(false)
                    }
                },
                R.layout.item_album_popup_bottom,
                R.layout.item_album_popup_item
            ).show()
    }

    private fun doEditAction() {
        DialogUtils.showEditDialog(this, "修改相册名称", album!!.displayName) { dialog, input ->
            when {
                // On an empty name or a name clash, the dialog is left open so the user can
                // correct the input.
                StringUtils.isEmpty(input) -> {
                    ToastUtils.showShort("相册名称不能为空")
                }
                input == album!!.displayName -> {
                    dialog.dismiss()
                }
                else -> {
                    // The new folder is a sibling of the current one. For example, folderPath
                    // /sdcard/DCIM/Trip with input Beach gives /sdcard/DCIM/Beach, which is
                    // checked for existence before renaming.
                    var newPath = File(album!!.folderPath).parentFile
                    newPath = File(newPath, input)
                    if (presenter.checkAlbumExist(newPath.absolutePath)) {
                        ToastUtils.showShort("相册名称已存在")
                    } else {
                        presenter.renameAlbum(input)
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    override fun setupPhotos(list: List<MultiItemEntity>) {
    }

    override fun addMediasSuccess(vararg v: String) {
        "添加成功".showWithIcon(R.mipmap.icon_gou)
    }

    override fun addMediasFailed() {
        "添加失败".showWithIcon(R.mipmap.icon_cha)
    }

    override fun renameSuccess() {
        "修改成功".showWithIcon(R.mipmap.icon_gou)
    }

    override fun renameFailed(errorMsg: String) {
        errorMsg.showWithIcon(R.mipmap.icon_cha)
    }

    /**
     * Uses the album passed by the presenter for the title and the fragment. invalidateOptionsMenu
     * makes the options menu be rebuilt.
     */
    override fun refreshAlbum(album: Album) {
        Logger.d("相册刷新：$album")
        setTitle(album.displayName)
        fragmentSimple.refreshAlbum(album)
        invalidateOptionsMenu()
    }

    private fun showCopyOrMove() {
        XPopup.Builder(context)
            .isDarkTheme(false)
            .isDestroyOnDismiss(true)
            .enableDrag(false)
            .hasShadowBg(true)
            .isCenterHorizontal(false)
            .asBottomList(
                "",
                arrayOf("复制", "移动"),
                null,
                -1,
                false,
                { position, text ->
                    // Mode 1 copies the selected media into the album, mode 2 moves them
                    when (position) {
                        // Both branches send the whole current PhotoSelector selection to this
                        // album and differ only in the mode value.
                        0 -> presenter.addMediasToAlbum(
                            AddPhotoEntity(
                                album!!,
                                PhotoSelector.selectItemsToList(),
                                1
                            )
                        )
                        1 -> presenter.addMediasToAlbum(
                            AddPhotoEntity(
                                album!!,
                                PhotoSelector.selectItemsToList(),
                                2
                            )
                        )
                    }
                },
                R.layout.item_album_popup_bottom,
                R.layout.item_album_popup_item
            ).show()
    }

    override fun startDeleteAction(deleteActionListener: DeleteActionView.OnDeleteActionListener) {
        // A second request while the bar is showing is ignored, so the overlay is never stacked.
        if (showActionMode) return
        showActionMode = true
        deleteActionView = DeleteActionView(this@AlbumItemActivity)
        deleteActionView?.onDeleteActionListener = deleteActionListener
        // The bar is added on top of the whole content area rather than inside the layout.
        findViewById<android.view.ViewGroup>(android.R.id.content).addView(
            deleteActionView
        )
        // The toolbar slides up by its own height while fading out over 300 ms. It is then made
        // INVISIBLE, not GONE, so the layout below does not shift.
        findViewById<Toolbar>(R.id.toolBar).animate()
            .alpha(0f)
            .translationY(-findViewById<Toolbar>(R.id.toolBar).height.toFloat())
            .setDuration(300)
            .withEndAction {
                findViewById<Toolbar>(R.id.toolBar).visibility = View.INVISIBLE
            }
            .start()
        deleteActionView?.enterWithAnim()
    }

    override fun finishDeleteAction() {
        showActionMode = false
        deleteActionView?.exitWithAnim()
        // Visibility is restored at the start of the animation so the fade-in and slide-down can
        // be seen.
        findViewById<Toolbar>(R.id.toolBar).animate().alpha(1f).translationY(0f).setDuration(300)
            .withStartAction {
                findViewById<Toolbar>(R.id.toolBar).visibility = View.VISIBLE
            }.start()
        // Clearing the selection also notifies observers, so update() may run once more with the
        // cleared count.
        PhotoSelector.clear()
    }

    override fun update(o: java.util.Observable?, arg: Any?) {
        // Reads the count from PhotoSelector itself rather than from the notification arguments.
        // This is a no-op until a delete bar exists.
        deleteActionView?.updateSelectCount(PhotoSelector.count(), PhotoSelector.maxSelectCount)
    }

    override fun onBackPressed() {
        if (showActionMode) {
            finishDeleteAction()
        } else {
            super.onBackPressed()
        }
    }

    override fun showDelSuccess() {
    }

    override fun showDelFailed() {
    }

    override fun resetFragmentPause(pause: Boolean) {
        // Passes the presenter's pause request straight to the fragment's pauseRefresh flag.
        fragmentSimple.pauseRefresh = pause
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed pick from the picker opened in doAddAction leads to the copy/move
        // prompt. Cancelled or other results are ignored.
        if (requestCode == 4145 && resultCode == Activity.RESULT_OK) {
            Logger.d("接受到结果，开始复制文件")
            showCopyOrMove()
        }
    }

}
