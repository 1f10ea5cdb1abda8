/*
 * Reads the Walle channel from the installed app and returns "standard" when the result is null or
 * blank.
 */
package com.calvelin.gallery.android.utils

import com.blankj.utilcode.util.Utils
import com.meituan.android.walle.WalleChannelReader

/**
 * @description 获取渠道号工具类
 */
object ChannelUtils {

    /**
     * 获得渠道，如果不存在，就返回默认渠道standard
     */
    fun getChannel(): String {
        val result = WalleChannelReader.getChannel(Utils.getApp())
        return if (result.isNullOrBlank()) "standard" else result
    }

}
