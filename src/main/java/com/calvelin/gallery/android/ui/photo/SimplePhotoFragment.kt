/*
 * Shows the media of one album in a grid, loaded through the presenter and reloaded whenever the
 * media content URI reports a change, unless pauseRefresh is set. Tapping a medium either returns
 * its URI to the calling activity as a pick result or copies the grid's media into PhotoSelector
 * and opens the preview route. A long press asks the host activity to start delete mode, which
 * then drives the fragment through the DeleteActionView callbacks. The current selection and its
 * maxSelectCount live in the shared PhotoSelector object, so the fragment, the adapter and the
 * preview all work on the same selection.
 */
package com.calvelin.gallery.android.ui.photo

import android.app.Activity
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.adapter.PhotoGridAdapter
import com.calvelin.gallery.android.data.PhotoSelector
import com.calvelin.gallery.android.data.constant.UriConstant
import com.calvelin.gallery.android.data.entity.Album
import com.calvelin.gallery.android.data.entity.Medium
import com.calvelin.gallery.android.mvp.presenter.PhotoPagePresenter
import com.calvelin.gallery.android.mvp.view.PhotoView
import com.calvelin.gallery.android.utils.DialogUtils
import com.calvelin.gallery.android.utils.OnDeleteActionModeListener
import com.calvelin.gallery.android.views.DeleteActionView
import com.calvelin.gallery.android.widgets.decoration.PhotoSpanMarginDecoration
import com.dorromex.baselib.base.mvp.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_photo2.view.*

open class SimplePhotoFragment : BaseMvpFragment<PhotoView, PhotoPagePresenter>(), PhotoView,
    DeleteActionView.OnDeleteActionListener {

    // Passed unchanged to every loadMedias call; refreshAlbum replaces it, so later content
    // changes reload the new album.
    var albumId = -1L
    var groupByDate = true
    var isChoiceMode = false
    // When true, a tap returns the medium's URI through setResult and finishes the activity
    // instead of opening the preview.
    var isPickIntent = false
    // This flag and isVideoPickIntent are only forwarded to loadMedias.
    var isImagePickIntent = false
    var isVideoPickIntent = false

    var clickAble = true
    var longClickAble = true
    var maxCount = 100
    // While true, content change notifications are ignored; nothing in this class sets it.
    var pauseRefresh = false

    // Called when the loading layout's empty view is clicked; if it is null, that click does
    // nothing.
    var emptyClickCallback: View.OnClickListener? = null
    var selectedListener: OnSelectedListener? = null

    /**
     * 监听到数据变化时，刷新相应的相册
     */
    val contentObserver = object : ContentObserver(Handler()) {
        // Handler() ties the callbacks to the looper of the thread that constructs the fragment,
        // and every change reloads the whole list with the current albumId and flags.
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            if (!pauseRefresh) {
                presenter.loadMedias(
                    requireActivity(),
                    albumId,
                    groupByDate,
                    isImagePickIntent,
                    isVideoPickIntent
                )
            }
        }
    }

    companion object {
        /**
         * The keys written here must match the ones onCreate reads back; the result is always a
         * plain SimplePhotoFragment, not a subclass.
         */
        fun newInstance(
            albumId: Long = -1,
            isChoiceMode: Boolean = false,
            groupByDate: Boolean = true,
            maxCount: Int = 100,
            clickAble: Boolean = true,
            longClickAble: Boolean = true,
            isPickIntent: Boolean = false,
            isImagePickIntent: Boolean = false,
            isVideoPickIntent: Boolean = false
        ): SimplePhotoFragment {

            val bundle = Bundle()

            bundle.putLong("albumId", albumId)
            bundle.putBoolean("isChoiceMode", isChoiceMode)
            bundle.putBoolean("groupByDate", groupByDate)
            bundle.putInt("maxCount", maxCount)
            bundle.putBoolean("clickAble", clickAble)
            bundle.putBoolean("longClickAble", longClickAble)
            bundle.putBoolean("isPickIntent", isPickIntent)
            bundle.putBoolean("isImagePickIntent", isImagePickIntent)
            bundle.putBoolean("isVideoPickIntent", isVideoPickIntent)

            val newFragment = SimplePhotoFragment()
            newFragment.arguments = bundle
            return newFragment
        }
    }

    val photoGridAdapter: PhotoGridAdapter = PhotoGridAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, the fields keep their declared defaults.
        arguments?.let {
            albumId = it.getLong("albumId")
            isChoiceMode = it.getBoolean("isChoiceMode")
            groupByDate = it.getBoolean("groupByDate")
            clickAble = it.getBoolean("clickAble")
            longClickAble = it.getBoolean("longClickAble")
            isPickIntent = it.getBoolean("isPickIntent")
            isImagePickIntent = it.getBoolean("isImagePickIntent")
            isVideoPickIntent = it.getBoolean("isVideoPickIntent")
            maxCount = it.getInt("maxCount")
        }
        // Choice mode never runs onEnter, which sets the limit for the delete mode.
        if (isChoiceMode) PhotoSelector.maxSelectCount = maxCount

    }

    // Starts the first load, whose result comes back through setupPhotos; the adapter must already
    // be attached so that setList has a target.
    override fun assignViews(view: View) {
        requireView().recyclerPhoto.adapter = photoGridAdapter
        photoGridAdapter.setIsSelect(isChoiceMode)
        photoGridAdapter.addChildClickViewIds(
            R.id.tvSelectAll,
            R.id.cbGridPhoto
        )
        requireView().recyclerPhoto.addItemDecoration(PhotoSpanMarginDecoration())
        //这里可以简单防止列表上下滑动时闪烁
        if (requireView().recyclerPhoto.itemAnimator is SimpleItemAnimator) {
            (requireView().recyclerPhoto.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
        }
        presenter.loadMedias(
            requireActivity(),
            albumId,
            groupByDate,
            isImagePickIntent,
            isVideoPickIntent
        )
    }

    override fun registerEvents() {
        requireActivity().contentResolver.registerContentObserver(
            UriConstant.mediaUri,
            true,
            contentObserver
        )

        // The cast requires the layout to give the RecyclerView a GridLayoutManager. Positions
        // where isPhotoSection is true take 3 spans and all others take 1, so with a span count of
        // 3 a section fills a whole row while each medium fills one cell.
        val layoutManager = requireView().recyclerPhoto.layoutManager as GridLayoutManager
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (photoGridAdapter.isPhotoSection(position)) {
                    3
                } else {
                    1
                }
            }
        }

        photoGridAdapter.setOnItemClickListener { _, _, position ->
            onItemClick(position)
        }

        photoGridAdapter.setOnItemLongClickListener { _, _, position ->
            onItemLongClick(position)
            // Returning true consumes the long press, so it is not also handled as a tap.
            true
        }

        photoGridAdapter.setOnItemChildClickListener { _, view, position ->
            onItemChildClick(view, position)
        }

        requireView().loadingLayout.setEmptyClickListener(View.OnClickListener { view ->
            emptyClickCallback?.onClick(view)
        })
    }

    // Positions that do not hold a Medium, such as section entries, are ignored.
    private fun onItemClick(position: Int) {
        if (!clickAble) return
        val item = photoGridAdapter.getItem(position)
        if (item is Medium) {
            if (isPickIntent) {
                val intent = Intent()
                intent.data = item.uri
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            } else {

                // Drops the non-Medium entries so that the preview receives only media, in grid
                // order.
                PhotoSelector.mediaList = photoGridAdapter.data.filterIsInstance<Medium>() as ArrayList<Medium>

                val bundle = Bundle()
                bundle.putParcelable("data", item)
                bundle.putBoolean("choice_mode", isChoiceMode)
                ARouter.getInstance()
                    .build("/gallery/photo/preview")
                    .with(bundle)
                    .navigation()
            }
        }
    }

    // The item is added after enterChoiceMode because onEnter clears PhotoSelector; adding it
    // first would let that clear drop it.
    private fun onItemLongClick(position: Int) {
        if (!longClickAble) return
        val item = photoGridAdapter.getItem(position)
        if (item is Medium) {
            enterChoiceMode()
            PhotoSelector.addItem(item)
        }
    }

    // Both tvSelectAll and cbGridPhoto come here and toggle the row at this position; the listener
    // then receives the new count and the cap.
    private fun onItemChildClick(view: View, position: Int) {
        photoGridAdapter.selectItem(position)
        selectedListener?.onSelectedChanged(PhotoSelector.count(), PhotoSelector.maxSelectCount)
    }

    // Does nothing unless the host activity implements OnDeleteActionModeListener.
    fun enterChoiceMode() {
        if (activity is OnDeleteActionModeListener) {
            (activity as OnDeleteActionModeListener).startDeleteAction(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Redraws the rows so that they match PhotoSelector after returning from the preview.
        photoGridAdapter.refresh()
        // The preview's check box may have changed the selection.
        if (isChoiceMode) selectedListener?.onSelectedChanged(PhotoSelector.count(), PhotoSelector.maxSelectCount)
    }

    override fun onDestroyView() {
        // Paired with the registration in registerEvents, so a fragment whose view is gone no
        // longer reloads.
        requireActivity().contentResolver.unregisterContentObserver(contentObserver)
        super.onDestroyView()
    }

    override fun selectAllItems() {
        photoGridAdapter.notifyDataSetChanged()
    }

    // Switching albums reuses the current grouping and pick flags.
    override fun refreshAlbum(album: Album) {
        albumId = album.id
        presenter.loadMedias(
            requireActivity(),
            albumId,
            groupByDate,
            isImagePickIntent,
            isVideoPickIntent
        )
    }


    override fun showDelSuccess() {

    }

    override fun showDelFailed() {
    }

    // An empty list shows the empty view, whose click goes to emptyClickCallback.
    override fun setupPhotos(list: List<MultiItemEntity>) {
        photoGridAdapter.setList(list)
        if (list.isEmpty()) {
            showEmptyView()
        } else {
            showContentView()
        }
    }

    override fun onEnter() {
        PhotoSelector.clear()
        // The cap is 100 or the number of media, whichever is smaller: with 250 media it is 100,
        // with 40 it is 40, and with none it is 0.
        PhotoSelector.maxSelectCount = 100.coerceAtMost(photoGridAdapter.mediumCount())
        isChoiceMode = true
        photoGridAdapter.setIsSelect(true)
    }

    // The selection in PhotoSelector is left in place; onCloseClick is where it gets cleared.
    override fun onExit() {
        isChoiceMode = false
        photoGridAdapter.setIsSelect(false)
    }

    // Ends delete mode through the host, empties the selection and redraws so that no row still
    // shows as checked.
    override fun onCloseClick() {
        (activity as OnDeleteActionModeListener).finishDeleteAction()
        PhotoSelector.clear()
        photoGridAdapter.notifyDataSetChanged()
    }

    // selectAll reports the current state, so true clears every selection and false selects all
    // items.
    override fun onSelectAllClick(selectAll: Boolean) {
        if (selectAll) photoGridAdapter.unSelectAllItems()
        else photoGridAdapter.selectAllItems()
    }

    // With nothing selected, no dialog appears. On confirmation the selected items go to
    // deleteMedias as varargs and delete mode ends; showDelSuccess and showDelFailed do nothing
    // here.
    override fun onDeleteClick() {
        if (PhotoSelector.isEmpty()) {
            return
        }
        DialogUtils.showDialog(
            requireActivity(),
            "确定删除这${PhotoSelector.count()}张照片吗？",
            callback = {
                presenter.deleteMedias(
                    requireActivity(),
                    *PhotoSelector.selectItemsToList().toTypedArray()
                )
                (activity as OnDeleteActionModeListener).finishDeleteAction()
            }
        )

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_photo2
    }

    // Receives the selected count and PhotoSelector.maxSelectCount after each child click, and on
    // resume while in choice mode.
    interface OnSelectedListener {
        fun onSelectedChanged(selectCount: Int, maxCount: Int)
    }
}
