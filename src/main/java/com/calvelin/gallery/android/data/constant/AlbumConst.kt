package com.calvelin.gallery.android.data.constant

// 图集id无效
const val ALBUM_EMPTY_ID = 0L

// 全部照片
const val ALBUM_ALL = -1L

// 全部视频
const val ALBUM_VIDEO = -2L

// 其它图集
const val ALBUM_OTHER = -3L

// 系统图集名称
val SYSTEM_ALBUM_ARRAY = arrayOf("全部", "相机", "视频", "截屏录屏", "其他")
