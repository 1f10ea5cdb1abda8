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


    var newBean = arrayListOf<MultiItemEntity>()

    private lateinit var newAdapter: PrettifyAdapter

    var framIsType: String? = null

    // Returns a new fragment rather than this one. The "FromType" argument set here is read back
    // in assignViews.
    fun newInstance(type: String): PrettifyListFragment {
        val bundle = Bundle()
        bundle.putString("FromType", type)
        val fragment = PrettifyListFragment()
        fragment.arguments = bundle
        return fragment
    }

    // initView must run before the list request, so that newAdapter is initialised when
    // setListData arrives.
    override fun assignViews(view: View?) {
        setIntent()
        initView()
        // Without a "FromType" argument nothing is requested and framIsType stays null.
        arguments?.getString("FromType")?.let {
            framIsType = it
            presenter.getList(it)
        }

    }


    private fun initView() {
        newAdapter = PrettifyAdapter(newBean)
        NewRecyclerView.apply {
            adapter = newAdapter
        }
        val mGridLayoutManager = NewRecyclerView.layoutManager as GridLayoutManager
        // Section rows span 3 columns and every other item takes one. For example, a 3-span grid
        // gives one header per row, then three items per row.
        mGridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (newAdapter.isPhotoSection(position)) {
                    3
                } else {
                    1
                }
            }
        }
        val dp = SizeUtils.dp2px(10f)
        NewRecyclerView.addItemDecoration(GridSpanMarginDecoration(horizontalSpacing = dp, verticalSpacing = dp, mLayoutManager = NewRecyclerView.layoutManager as GridLayoutManager))

        newAdapter.setOnItemClickListener { _, _, position ->
            val bean = newAdapter.getItem(position)
            // TempData items open MakeActivity, with the id passed as a string.
            if (bean is TempData) {
                val intent = Intent()
                context?.let { intent.setClass(it,MakeActivity::class.java) }
                intent.putExtra("name", bean.title)
                intent.putExtra("id", bean.id.toString())
                intent.putExtra("imgUrl", bean.video)
                intent.putExtra("fromType", framIsType)
                startActivity(intent)
            }

            // Group items open HotListActivity only when more is 1; other group clicks do nothing.
            // The type goes under "framIsType" here, not "fromType".
            if (bean is TemplateListBeanItem) {
                if (bean.more == 1) {
                    val intent = Intent()
                    intent.putExtra("name", bean.title)
                    intent.putExtra("id", bean.id.toString())
                    intent.putExtra("framIsType", framIsType)
                    context?.let { intent.setClass(it,HotListActivity::class.java) }
                    startActivity(intent)
                }
            }

        }
    }


    // Each group is appended, followed by its items, giving [group, item, item, group, ...].
    // newBean is cleared first, since a view made again asks for the list again.
    override fun setListData(bean: TemplateListBean) {
        NewloadingLayout.showContent()
        // An empty result shows the content view with the list unchanged.
        if (bean.isNotEmpty()) {
            newBean.clear()
            bean.forEach { item ->
                newBean.add(item)
                newBean.addAll(item.list)
            }
            newAdapter.setList(newBean)
        }

    }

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
