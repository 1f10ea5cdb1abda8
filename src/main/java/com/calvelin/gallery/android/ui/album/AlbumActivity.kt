/*
 * Lists albums with the shared album presenter and view contract. assignViews attaches an
 * AlbumListAdapter to the recycler and then asks the presenter to load albums. The result comes
 * back through setupAlbums. The add-album callbacks are left empty, so this screen only displays
 * albums.
 */
package com.calvelin.gallery.android.ui.album

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.adapter.AlbumListAdapter
import com.calvelin.gallery.android.data.entity.Album
import com.calvelin.gallery.android.mvp.presenter.AlbumPresenter
import com.calvelin.gallery.android.mvp.view.AlbumView
import com.dorromex.baselib.base.mvp.BaseMvpActivity

class AlbumActivity : BaseMvpActivity<AlbumView, AlbumPresenter>(), AlbumView {

    private lateinit var albumAdapter: AlbumListAdapter

    override fun getLayoutResId(): Int {
        return R.layout.activity_recycler
    }

    override fun assignViews() {
        setTitle("选择图片")
        // The adapter has to be assigned before loadAlbums runs, because setupAlbums writes to
        // this lateinit field.
        albumAdapter = AlbumListAdapter().apply {
            findViewById<RecyclerView>(R.id.recyclerList).adapter = this
        }
        presenter.loadAlbums(this)
    }

    override fun registerEvents() {
    }

    override fun setupAlbums(albums: List<MultiItemEntity>) {
        // Only Album entries reach the adapter, so a list like [other entity, A, B] is shown as
        // [A, B].
        albumAdapter.setList(albums.filterIsInstance<Album>())
    }

    override fun addAlbumSuccess(album: Album) {
    }

    override fun addAlbumFailed() {
    }

    override fun addAlbumsSuccess(albumName: String, folderPath: String) {
    }
}
