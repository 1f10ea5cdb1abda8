package com.calvelin.gallery.android.data.constant

// 转场动画图片名称
const val TRANSITION_IMAGE_NAME = "PHOTO_IMAGE_"

// 转场动画图片TAG
const val TRANSITION_IMAGE_TAG = "PHOTO_TAG_"
