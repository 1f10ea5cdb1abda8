/*
 * Full-screen multi-select overlay whose top bar (close, select-all, title) and bottom bar
 * (delete) forward clicks to an OnDeleteActionListener. enterWithAnim shows it and slides both
 * bars in; exitWithAnim slides them out and then removes the view from its parent.
 * updateSelectCount keeps the title and selectAll in step with the selection.
 */
package com.calvelin.gallery.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.blankj.utilcode.util.SizeUtils
import com.calvelin.gallery.android.R

/**
 * 多选操作视图
 */
class DeleteActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    /**
     * Set only by updateSelectCount; the select-all click reports this value as it was before the
     * click, true while the label reads 取消全选.
     */
    var selectAll = false
    var onDeleteActionListener: OnDeleteActionListener? = null

    interface OnDeleteActionListener {
        fun onEnter()
        fun onExit()
        fun onCloseClick()
        fun onSelectAllClick(selectAll: Boolean)
        fun onDeleteClick()
    }

    init {
        inflate(context, R.layout.view_delete_action, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        findViewById<ImageButton>(R.id.ibActionClose).setOnClickListener {
            onDeleteActionListener?.onCloseClick()
        }

        findViewById<TextView>(R.id.tvActionSelectAll).setOnClickListener {
            onDeleteActionListener?.onSelectAllClick(selectAll)
        }

        findViewById<ImageButton>(R.id.ibActionDelete).setOnClickListener {
            onDeleteActionListener?.onDeleteClick()
        }

        // Same 5dp elevation, converted to pixels, for both bars.
        val elevation = SizeUtils.dp2px(5F).toFloat()

        ViewCompat.setElevation(
            findViewById<RelativeLayout>(R.id.topActionView),
            elevation
        )

        ViewCompat.setElevation(
            findViewById<FrameLayout>(R.id.bottomActionView),
            elevation
        )
    }

    /**
     * Fires onEnter, then starts each bar 56dp past its own edge and transparent, and animates
     * both to their laid-out place and full opacity over 300 ms.
     */
    fun enterWithAnim(anim: Boolean = true) {
        visibility = VISIBLE
        onDeleteActionListener?.onEnter()
        val height = SizeUtils.dp2px(56F).toFloat()
        findViewById<RelativeLayout>(R.id.topActionView).translationY = -height
        findViewById<RelativeLayout>(R.id.topActionView).alpha = 0F
        findViewById<RelativeLayout>(R.id.topActionView).animate()
            .alpha(1F).translationY(0F).setDuration(300).start()
        findViewById<FrameLayout>(R.id.bottomActionView).alpha = 0F
        findViewById<FrameLayout>(R.id.bottomActionView).translationY = height
        findViewById<FrameLayout>(R.id.bottomActionView).animate()
            .alpha(1F).translationY(0F).setDuration(300).start()
    }

    fun exitWithAnim(anim: Boolean = true) {
        onDeleteActionListener?.onExit()

        val height = SizeUtils.dp2px(56F).toFloat()
        findViewById<RelativeLayout>(R.id.topActionView).animate()
            .alpha(0F).translationY(-height).setDuration(300)
            .withEndAction {
                visibility = GONE
                val parent = parent as ViewGroup
                parent.removeView(this)
            }.start()
        findViewById<FrameLayout>(R.id.bottomActionView).animate()
            .alpha(0F).translationY(height).setDuration(300).start()
    }

    /**
     * Example: 0 of 10 shows 请选择 and 全选; 10 of 10 shows 已选10项, sets selectAll and shows 取消全选. A
     * maxCount of 0 makes selectAll true even with nothing selected.
     */
    fun updateSelectCount(count: Int, maxCount: Int) {
        if (count > 0) {
            findViewById<TextView>(R.id.tvActionTitle).text = "已选" + count + "项"
        } else {
            findViewById<TextView>(R.id.tvActionTitle).text = "请选择"
        }
        selectAll = count >= maxCount
        findViewById<TextView>(R.id.tvActionSelectAll).text = if (selectAll) "取消全选" else "全选"
    }
}
