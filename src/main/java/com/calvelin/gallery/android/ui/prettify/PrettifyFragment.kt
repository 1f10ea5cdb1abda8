/*
 * Sets up a two-page tab screen: a pager holding two list fragments, one for type "face" and one
 * for "wish", with a tab strip above it whose titles come from a two-entry title list. The pager
 * pages and the titles are matched by index. Clicking a title sets the pager to that index, and
 * ViewPagerHelper.bind makes the strip follow swipes. All setup runs from assignViews through
 * initViewPager.
 */
package com.calvelin.gallery.android.ui.prettify

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.adapter.KotlinPagerAdapter
import com.calvelin.gallery.android.mvp.presenter.PrettifyPresenter
import com.calvelin.gallery.android.mvp.view.PrettifyView
import com.calvelin.gallery.android.widgets.MyLinePagerIndicator
import com.calvelin.gallery.android.widgets.MyScaleTransitionPagerTitleView
import com.dorromex.baselib.base.mvp.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_prettify.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class PrettifyFragment : BaseMvpFragment<PrettifyView,PrettifyPresenter>(),
    PrettifyView {

    override fun assignViews(view: View?) {
        initViewPager()
    }

    private fun initViewPager() {
        // The order of these titles must match fragmentsList, because getTitleView uses the same
        // index for the label and for the page it selects.
        val titlesList = listOf("变身主角","个性化祝福")
        //设置ViewPager
        val fragmentsList = mutableListOf<Fragment>()
        fragmentsList.add(0, PrettifyListFragment().newInstance("face"))
        fragmentsList.add(1, PrettifyListFragment().newInstance("wish"))
        val pagerAdapter = KotlinPagerAdapter(fragmentsList, childFragmentManager)
        // With only two pages, a limit of 2 keeps both list fragments alive after creation, so
        // switching tabs does not rebuild the other list or ask for its data again.
        mViewPager.offscreenPageLimit = 2
        mViewPager.adapter = pagerAdapter
        //tablayout
        val commonNavigator = CommonNavigator(context)
        // getCount is titlesList.size, so adding a page here without adding a title leaves that
        // page without a tab.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val titleView = MyScaleTransitionPagerTitleView(context)
                titleView.text = titlesList[index]
                titleView.textSize = 18f
                titleView.normalColor = Color.parseColor("#303030")
                titleView.selectedColor = Color.parseColor("#303030")
                titleView.setOnClickListener {
                    mViewPager.currentItem = index
                }
                badgePagerTitleView.innerPagerTitleView = titleView
                badgePagerTitleView.isAutoCancelBadge = true
                return badgePagerTitleView
            }

            override fun getCount(): Int {
                return titlesList.size
            }

            // Returns null when context is null, so no indicator line is drawn.
            override fun getIndicator(context: Context?): MyLinePagerIndicator? {
                val indicator = context?.let { MyLinePagerIndicator(it) }
                indicator?.setColors(-0x8da914, -0x753f01)
                indicator?.setGradientColors(-0x8da914, -0x753f01)
                indicator?.mode = LinePagerIndicator.MODE_EXACTLY
                indicator?.roundRadius = 5f
                // MODE_EXACTLY draws the line at this fixed width of 30dp instead of the width of
                // the title text.
                indicator?.lineWidth = UIUtil.dip2px(context, 30.0).toFloat()
                return indicator
            }
        }
        mTablayout.navigator = commonNavigator
        val titleContainer = commonNavigator.titleContainer
        // Dividers appear only between titles, not at the ends, and are inset by 1dp.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.setDividerPadding(UIUtil.dip2px(context, 1.0))
        // The navigator has to be assigned before binding, since the binding drives the navigator
        // attached to mTablayout.
        ViewPagerHelper.bind(mTablayout, mViewPager)
    }

    override fun getLayoutResId(): Int {
         return R.layout.fragment_prettify
    }

    /**
     * No listeners are registered; title clicks are wired inside getTitleView.
     */
    override fun registerEvents() {
    }


}
