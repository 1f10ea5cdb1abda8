/*
 * Shows albums in a grid and lets the user create new albums. The presenter does the loading and
 * the creating, and its results come back through setupAlbums, addAlbumSuccess and addAlbumFailed.
 * Those callbacks fill the adapter, switch the loading layout or show a toast. Albums reload on
 * resume, on media store changes and on retry. registerEvents creates the content observer that
 * onDestroyView unregisters. Grid rows the adapter reports as album sections span two columns, and
 * every other cell spans one.
 */
package com.calvelin.gallery.android.ui.album

import android.database.ContentObserver
import android.os.Handler
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.adapter.AlbumAdapter
import com.calvelin.gallery.android.data.constant.UriConstant
import com.calvelin.gallery.android.data.entity.Album
import com.calvelin.gallery.android.mvp.presenter.AlbumPresenter
import com.calvelin.gallery.android.mvp.view.AlbumView
import com.calvelin.gallery.android.utils.DialogUtils
import com.dorromex.baselib.base.mvp.BaseMvpFragment
import com.dorromex.baselib.view.LoadingLayout

class AlbumFragment : BaseMvpFragment<AlbumView, AlbumPresenter>(), AlbumView {

    /**
     * Set in registerEvents and unregistered in onDestroyView.
     */
    private lateinit var contentObserver: ContentObserver

    /**
     * The adapter belongs to the fragment instance, so its list stays in place between view
     * recreations, which showLoadingView relies on.
     */
    private val albumAdapter = AlbumAdapter()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_album
    }

    override fun assignViews(view: View) {
        requireView().findViewById<Toolbar>(R.id.toolBar).apply {
            setTitle("相册")
            inflateMenu(R.menu.menu_album_add)
            setNavigationIcon(null)
            // Returns true for every item, marking the click as handled, though only the add item
            // does anything.
            setOnMenuItemClickListener { item ->
                when (item!!.itemId) {
                    R.id.menu_album_add -> {
                        showAddDialog()
                    }
                }
                true
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerSystemAlbum).apply {
            adapter = albumAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so albums changed while away appear.
        presenter.loadAlbums(requireActivity())
    }

    override fun registerEvents() {
        albumAdapter.apply {
            setOnItemClickListener { _, _, position ->
                (getItem(position) as Album).apply {
                    // Opens the photo route with the tapped album passed as a Parcelable under the
                    // key data.
                    ARouter.getInstance()
                        .build("/album/photo")
                        .withParcelable("data", this)
                        .navigation()
                }
            }
        }

        // Reload the albums whenever the media store changes
        contentObserver = object : ContentObserver(Handler()) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                presenter.loadAlbums(requireActivity())
            }
        }
        // Passing true also reports changes to URIs below mediaUri.
        requireContext().contentResolver.registerContentObserver(
            UriConstant.mediaUri,
            true,
            contentObserver
        )

        requireView().findViewById<LoadingLayout>(R.id.loadingLayout).apply {
            setEmptyClickListener { showAddDialog() }
            setRetryListener { presenter.loadAlbums(requireActivity()) }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerSystemAlbum).apply {
            (layoutManager as GridLayoutManager).spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Positions the adapter reports as album sections take 2 spans; every
                        // other position takes 1.
                        return if (albumAdapter.isAlbumSection(position)) {
                            2
                        } else 1
                    }
                }
        }
    }

    override fun onDestroyView() {
        // Removes the observer and the layout listeners before the view goes away, so media
        // changes or taps can no longer call into a torn-down view.
        contentObserver?.let {
            requireContext().contentResolver.unregisterContentObserver(it)
        }
        requireView().findViewById<LoadingLayout>(R.id.loadingLayout).apply {
            setEmptyClickListener(null)
            setRetryListener(null)
        }
        super.onDestroyView()
    }

    private fun showAddDialog() {
        // The checks run in order: an empty name, then a name the presenter reports as existing,
        // and only then addAlbum. The dialog stays open on either error so the name can be edited.
        DialogUtils.showEditDialog(requireActivity(),
            title = "新建相册",
            positiveText = "创建",
            callback = { dialog, value ->
                if (StringUtils.isEmpty(value)) {
                    ToastUtils.showShort("相册名不能为空")
                } else if (presenter.checkAlbumExist(value)) {
                    ToastUtils.showShort("该目录已存在")
                } else {
                    presenter.addAlbum(value)
                    dialog.dismiss()
                }
            })
    }

    override fun showLoadingView() {
        // The full loading view appears only when nothing is shown yet, so reloads from resume or
        // the observer keep the current grid visible.
        if (albumAdapter.data.isNullOrEmpty()) {
            super.showLoadingView()
        }
    }

    override fun setupAlbums(albums: List<MultiItemEntity>) {
        albumAdapter.setList(albums)
        // An empty result shows the empty view, whose tap opens the add dialog.
        if (albums.isEmpty()) {
            showEmptyView()
        } else {
            showContentView()
        }
    }

    override fun addAlbumSuccess(album: Album) {
        // Refreshes the grid and then opens the new album's photo screen.
        presenter.loadAlbums(requireActivity())
        ARouter.getInstance()
            .build("/album/photo")
            .withParcelable("data", album)
            .navigation()
    }

    override fun addAlbumFailed() {
        // The dialog was already dismissed in showAddDialog, so failure is reported only by this
        // toast.
        ToastUtils.showShort("新建相册失败")
    }

    override fun addAlbumsSuccess(albumName: String, folderPath: String) {
    }
}
