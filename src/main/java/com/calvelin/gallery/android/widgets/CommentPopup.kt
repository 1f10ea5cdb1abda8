/*
 * Bottom sheet with three choices: take a photo, pick from the gallery, or cancel. The camera
 * choice asks for phone state, camera and storage permissions through RxPermissions and, if they
 * are granted, starts image capture with request code 2222. The album choice routes to
 * /gallery/media in pick mode with request code 1111. Results come back to the host activity.
 */
package com.calvelin.gallery.android.widgets

import android.Manifest
import android.app.Activity
import android.provider.MediaStore.ACTION_IMAGE_CAPTURE
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.core.BottomPopupView
import com.tbruyelle.rxpermissions3.RxPermissions
import com.calvelin.gallery.android.R

import android.content.Intent

/**
 * 评论
 */
class CommentPopup constructor(context: Activity) : BottomPopupView(context) {

    val activity = context

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_view
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCamera).setOnClickListener {
            // Casts the constructor's Activity, so the popup must be built with a FragmentActivity
            // or this click throws.
            reqPermissions(activity as FragmentActivity)
        }

        findViewById<TextView>(R.id.tvAlbum).setOnClickListener {
            ARouter.getInstance()
                .build("/gallery/media")
                .withBoolean("isPick", true)
                .navigation(context as Activity, 1111)
            // Navigation is started before the popup is dismissed, so the activity passed to
            // navigation is still the host.
            dialog.dismiss()
        }

        findViewById<TextView>(R.id.tvDismss).setOnClickListener {
            dialog.dismiss()
        }
    }

    fun reqPermissions(activity: FragmentActivity) {
        var rxPermissions = RxPermissions(activity)
        rxPermissions.request(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe {
            dialog.dismiss()
            // The request emits true only when every requested permission is granted. The popup is
            // dismissed before either branch runs.
            if (it) {
                val cameraIntent = Intent(ACTION_IMAGE_CAPTURE)
                activity?.startActivityForResult(cameraIntent, 2222)
            } else {
                Toast.makeText(context, "相机权限获取失败", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
    }
}
