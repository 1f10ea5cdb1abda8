/*
 * Shows the templates of one type in a three-column grid, where each group row spans the full
 * width and is followed by its entries. The type comes from the "FromType" argument. assignViews
 * builds the adapter over templateItems and then asks the presenter for that type. The answer
 * arrives in setListData, which fills the list, or in setListErrData, which shows the error state.
 * A tap on an entry opens MakeActivity. A tap on a group flagged more == 1 opens HotListActivity.
 * Both pass fromType along.
 */
package com.calvelin.gallery.android.ui.prettify

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.adapter.PrettifyAdapter
import com.calvelin.gallery.android.data.entity.TempData
import com.calvelin.gallery.android.data.entity.TemplateListBean
import com.calvelin.gallery.android.data.entity.TemplateListBeanItem
import com.calvelin.gallery.android.mvp.presenter.PrettifyListPresenter
import com.calvelin.gallery.android.mvp.view.PrettifyListView
import com.calvelin.gallery.android.widgets.decoration.GridSpanMarginDecoration
import com.dorromex.baselib.base.mvp.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_prettify_list.*

class PrettifyListFragment :BaseMvpFragment<PrettifyListView, PrettifyListPresenter>(),PrettifyListView {


    // This one list is handed to the adapter and refilled in place by setListData, so it mixes
    // group rows with their entries.
    var templateItems = arrayListOf<MultiItemEntity>()

    private lateinit var prettifyAdapter: PrettifyAdapter

    // Copied from the argument so that clicks can pass it to the activity they start.
    var fromType: String? = null

    // Builds and returns a separate fragment with the type stored under "FromType". The receiver's
    // own fields and arguments are not changed.
    fun newInstance(type: String): PrettifyListFragment {
        val bundle = Bundle()
        bundle.putString("FromType", type)
        val fragment = PrettifyListFragment()
        fragment.arguments = bundle
        return fragment
    }

    // initView must run before the list request, so that prettifyAdapter is initialised when
    // setListData arrives.
    override fun assignViews(view: View?) {
        setIntent()
        initView()
        // Without a "FromType" argument nothing is requested and fromType stays null.
        arguments?.getString("FromType")?.let {
            fromType = it
            presenter.getList(it)
        }

    }


    private fun initView() {
        prettifyAdapter = PrettifyAdapter(templateItems)
        NewRecyclerView.apply {
            adapter = prettifyAdapter
        }
        // The cast relies on the layout giving the view a GridLayoutManager. Title rows return 3
        // so they fill a row. For example, a group at 0 followed by three entries fills rows [0]
        // and [1, 2, 3], which assumes a span count of 3.
        val gridLayoutManager = NewRecyclerView.layoutManager as GridLayoutManager
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (prettifyAdapter.isTitleRow(position)) {
                    3
                } else {
                    1
                }
            }
        }
        val spacing = SizeUtils.dp2px(10f)
        NewRecyclerView.addItemDecoration(GridSpanMarginDecoration(horizontalSpacing = spacing, verticalSpacing = spacing, mLayoutManager = gridLayoutManager))

        // getItem(position) is checked by type, because group rows and entries share one list.
        prettifyAdapter.setOnItemClickListener { _, _, position ->
            val bean = prettifyAdapter.getItem(position)
            if (bean is TempData) {
                val intent = Intent()
                context?.let { intent.setClass(it,MakeActivity::class.java) }
                intent.putExtra("name", bean.title)
                // id is sent as a String, so the receiving activity has to read it as text.
                intent.putExtra("id", bean.id.toString())
                intent.putExtra("imgUrl", bean.video)
                intent.putExtra("fromType", fromType)
                startActivity(intent)
            }

            if (bean is TemplateListBeanItem) {
                // Only groups with more == 1 react to a tap. Other group rows do nothing. Here
                // fromType goes under the key "framIsType".
                if (bean.more == 1) {
                    val intent = Intent()
                    intent.putExtra("name", bean.title)
                    intent.putExtra("id", bean.id.toString())
                    intent.putExtra("framIsType", fromType)
                    context?.let { intent.setClass(it,HotListActivity::class.java) }
                    startActivity(intent)
                }
            }

        }
    }


    // Each group is appended, followed by its items, giving [group, item, item, group, ...].
    // templateItems is cleared first, since a view made again asks for the list again.
    override fun setListData(bean: TemplateListBean) {
        // The content is shown even for an empty answer. In that case the previous items stay in
        // place, because the list is only replaced when data exists.
        NewloadingLayout.showContent()
        if (bean.isNotEmpty()) {
            templateItems.clear()
            bean.forEach { item ->
                templateItems.add(item)
                templateItems.addAll(item.list)
            }
            prettifyAdapter.setList(templateItems)
        }

    }

    // The adapter contents are left as they were; only the loading layout switches to the error
    // state.
    override fun setListErrData() {
        NewloadingLayout.showError()
    }

    private fun setIntent() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_prettify_list
    }

    override fun registerEvents() {



    }
}
