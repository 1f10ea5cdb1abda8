/*
 * Hosts a photo editing screen that loads the image passed in the "data" extra, hands the
 * presenter a mutable copy, and shows results in a zoomable view. A top strip of four categories
 * swaps which of four option lists fills the lower list, and picking an option calls
 * presenter.selectAction. The seek bar label updates live, while the presenter only gets the value
 * when the drag ends. The presenter calls back through refreshBitmap, refreshNavigator,
 * refreshProgress and onActionSelected to redraw the image, undo/redo buttons, slider and
 * selection. Leaving with more than one history entry asks for confirmation first.
 */
package com.calvelin.gallery.android.ui.photo

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.orhanobut.logger.Logger
import com.toivan.sdk.MtSDK
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.adapter.PrettifyActionAdapter
import com.calvelin.gallery.android.adapter.PrettifyActionItemAdapter
import com.calvelin.gallery.android.data.constant.prettifyItemActions
import com.calvelin.gallery.android.data.entity.Medium
import com.calvelin.gallery.android.mvp.presenter.PhotoPrettifyPresenter
import com.calvelin.gallery.android.mvp.view.PhotoPrettifyView
import com.calvelin.gallery.android.utils.BitmapUtils
import com.calvelin.gallery.android.utils.DialogUtils
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_photo_prettify.*

import java.io.File

class PhotoPrettifyActivity: BaseMvpActivity<PhotoPrettifyView, PhotoPrettifyPresenter>(), PhotoPrettifyView {

    /**
     * Clicking position 0 to 3 here picks beautyAdapter, beautyTypeAdapter, filterAdapter or
     * clipAdapter in onActionItemClick, so this order must match the parentId groups 1 to 4.
     */
    private val actionAdapter = PrettifyActionAdapter()
    private val beautyAdapter = PrettifyActionItemAdapter()
    private val beautyTypeAdapter = PrettifyActionItemAdapter()
    /**
     * The only list built with a different item layout; the other three use the adapter's default.
     */
    private val filterAdapter = PrettifyActionItemAdapter(R.layout.item_prettify_action_item2)
    private val clipAdapter = PrettifyActionItemAdapter()

    override fun assignViews() {
        // The parcel holding Medium is read with this loader; without it, unmarshalling the extra
        // can fail.
        intent.setExtrasClassLoader(Medium::class.java.classLoader)
        // With no medium the screen closes and returns before any adapter is wired.
        val medium = intent.getParcelableExtra<Medium>("data") ?: run {
            finish()
            return
        }

        recyclerAction.adapter = actionAdapter
        // One shared action table is split by parentId, so an item with any parentId other than 1
        // to 4 shows in no list.
        val actionDatas = prettifyItemActions.asList()
        beautyAdapter.setList(actionDatas.filter { it.parentId == 1 })
        beautyTypeAdapter.setList(actionDatas.filter { it.parentId == 2 })
        filterAdapter.setList(actionDatas.filter { it.parentId == 3 })
        clipAdapter.setList(actionDatas.filter { it.parentId == 4 })
        recyclerActionParams.adapter = beautyAdapter

        // Starts with both history buttons off; the omitted actionId takes the interface default,
        // which picks the restored category.
        refreshNavigator(false, false)

        // Memory and disk caches are both skipped, so the image is decoded fresh from the uri each
        // time.
        Glide.with(this)
            .asBitmap()
            .load(medium.uri)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(object: SimpleTarget<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The presenter gets a mutable ARGB_8888 copy to draw effects on, while the
                    // view first shows the untouched resource.
                    val bitmap = resource.copy(Bitmap.Config.ARGB_8888, true)

                    presenter.setBitmap(bitmap)
                    subsamplingView.setImage(ImageSource.bitmap(resource))
                }

            })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_photo_reset, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_reset) {
            presenter.resetStack()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        try {
            // Both releases share one try, so an exception is only printed and super.onDestroy
            // still runs.
            subsamplingView.recycle()
            MtSDK.get().destroyRenderPixels()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun registerEvents() {
        actionAdapter.setOnItemClickListener { _, _, position ->
            onActionItemClick(position)
        }

        seekBar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                onProgressChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The presenter only sees the value on release; during a drag just the label
                // changes.
                presenter.onParamsChanged(context, seekBar!!.progress)
            }

        })

        beautyAdapter.setOnItemClickListener { _, _, position ->
            beautyAdapter.setSelectedIndex(position)
            presenter.selectAction(beautyAdapter.getItem(position), true)
            scrollToSelectedIndex()
        }

        beautyTypeAdapter.setOnItemClickListener { _, _, position ->
            beautyTypeAdapter.setSelectedIndex(position)
            presenter.selectAction(beautyTypeAdapter.getItem(position), true)
            scrollToSelectedIndex()
        }

        filterAdapter.setOnItemClickListener { _, _, position ->
            filterAdapter.setSelectedIndex(position)
            presenter.selectAction(filterAdapter.getItem(position), true)
            scrollToSelectedIndex()
        }

        // Unlike the other three lists, selection is set only after the crop check, so a
        // successful jump to the crop page leaves the clip selection and the presenter unchanged.
        clipAdapter.setOnItemClickListener { _, _, position ->
            val action = clipAdapter.getItem(position)
            // 自由裁剪：先保存当前图片，再跳转到裁剪页
            if (action.id == 403) {
                val tempFile = File(externalCacheDir, "temp.jpg")
                // If saving fails, control falls through and id 403 is selected like any other
                // clip action.
                if (BitmapUtils.saveBitmapToFile(tempFile, presenter.getPrettifyBitmap())) {
                    val bundle = Bundle().apply {
                        putString("data", tempFile.absolutePath)
                    }
                    ARouter.getInstance().build("/photo/crop").with(bundle).navigation()
                    return@setOnItemClickListener
                }
            }
            clipAdapter.setSelectedIndex(position)
            presenter.selectAction(action)
            scrollToSelectedIndex()
        }

        // Press passes true and release passes false to presenter.changeBitmap; any other event
        // returns false and is not consumed.
        ivContrast.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> presenter.changeBitmap(true)
                MotionEvent.ACTION_UP -> presenter.changeBitmap(false)
                else -> return@setOnTouchListener false
            }
            return@setOnTouchListener true
        }

        btnPrettifySave.setOnClickListener {
            presenter.saveBitmap()
        }

        ibBackoff.setOnClickListener {
            presenter.backOffFlow()
        }

        ibForward.setOnClickListener {
            presenter.forwardFlow()
        }

        toolBar.setNavigationOnClickListener {
            // showExitDialog returns true when it has shown a dialog, which then owns closing the
            // screen.
            if (!showExitDialog()) {
                finish()
            }
        }
    }

    /**
     * invokeAction is passed to the presenter; refreshNavigator sends false to restore a
     * selection, user clicks keep the default true. Positions outside 0 to 3 only move the strip
     * highlight.
     */
    private fun onActionItemClick(position: Int, invokeAction: Boolean = true) {
        actionAdapter.setSelectedIndex(position)

        when(position) {
            0 -> {
                recyclerActionParams.adapter = beautyAdapter
                presenter.selectAction(beautyAdapter.getSelectItem(), invokeAction)
            }
            1 -> {
                recyclerActionParams.adapter = beautyTypeAdapter
                presenter.selectAction(beautyTypeAdapter.getSelectItem(), invokeAction)
            }
            2 -> {
                recyclerActionParams.adapter = filterAdapter
                presenter.selectAction(filterAdapter.getSelectItem(), invokeAction)
            }
            3 -> {
                recyclerActionParams.adapter = clipAdapter
                presenter.selectAction(clipAdapter.getSelectItem(), invokeAction)
            }
        }
    }

    override fun refreshProgress(progress: Int, min: Int, max: Int) {
        // Setting the same value again does not fire the seek bar listener, so the label is
        // refreshed directly as well.
        seekBar.progress = progress
        onProgressChanged(progress)
    }

    override fun refreshNavigator(canBack: Boolean, canForward: Boolean, actionId: Int) {
        ibBackoff.isEnabled = canBack
        ibForward.isEnabled = canForward
        // 美颜100-199, 美肌200-299, 滤镜300-399, 裁剪400及以上
        // 恢复上次选中的特效

        when(actionId) {
            in 100 .. 199 -> {
                // The last two digits are the index within the list: 305 selects filter item 5,
                // and 100 selects item 0.
                beautyAdapter.setSelectedIndex(actionId % 100)
                onActionItemClick(0, false)
            }
            in 200 .. 299 -> {
                beautyTypeAdapter.setSelectedIndex(actionId % 100)
                onActionItemClick(1, false)
            }
            in 300 .. 399 -> {
                filterAdapter.setSelectedIndex(actionId % 100)
                onActionItemClick(2, false)
            }
            in 400.. Int.MAX_VALUE -> {
                // Any id of 400 or more keeps only its last two digits, so 403 and 503 both select
                // clip index 3.
                clipAdapter.setSelectedIndex(actionId % 100)
                onActionItemClick(3, false)
            }
            else -> {
                beautyAdapter.setSelectedIndex(0)
                onActionItemClick(0, false)
            }
        }
        scrollToSelectedIndex()
    }

    override fun onActionSelected(actionId: Int) {
        // The seekbar shows only for 1xx, 2xx and 3xx ids whose last two digits are not zero: the
        // sliders and the filter strength. For example, 100, 200, 300 and every clip id hide it.
        if (actionId % 100 != 0 && actionId < 400) {
            refreshSeekbarState(true)
        } else {
            refreshSeekbarState(false)
        }
    }

    override fun refreshSeekbarState(enable: Boolean) {
        seekBar.visibility = if (enable) View.VISIBLE else View.INVISIBLE
        tvProgress.visibility = if (enable) View.VISIBLE else View.INVISIBLE
    }

    override fun reset() {
        beautyAdapter.setSelectedIndex(0)
        beautyTypeAdapter.setSelectedIndex(0)
        filterAdapter.setSelectedIndex(0)
        clipAdapter.setSelectedIndex(0)
        actionAdapter.setSelectedIndex(0)
        // Every list returns to its first item, but only the first beauty item is re-applied.
        presenter.selectAction(beautyAdapter.getSelectItem())
    }

    override fun refreshBitmap(bitmap: Bitmap) {
        Logger.e("bitmap是否已被回收：${bitmap.isRecycled}")
        // setImage resets zoom, so the scale and center are read first and put back, keeping the
        // user's view fixed while the image changes.
        val scale = subsamplingView.scale
        val center = subsamplingView.center
        // A recycled bitmap is skipped and the old image stays on screen.
        if (!bitmap.isRecycled) {
            subsamplingView.setImage(ImageSource.bitmap(bitmap))
            subsamplingView.setScaleAndCenter(scale, center)
        }
    }

    override fun onBackPressed() {
        if (showExitDialog()) {
            return
        }
        super.onBackPressed()
    }

    private fun onProgressChanged(progress: Int) {
        // 这些参数以中间值为0，显示为 -50% ~ 50%
        when(presenter.currentAction?.id) {
            // For these ids the label is shifted by 50: progress 30 shows "-20%", progress 80
            // shows "30%".
            106, 209, 210, 211, 212, 213, 215, 216, 219 -> {
                tvProgress.text = "${progress - 50}%"
            }
            else -> {
                tvProgress.text = "$progress%"
            }
        }
    }

    private fun scrollToSelectedIndex() {
        // The cast holds because only the four option adapters are ever put on this list; the
        // layout manager must already be set.
        recyclerActionParams.layoutManager!!.scrollToPosition((recyclerActionParams.adapter as PrettifyActionItemAdapter).getSelectedIndex())
    }

    private fun showExitDialog(): Boolean {
        // A count of 0 or 1 lets the caller exit at once; above 1 a dialog appears and only
        // confirming finishes the screen.
        if (presenter.stackCount() > 1) {
            DialogUtils.showDialog(this, "确定不保存就退出吗？") {
                finish()
            }
            return true
        }
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_photo_prettify
    }
}
