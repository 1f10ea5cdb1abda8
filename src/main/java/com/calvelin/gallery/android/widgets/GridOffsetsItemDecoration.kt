/*
 * RecyclerView decoration for a GridLayoutManager. It puts horizontalItemOffsets to the right of
 * each item except those in the last column. It puts verticalItemOffsets below each item except
 * those in the last row, so the outer right and bottom edges get no gap.
 */
package com.calvelin.gallery.android.widgets

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridOffsetsItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Horizontal offset applied to the right of items not in the last column
     */
    var horizontalItemOffsets: Int = 0

    /**
     * Vertical offset applied below items not in the last row
     */
    var verticalItemOffsets: Int = 0


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
        val itemCount = parent.adapter!!.itemCount
        val position = parent.getChildAdapterPosition(view)

        //bottom itemOffsets
        outRect.bottom = if (isLastRow(position, spanCount, itemCount)) {
            0
        } else {
            verticalItemOffsets
        }
        //right itemOffsets
        outRect.right = if (isLastColumn(position, spanCount)) {
            0
        } else {
            horizontalItemOffsets
        }
    }

    private fun isFirstRow(position: Int, spanCount: Int) = position % spanCount == 0

    private fun isLastRow(position: Int, spanCount: Int, childCount: Int): Boolean {
        // With 7 items in 3 columns, the remainder is 1, so only position 6 is in the last row.
        // With 6 items, the remainder is 0 and positions 3 to 5 count.
        val lastRowSpanCount = childCount % spanCount
        val offset = if (lastRowSpanCount == 0) spanCount else lastRowSpanCount
        return position >= childCount - offset
    }

    private fun isFirstColumn(position: Int, spanCount: Int) = position % spanCount == 0

    /**
     * Treats every item as one span wide, so with 3 columns, positions 2, 5 and 8 end a row.
     */
    private fun isLastColumn(position: Int, spanCount: Int) = (position + 1) % spanCount == 0
}
