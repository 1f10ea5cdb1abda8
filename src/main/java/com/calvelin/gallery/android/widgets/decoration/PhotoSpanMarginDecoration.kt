package com.calvelin.gallery.android.widgets.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/**
 * Even gaps between the cells of the photo grid. Full-width rows (section headers) get no gap,
 * and the grid's outer edges get none either.
 */
class PhotoSpanMarginDecoration : RecyclerView.ItemDecoration() {

    /**
     * Gap in pixels (3dp) between two cells, horizontally and vertically.
     */
    private val spacing = SizeUtils.dp2px(3f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
        val params = view.layoutParams as GridLayoutManager.LayoutParams
        if (params.spanSize >= spanCount) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // Each cell gives up the same total width, e.g. 3 spans and 3px give 0+2, 1+1, 2+0.
        val spanIndex = params.spanIndex
        outRect.left = spanIndex * spacing / spanCount
        outRect.right = spacing - (spanIndex + 1) * spacing / spanCount
        outRect.top = 0
        outRect.bottom = spacing
    }
}
