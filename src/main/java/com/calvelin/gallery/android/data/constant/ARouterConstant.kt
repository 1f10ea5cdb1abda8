/*
 * Holds page route paths as compile-time string constants, one per page, under /gallery, /album or
 * /photo prefixes.
 */
package com.calvelin.gallery.android.data.constant

object ARouterConstant {
    // gallery 主页
    const val HOMEPAGE = "/gallery/homepage"

    // gallery闪屏页
    const val SPLASH = "/gallery/splash"

    // 图集主页
    const val ALBUM_PAGE = "/album/page"

    // 相册内照片列表
    const val ALBUM_PHOTO = "/album/photo"

    // 照片详情
    const val PHOTO_MEDIA = "/gallery/media"

    // 照片预览
    const val PHOTO_PREVIEW = "/gallery/photo/preview"

    // 照片裁剪
    const val PHOTO_CROP = "/photo/crop"

    // 照片美化
    const val PHOTO_PRETTIFY = "/photo/prettify"

}
