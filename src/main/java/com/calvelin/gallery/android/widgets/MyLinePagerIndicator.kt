package com.calvelin.gallery.android.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * LinePagerIndicator whose line can be drawn with a left-to-right colour gradient.
 */
class MyLinePagerIndicator(context: Context) : LinePagerIndicator(context) {

    private var startColor = 0
    private var endColor = 0
    private var useGradient = false

    /**
     * 指示线使用从 startColor 到 endColor 的横向渐变
     */
    fun setGradientColors(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        useGradient = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (useGradient) {
            // The gradient spans the line's current rect, so it moves and stretches with the line
            val rect = lineRect
            paint.shader = LinearGradient(
                rect.left, rect.top, rect.right, rect.top,
                startColor, endColor, Shader.TileMode.CLAMP
            )
        }
        super.onDraw(canvas)
    }
}
