package com.calvelin.gallery.android.data.constant

// 选择照片
const val SELECT_PHOTO_CODE = 0x1031

//删除图片
const val DELETE_REQUEST_CODE = 0x1033
