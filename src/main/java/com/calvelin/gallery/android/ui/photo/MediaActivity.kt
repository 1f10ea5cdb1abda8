/*
 * Hosts a single SimplePhotoFragment in R.id.frame and configures it from the launching Intent in
 * one of three modes. An ACTION_PICK request lets its MIME type choose images or videos. An
 * "isPick" extra limits picking to images. Any other launch browses an album, with optional choice
 * mode. Only choice mode wires the fragment's selection callback to the title and subtitle and
 * shows the complete menu item. Finishing checks the shared PhotoSelector before returning
 * RESULT_OK with no data intent.
 */
package com.calvelin.gallery.android.ui.photo

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ToastUtils
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.PhotoSelector
import com.calvelin.gallery.android.mvp.presenter.MediaPresenter
import com.calvelin.gallery.android.mvp.view.MediaView
import com.dorromex.baselib.base.mvp.BaseMvpActivity

class MediaActivity : BaseMvpActivity<MediaView, MediaPresenter>(), MediaView {

    private var isPickIntent: Boolean = false
    private var isImagePickIntent: Boolean = false
    private var isVideoPickIntent: Boolean = false
    private var isChoiceMode: Boolean = false
    /**
     * Stays -1 when the launcher sends no "albumId". The value is passed on unchanged to the
     * fragment.
     */
    private var albumId: Long = -1
    private lateinit var simplePhotoFragment: SimplePhotoFragment

    override fun assignViews() {
        setTitle("照片库")
        // The extras are read first, and both pick branches below then override isChoiceMode with
        // false.
        intent?.let {
            albumId = it.getLongExtra("albumId", -1)
            isChoiceMode = it.getBooleanExtra("choice_mode", false)
        }
        // ACTION_PICK is checked before the "isPick" extra, so it wins when both are present.
        if (intent.action == Intent.ACTION_PICK) {
            isPickIntent = true
            isChoiceMode = false
            val type = intent.type
            if (type?.startsWith("image/") == true) {
                isImagePickIntent = true
            } else if (type == "vnd.android.cursor.dir/image") {
                isImagePickIntent = true
            }
            // This check is independent of the image one, but no single type can match both, so at
            // most one of the two flags is set.
            if (type?.startsWith("video/") == true) {
                isVideoPickIntent = true
            } else if (type == "vnd.android.cursor.dir/video") {
                isVideoPickIntent = true
            }
            // Choice mode is forced off here, so the complete menu never appears in this mode.
            simplePhotoFragment = SimplePhotoFragment.newInstance(
                albumId,
                isChoiceMode = false,
                isPickIntent = isPickIntent,
                isImagePickIntent = isImagePickIntent,
                isVideoPickIntent = isVideoPickIntent
            )
            FragmentUtils.add(
                supportFragmentManager,
                simplePhotoFragment,
                R.id.frame
            )
        } else if (intent.getBooleanExtra("isPick", false)) {
            isPickIntent = true
            isChoiceMode = false
            isImagePickIntent = true
            isVideoPickIntent = false
            simplePhotoFragment = SimplePhotoFragment.newInstance(
                albumId,
                isChoiceMode = false,
                isPickIntent = isPickIntent,
                isImagePickIntent = isImagePickIntent,
                isVideoPickIntent = isVideoPickIntent
            )
            FragmentUtils.add(
                supportFragmentManager,
                simplePhotoFragment,
                R.id.frame
            )
        } else {
            // The "choose images" subtitle is shown only when choice mode was requested.
            if (isChoiceMode) {
                setSubTitle("请选择图片")
            }
            simplePhotoFragment = SimplePhotoFragment.newInstance(
                albumId,
                isChoiceMode = isChoiceMode
            )
            FragmentUtils.add(
                supportFragmentManager,
                simplePhotoFragment,
                R.id.frame
            )
            // The listener is attached only in the browsing branch, so in pick modes the title
            // does not follow the selection.
            simplePhotoFragment.selectedListener = object : SimplePhotoFragment.OnSelectedListener {
                override fun onSelectedChanged(selectCount: Int, maxCount: Int) {
                    // A count of 0 (or less) restores the default title and prompt. A count of 3
                    // sets a title containing 3 and clears the subtitle.
                    if (selectCount <= 0) {
                        setTitle("照片库")
                        setSubTitle("请选择图片")
                    } else {
                        setTitle("已选${selectCount}项")
                        setSubTitle("")
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated only in choice mode, so menu_complete cannot be chosen in the other
        // modes.
        if (isChoiceMode) {
            menuInflater.inflate(R.menu.menu_complete, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_complete) {
            finishSelect()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun finishSelect() {
        // The selection is read from the shared PhotoSelector, not from the fragment. If nothing
        // is selected, a toast appears and the activity stays open.
        if (PhotoSelector.isEmpty()) {
            ToastUtils.showShort("还未选择照片哦")
            return
        }
        // The result holds no data intent, so the caller only learns that selection finished.
        setResult(RESULT_OK)
        finish()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_media
    }

    override fun registerEvents() {
    }
}
