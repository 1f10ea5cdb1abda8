/*
 * Holds one lazily created GlideImageLoader behind the IImageLoader type; getInstance creates it
 * on the first call inside a lock and returns that same object afterwards.
 */
package com.calvelin.gallery.android.manager

object ImageLoader {
    private var instance: IImageLoader? = null

    /**
     * 获取全局唯一加载器实例
     */
    fun getInstance(): IImageLoader {
        if (instance == null) {
            synchronized(this) {
                if (instance == null) {
                    instance = GlideImageLoader()
                }
            }
        }
        return instance!!
    }

}
