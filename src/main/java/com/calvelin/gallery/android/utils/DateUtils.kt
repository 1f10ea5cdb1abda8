/*
 * Day checks and display formatting built on TimeUtils. friendlyString shows "today" or
 * "yesterday" labels, or falls back to a yyyy-MM-dd date, and formatDuration turns seconds into
 * zero-padded clock text.
 */
package com.calvelin.gallery.android.utils

import com.blankj.utilcode.util.TimeUtils
import java.util.Locale

/**
 * 描述:时间工具类
 */
object DateUtils {

    /**
     * 是否是今日
     */
    fun isToday(millis: Long): Boolean {
        return TimeUtils.isToday(millis)
    }

    /**
     * 是否是昨日
     */
    fun isYesterday(millis: Long): Boolean {
        // Adding 24 hours moves a time from yesterday into today; for example, 23:00 yesterday
        // becomes 23:00 today and passes the isToday check.
        return TimeUtils.isToday(millis + 24 * 60 * 60 * 1000)
    }

    /**
     * 想要的样式时间
     */
    fun friendlyString(millis: Long): String {
        return when {
            isToday(millis)     -> "今日"
            isYesterday(millis) -> "昨日"
            else               -> TimeUtils.millis2String(millis, "yyyy-MM-dd")
        }
    }

    /**
     * 格式化播放时长，左补零
     * 例：
     * 60s -> 01:00
     * 3720s -> 01:02:00
     */
    fun formatDuration(sec: Int): String {
        // Worked example: 3725 gives hours 1, minutes 2 and seconds 5, so "01:02:05". Below 3600
        // the hour part is left out, so 59 gives "00:59".
        val sb = StringBuilder(8)
        val hours = (sec / 3600)
        val minutes = (sec % 3600 / 60)
        val seconds = sec % 60
        if (sec >= 3600) sb.append(String.format(Locale.getDefault(), "%02d", hours))
            .append(":")
        val sMin = String.format(Locale.getDefault(), "%02d", minutes)
        val sSec = String.format(Locale.getDefault(), "%02d", seconds)
        return sb.append(sMin).append(":").append(sSec).toString()
    }

}
