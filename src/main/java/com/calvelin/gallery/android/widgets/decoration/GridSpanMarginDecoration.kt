package com.calvelin.gallery.android.widgets.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing for a GridLayoutManager grid, span sizes included: horizontalSpacing between
 * columns and at both side edges, verticalSpacing between rows and above the first row.
 */
class GridSpanMarginDecoration(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val mLayoutManager: GridLayoutManager
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val spanCount = mLayoutManager.spanCount
        val params = view.layoutParams as GridLayoutManager.LayoutParams
        val spanIndex = params.spanIndex
        val spanSize = params.spanSize
        // Left and right of every column add up to the same width, so the cells stay equal;
        // e.g. 3 spans and 30px give 30+10, 20+20, 10+30, and a full-width row 30+30.
        outRect.left = horizontalSpacing - spanIndex * horizontalSpacing / spanCount
        outRect.right = (spanIndex + spanSize) * horizontalSpacing / spanCount
        outRect.top =
            if (mLayoutManager.spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0) verticalSpacing else 0
        outRect.bottom = verticalSpacing
    }
}
