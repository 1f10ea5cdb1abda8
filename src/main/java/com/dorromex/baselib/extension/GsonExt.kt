/*
 * Serializes any value with one shared Gson instance, giving an empty string for null.
 * Deserializes through GsonUtils, printing the stack trace and returning null when parsing throws.
 */
package com.dorromex.baselib.extension

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

val gson: Gson = GsonBuilder().create()
/**
 * json 序列化
 */
fun <T> T?.toJson(): String {
    return this?.let {
        return@let gson.toJson(this)
    } ?: ""
}

/**
 * json 反序列化
 */
fun <T> String?.fromJson(type: Type): T? {
    try {
        return GsonUtils.fromJson<T>(this, type)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }

}
