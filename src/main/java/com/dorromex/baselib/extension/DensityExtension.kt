/*
 * Converts lengths between dp, sp and px with the given context's display metrics, defaulting to
 * the application, and edits the alpha byte of ARGB colours. Int overloads and the dp, px and sp
 * properties reuse the Float formulas; Int properties truncate the result, so the added 0.5f
 * rounds.
 */
package com.dorromex.baselib.extension

import android.content.Context
import androidx.annotation.ColorInt
import com.dorromex.baselib.BaseApplication

/**
 * 密度相关辅助函数
 * 默认 Context 为 BaseApplication.getApplication()
 */

/**
 * 把Float类型的dp单位的值转为Px，其中的0.5f是与四舍五入等价的作用
 */
fun Float.dp2px(context: Context = BaseApplication.getApplication()): Float =
    context.resources.displayMetrics.density * this + 0.5f

fun Int.dp2px(context: Context = BaseApplication.getApplication()): Float =
    this.toFloat().dp2px(context)

/**
 * 把Float类型的SP单位的值转为Px，其中的0.5f是与四舍五入等价的作用
 */
fun Float.sp2px(context: Context = BaseApplication.getApplication()): Float =
    context.resources.displayMetrics.scaledDensity * this + 0.5f

fun Int.sp2px(context: Context = BaseApplication.getApplication()): Float =
    this.toFloat().sp2px(context)

/**
 * 把Float类型的px单位的值转为dp，其中的0.5f是与四舍五入等价的作用
 */
fun Float.px2dp(context: Context = BaseApplication.getApplication()): Float =
    this / context.resources.displayMetrics.density + 0.5f

fun Int.px2dp(context: Context = BaseApplication.getApplication()): Float =
    this / context.resources.displayMetrics.density + 0.5f

//获取dp值
inline var Float.dp: Float
    get() = this.dp2px()
    private set(value) {}

/**
 * With density 1.5, 3.dp is 3 * 1.5 + 0.5 = 5.0, truncated to 5.
 */
inline var Int.dp: Int
    get() = this.dp2px().toInt()
    private set(value) {}

//获取px的值
inline var Float.px: Float
    get() = this.px2dp()
    private set(value) {}

/**
 * Returns a dp value: with density 2, 25.px is 25 / 2 + 0.5 = 13.0, giving 13.
 */
inline var Int.px: Int
    get() = this.px2dp().toInt()
    private set(value) {}

//获取sp的值
inline var Int.sp: Int
    get() = this.sp2px().toInt()
    private set(value) {}

inline var Float.sp: Float
    get() = this.sp2px()
    private set(value) {}

/**
 *
 * 为int类型添加透明度
　* @param alpha：应该在0到255之间的码
 * @return 透明化的整数
 */

fun @receiver:ColorInt Int.withAlpha(alpha: Int): Int {
    // Alpha outside 0..255 throws IllegalArgumentException.
    require(alpha in 0..255)
    // Parsed as (this and 0x00ffffff) or (alpha shl 24): 0xFF112233 with alpha 0x80 gives
    // 0x80112233.
    return this and 0x00ffffff or (alpha shl 24)
}

/**
 * 将INT类型颜色值设置为不透明
 * @return 不透明整数
 */
inline val @receiver:ColorInt Int.opaque: Int
    get() = this or 0xff000000.toInt()
