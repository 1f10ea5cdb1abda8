package com.calvelin.gallery.android.data.constant

/**
 * 最大复制图片数量
 */
const val MAX_COPY_COUNT = 100

/**
 * 最大移动图片数量
 */
const val MAX_MOVE_COUNT = 100

/**
 * 最大删除图片数量
 */
const val MAX_DELETE_COUNT = 100
