/*
 * Shows a centred toast with a dark, translucent black background and white text. Each side gets
 * an icon only when its resource id is non-zero. The CharSequence extension passes its receiver as
 * the text.
 */
package com.calvelin.gallery.android.extensions

import android.graphics.Color
import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils

fun showWithIcon(text: CharSequence, topIcon: Int = 0, bottomIcon: Int = 0, leftIcon: Int = 0, rightIcon: Int = 0) {
    val utils = ToastUtils.make().setMode("dark")
        .setBgColor(Color.parseColor("#C0000000"))
        .setTextColor(Color.WHITE)
    utils.setGravity(Gravity.CENTER, 0, 0)
    // 0 is the default and means no icon, so callers set only the sides they need.
    if (topIcon != 0) {
        utils.setTopIcon(topIcon)
    }
    if (bottomIcon != 0) {
        utils.setBottomIcon(bottomIcon)
    }
    if (leftIcon != 0) {
        utils.setLeftIcon(leftIcon)
    }
    if (rightIcon != 0) {
        utils.setRightIcon(rightIcon)
    }
    utils.show(text)
}

/**
 * 以当前文字显示带图标的 Toast，同 showWithIcon(text, ...)
 */
@JvmName("showTextWithIcon")
fun CharSequence.showWithIcon(topIcon: Int = 0, bottomIcon: Int = 0, leftIcon: Int = 0, rightIcon: Int = 0) {
    showWithIcon(this, topIcon, bottomIcon, leftIcon, rightIcon)
}
