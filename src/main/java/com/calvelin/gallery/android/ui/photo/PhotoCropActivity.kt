/*
 * Opens the image file named by the "data" extra for cropping. Glide decodes it as a Bitmap into a
 * CropImageView, skipping both the memory cache and the disk cache. The close button finishes the
 * activity, and restore resets the crop frame. Save hands the CropImageView to the presenter,
 * which answers through saveSuccess or saveFailed, each shown as a toast with an icon. The bitmap
 * is detached in onDestroy.
 */
package com.calvelin.gallery.android.ui.photo

import android.graphics.Bitmap
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.theartofdev.edmodo.cropper.CropImageView
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.extensions.showWithIcon
import com.calvelin.gallery.android.mvp.presenter.PhotoCropPresenter
import com.calvelin.gallery.android.mvp.view.PhotoCropView
import com.dorromex.baselib.base.mvp.BaseMvpActivity

class PhotoCropActivity : BaseMvpActivity<PhotoCropView, PhotoCropPresenter>(), PhotoCropView {

    override fun assignViews() {
        val path = intent.getStringExtra("data")

        // With both caches disabled, the file is decoded again on each open and never reused from
        // an earlier load. The bitmap reaches the view only in onResourceReady. If the load fails,
        // the crop view stays empty.
        Glide.with(context)
            .asBitmap()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(path)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    findViewById<CropImageView>(R.id.cropImageView).setImageBitmap(resource)
                }
            })
        // The translucent status flag lets the layout draw under the status bar. The base class's
        // immersion bar is turned off in needImmersionBar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    override fun registerEvents() {
        findViewById<ImageButton>(R.id.ibClose).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.ibSave).setOnClickListener {
            val cropImageView = findViewById<CropImageView>(R.id.cropImageView)
            // Cropping and writing happen in the presenter, which is given the whole view rather
            // than a cropped bitmap.
            presenter.saveBitmap(cropImageView)
        }
        findViewById<TextView>(R.id.tvRestore).setOnClickListener {
            val cropImageView = findViewById<CropImageView>(R.id.cropImageView)
            // Only the crop frame returns to its default. The image is not reloaded.
            cropImageView.resetCropRect()
        }
    }

    override fun onDestroy() {
        // 释放Bitmap
        findViewById<CropImageView>(R.id.cropImageView).setImageBitmap(null)
        super.onDestroy()
    }

    override fun saveSuccess() {
        showWithIcon("保存成功", R.mipmap.icon_gou)
    }

    override fun saveFailed() {
        showWithIcon("保存失败", R.mipmap.icon_cha)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_photo_crop
    }

    /**
     * Returning false stops the base activity from setting up its own status bar styling, which
     * would conflict with the translucent flag set in assignViews.
     */
    override fun needImmersionBar(): Boolean {
        return false
    }
}
