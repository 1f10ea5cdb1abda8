/*
 * Lets the user choose or shoot one photo, uploads it through the presenter, then starts a make
 * and polls its status until a result URL comes back to the caller. The presenter answers through
 * the set* callbacks, which close the shared loading popup and move isUploaded and imgUrl between
 * the pick state and the make state. The order is fixed: an upload must succeed before
 * startProduction, setMakeTmBean starts the Timer, the Timer hands ticks to the main-thread
 * Handler, and success, failure or onDestroy cancels it.
 */
package com.calvelin.gallery.android.ui.prettify

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.entity.ImgBean
import com.calvelin.gallery.android.data.entity.MakeTmBean
import com.calvelin.gallery.android.extensions.getRealPathFromURI
import com.calvelin.gallery.android.extensions.showWithIcon
import com.calvelin.gallery.android.mvp.presenter.UploadPresenter
import com.calvelin.gallery.android.mvp.view.UploadView
import com.calvelin.gallery.android.widgets.CommentPopup
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import com.dorromex.baselib.utils.ImageLoader

import java.io.File
import java.io.FileOutputStream
import java.util.Timer
import java.util.TimerTask

class UploadActivity : BaseMvpActivity<UploadView, UploadPresenter>(), UploadView {

    /**
     * Holds only the latest loading popup; each new upload or make replaces it, and the callbacks
     * dismiss whichever one is current.
     */
    var loadingPopup: BasePopupView? = null
    /**
     * Local file path of the latest chosen or captured photo, passed to upImage.
     */
    var realPathFromUri: String? = null
    /**
     * Only setFaceYesImgBean and setYesImgBean set this to true; every failure callback sets it
     * back to false.
     */
    var isUploaded: Boolean = false
    var photo: Bitmap? = null
    lateinit var fromType: String
    lateinit var imgUrl: String
    lateinit var id: String

    /**
     * Set by setMakeTmBean and read on each poll; while it is null, the poll ticks do nothing.
     */
    var taskId: String? = null
    var taskUrl: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_upload;
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

    override fun registerEvents() {

    }

    override fun assignViews() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // getStringExtra can return null, and toString on a null String? gives the text "null", so
        // these fields are always initialized.
        fromType = intent.getStringExtra("fromType").toString()
        id = intent.getStringExtra("id").toString()
        // Only "face" and "wish" change the title; any other fromType keeps the layout's own text.
        if (fromType == "face") {
            val tvNameTitle = findViewById<TextView>(R.id.tvNameTitle)
            tvNameTitle.text = "只需传一张照片，变身主角"
        } else if (fromType == "wish") {
            val tvNameTitle = findViewById<TextView>(R.id.tvNameTitle)
            tvNameTitle.text = "只需传一张照片，制作同款祝福"
        }
        initView()
    }

    private fun initView() {
        val btnUpdate: Button = findViewById<Button>(R.id.btnUpdate)
        btnUpdate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isUploaded is true only after an upload succeeded. Until then the button opens
                // the picker popup; afterwards it starts the make.
                if (!isUploaded) {
                    XPopup.Builder(this@UploadActivity)
                        .moveUpToKeyboard(false)
                        .asCustom(CommentPopup(this@UploadActivity))
                        .show()
                } else {
                    loadingPopup = XPopup.Builder(context)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asLoading("制作中")
                        .show()
                    // imgUrl is assigned in the same callbacks that set isUploaded to true, so
                    // it is initialized whenever this branch runs.
                    presenter.startProduction(id, imgUrl, fromType)
                }
            }
        })
        // Tapping the photo is ignored before the first upload succeeds; afterwards it reopens the
        // picker so the image can be replaced.
        val imgPhone = findViewById<ImageView>(R.id.imgPhone)
        imgPhone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isUploaded) {
                    XPopup.Builder(this@UploadActivity)
                        .moveUpToKeyboard(false)
                        .asCustom(CommentPopup(this@UploadActivity))
                        .show()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or capture leaves the current photo, path and state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Request 1111 delivers a content uri, resolved to a file path; request 2222 delivers a
        // capture, which getTakePhotoPath saves to a file.
        if (requestCode == 1111) {
            val uri = data!!.data
            // A pick without a uri has no path, so no earlier photo is sent again.
            realPathFromUri = null
            if (uri != null) {
                realPathFromUri = context.getRealPathFromURI(uri)
                com.calvelin.gallery.android.manager.ImageLoader.getInstance()
                    .load(findViewById(R.id.imgPhone), uri)
            }
            // The popup is shown only for an upload, whose answer closes it.
            if (realPathFromUri != null) {
                loadingPopup = XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading("图片上传中")
                    .show()
                presenter.upImage(realPathFromUri!!, fromType)
            }

        } else if (requestCode == 2222) {
            if (data != null) {
                // getTakePhotoPath returns "" rather than null when it cannot produce a file, so
                // this path is never null.
                realPathFromUri = getTakePhotoPath(data)
                ImageLoader.load(findViewById(R.id.imgPhone), realPathFromUri)

                loadingPopup = XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading("图片上传中")
                    .show()

                if (realPathFromUri != null) {
                    presenter.upImage(realPathFromUri!!, fromType)
                }
            }
        }
    }

    /**
     * 获取拍照图像路径
     */
    fun getTakePhotoPath(data: Intent): String {
        // Decoding the file at the uri's path comes first; the "data" extra, a Bitmap that camera
        // captures place in the extras, is used only when that decode gives null.
        var photo: Bitmap? = null
        val uri = data.data
        if (uri != null) {
            photo = BitmapFactory.decodeFile(uri.path);
        }
        if (photo == null) {
            // With no uri bitmap and no extras, there is nothing to save and the caller gets "".
            val extras = data.extras ?: return ""
            photo = extras["data"] as Bitmap?
        }
        // These are declared outside the try so the finally below can close the stream.
        val img: File
        val fos: FileOutputStream
        try {
            val dirPath = Environment.getExternalStorageDirectory().toString() + "/fiberstore_photos"
            val dir = File(dirPath)
            if (!dir.exists()) {
                // mkdir creates only the last folder, which is enough because the external storage
                // root already exists.
                dir.mkdir()
            }
            // The timestamp in milliseconds keeps each capture's file name distinct, so earlier
            // captures are not overwritten.
            val fileName = "MT" + System.currentTimeMillis().toString() + ".jpg"
            img = File(dirPath, fileName)
            fos = FileOutputStream(img)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return try {
            // The PNG format is lossless and ignores the quality argument; the method returns the
            // path only if compress did not throw.
            photo!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
            img.path
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        } finally {
            try {
                fos.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that builds the activity, the main thread. The
     * timer thread sends messages here so that queryProductStatus runs on that thread.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only messages with what equal to 1 come from the poll task; each one triggers one
            // status query for the current taskId.
            if (msg.what == 1) {
                taskId?.let {
                    presenter.queryProductStatus(it)
                }
            }
        }
    }

    private var timer: Timer? = null
    /**
     * Each call builds a fresh task, because a TimerTask cannot be scheduled twice.
     */
    private fun newTask(): TimerTask = object : TimerTask() {
        override fun run() {
            // A new Message is sent on every tick, because a message cannot be queued again while
            // it is still in use.
            val message = Message()
            message.what = 1
            handler.sendMessage(message)
        }
    }

    override fun setMakeTmBean(makeBean: MakeTmBean) {
        taskId = makeBean.taskId
        // Delay 0 and period 5000 ms: the first query runs at once, then every 5 s. A cancelled
        // Timer takes no new tasks, so each make polls on a new Timer with a new task.
        timer = Timer(true)
        timer!!.schedule(newTask(), 0, 5 * 1000)
    }

    /**
     * The result URL goes back to the caller under the key "URL" with result code 2000. finish
     * only schedules the close, so the timer cancel after it still runs and ends polling.
     */
    override fun setMakeSuccess(Url: String) {
        this.taskUrl = Url
        if (loadingPopup != null)
            loadingPopup!!.dismiss()
        var intent = Intent()
        val bundle = Bundle()
        bundle.putString("URL", this.taskUrl)
        intent.putExtras(bundle)
        setResult(2000, intent)
        finish()
        timer?.cancel()

    }

    override fun setMakeFail() {
        if (loadingPopup != null) {
            loadingPopup!!.dismiss()
        }
        // Stops polling so no further queryProductStatus calls follow a failure.
        timer?.cancel()
        isUploaded = false
        showWithIcon("制作失败，请重新上传照片")
    }

    override fun onDestroy() {
        // Polling stops with the screen, so no queryProductStatus calls outlive it.
        timer?.cancel()
        super.onDestroy()
    }


    /**
     * Resets the button text and clears isUploaded, so the next tap opens the picker instead of
     * starting a make.
     */
    override fun setNoFace() {
        if (loadingPopup != null) {
            loadingPopup!!.dismiss()
        }
        isUploaded = false
        val btnUpdate = findViewById<Button>(R.id.btnUpdate)
        btnUpdate.text = "上传照片5秒变脸"

        showWithIcon("未检测到人脸,请重新上传")
    }

    /**
     * Switches the screen to the make state: hides the label, relabels the button "开始制作" and
     * stores the uploaded URL as imgUrl for startProduction.
     */
    override fun setFaceYesImgBean(bean: ImgBean) {
        loadingPopup!!.dismiss()
        val tvNameTitle = findViewById<TextView>(R.id.tvNameTitle)
        tvNameTitle.text = ""
        val tvToust = findViewById<TextView>(R.id.tvToust)
        tvToust.text = "点击更换图片"
        val ll_lab = findViewById<LinearLayout>(R.id.ll_lab)
        ll_lab.visibility = View.GONE
        isUploaded = true
        imgUrl = bean.url.toString()
        val btnUpdate = findViewById<Button>(R.id.btnUpdate)
        btnUpdate.text = "开始制作"

        Log.e("requestBody", "上传成功")
    }

    /**
     * Closes the popup and stays in the pick state without showing a message.
     */
    override fun setFaceNoImgBean() {
        loadingPopup!!.dismiss()
        isUploaded = false
    }

    /**
     * Does the same as setFaceYesImgBean; it is the success answer for uploads outside the face
     * check.
     */
    override fun setYesImgBean(bean: ImgBean) {
        loadingPopup!!.dismiss()

        val tvNameTitle = findViewById<TextView>(R.id.tvNameTitle)
        tvNameTitle.text = ""
        val tvToust = findViewById<TextView>(R.id.tvToust)
        tvToust.text = "点击更换图片"
        val ll_lab = findViewById<LinearLayout>(R.id.ll_lab)
        ll_lab.visibility = View.GONE
        isUploaded = true
        imgUrl = bean.url.toString()
        val btnUpdate = findViewById<Button>(R.id.btnUpdate)
        btnUpdate.text = "开始制作"

        Log.e("requestBody", "上传成功")
    }

    /**
     * Uses a safe call, so it works even when no loading popup was created.
     */
    override fun setNoImgBean() {
        loadingPopup?.dismiss()
        isUploaded = false
        Log.e("requestBody", "上传失败")
    }

}
