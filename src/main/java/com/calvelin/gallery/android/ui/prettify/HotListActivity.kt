/*
 * Shows one hot category's items in a three-column staggered grid, titled with the category name
 * from the intent. The presenter loads the list for the intent's id and replies through
 * setListData or setListErrData, which switch the LoadingLayout to content or error. Tapping a
 * ListBean item opens MakeActivity with that item's title, id and video, plus the source type this
 * screen received.
 */
package com.calvelin.gallery.android.ui.prettify

import android.annotation.SuppressLint
import android.content.Intent
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.adapter.PrettifyListAdapter
import com.calvelin.gallery.android.data.entity.ListBean
import com.calvelin.gallery.android.data.entity.PrettifyListBean
import com.calvelin.gallery.android.mvp.presenter.HotListPresenter
import com.calvelin.gallery.android.mvp.view.HotListView
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import com.dorromex.baselib.view.LoadingLayout

class HotListActivity :
    BaseMvpActivity<HotListView, HotListPresenter>(), HotListView {
    lateinit var id: String
    lateinit var name: String
    lateinit var fromType: String
    private lateinit var adapter: PrettifyListAdapter

    @SuppressLint("SetTextI18n")
    override fun assignViews() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // String?.toString() turns a missing extra into the text "null", so these lateinit fields
        // are always set.
        id = intent.getStringExtra("id").toString()
        name = intent.getStringExtra("name").toString()
        // Read under the key "framIsType" but forwarded under "fromType" when MakeActivity is
        // opened.
        fromType = intent.getStringExtra("framIsType").toString()
        findViewById<TextView>(R.id.tvTitle).text = name
        adapter = PrettifyListAdapter()
        findViewById<RecyclerView>(R.id.HotListRecyclerView).run {
            layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            adapter =this@HotListActivity.adapter
        }

        // Items that are not ListBean are ignored on click.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is ListBean) {
                val intent = Intent().apply {
                    // The target class is set only when context is non-null, because the return
                    // leaves apply early.
                    setClass(this@HotListActivity.context ?: return@apply, MakeActivity::class.java)
                }
                intent.putExtra("name", item.title)
                intent.putExtra("id", item.id.toString())
                // The item's video value is sent under the "imgUrl" key.
                intent.putExtra("imgUrl", item.video)
                intent.putExtra("fromType", fromType)
                startActivity(intent)
            }
        }
        // The request goes out only after the adapter is attached, so the reply in setListData
        // always has an adapter to fill.
        presenter.getListData(id)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_hot_list
    }

    override fun registerEvents() {
    }

    override fun needImmersionBar(): Boolean {
        return true
    }
    override fun setListData(bean: PrettifyListBean) {
        findViewById<LoadingLayout>(R.id.NewloadingLayout).showContent()
        // Replaces the adapter's contents with the loaded list.
        adapter.setList(bean.list)
    }

    override fun setListErrData() {
        findViewById<LoadingLayout>(R.id.NewloadingLayout).showError()
    }
}
