package com.calvelin.gallery.android.data.constant

// 所有照片
const val EXTRA_MEDIA = "media"

// 图集对象
const val EXTRA_DATA = "data"

// 图集id
const val EXTRA_ALBUM_ID = "album_id"

//选择模式
const val EXTRA_CHOICE_MODE = "choice_mode"

//多选模式下，由其它页面传来已经选择的照片
const val EXTRA_SELECTED_LIST = "selected_list"

//开始位置
const val EXTRA_START_POSITION = "start_position"

//当前位置
const val EXTRA_CURRENT_POSITION = "current_position"

//照片是否可选择
const val EXTRA_ISPICK = "isPick"
