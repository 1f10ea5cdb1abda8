/*
 * Attached popup that lists the given PopupItem entries in a RecyclerView; tapping a row reports
 * its position and text to the OnSelectListener, then closes the popup. The adapter is built and
 * filled in init during construction, while onCreate, which runs later once the layout is
 * inflated, finds the RecyclerView and attaches that same adapter.
 */
package com.calvelin.gallery.android.views

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.adapter.AlbumPopupAdapter
import com.calvelin.gallery.android.data.entity.PopupItem

class AlbumAttachPopupView(
    context: Context,
    items: Array<PopupItem>,
    selectListener: OnSelectListener
) :
    AttachPopupView(context) {
    private lateinit var recyclerView: RecyclerView
    private val adapter: AlbumPopupAdapter
    /**
     * Layout used as the popup's content; it must contain a RecyclerView with id recyclerView for
     * onCreate to find.
     */
    protected override fun getImplLayoutId(): Int {
        return R.layout.view_album_popup
    }

    override fun onCreate() {
        super.onCreate()
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.setAdapter(adapter)
    }

    init {
        adapter = AlbumPopupAdapter()
        adapter.setList(items.asList())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (selectListener != null) {
                    selectListener.onSelect(position, adapter.getItem(position).text)
                }
                dismiss()
            }
        })
    }
}
