package com.calvelin.gallery.android.utils

import com.calvelin.gallery.android.views.DeleteActionView

/**
 * 描述: 删除选择模式监听
 */
interface OnDeleteActionModeListener {

    /**
     * 开始编辑模式操作
     * @param deleteActionListener 编辑模式点击监听事件
     */
    fun startDeleteAction(deleteActionListener: DeleteActionView.OnDeleteActionListener)

    /**
     * 结束编辑模式操作
     */
    fun finishDeleteAction()

}
