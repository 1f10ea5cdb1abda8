/*
 * A screen that loops a template video and, on the make button, either opens an upload screen or
 * first shows a reward ad. When the upload screen returns result code 2000, the screen plays the
 * returned video instead, and the next tap downloads it to external storage. assignViews reads the
 * intent extras, starts playback, wires the button and asks the presenter for ad data, which comes
 * back through setupAdConfig. The fields adType, hasResult and resultUrl carry state between taps,
 * ad callbacks and activity results, and loadingPopup always points at the latest loading popup.
 */
package com.calvelin.gallery.android.ui.prettify

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.WindowManager

import com.jalladex.adshell.IceAdSdk
import com.jalladex.adshell.adcore.AdParams
import com.jalladex.adshell.adcore.IceAdListener
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.calvelin.gallery.android.R
import com.calvelin.gallery.android.data.entity.AdConfigBean
import com.calvelin.gallery.android.extensions.showWithIcon
import com.calvelin.gallery.android.mvp.presenter.MakePresenter
import com.calvelin.gallery.android.mvp.view.MakeView
import com.dorromex.ad.IceNormalAd
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_make.*

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import kotlin.properties.Delegates

//制作页面
class MakeActivity : BaseMvpActivity<MakeView,
        MakePresenter>(), MakeView {
    lateinit var name:String//标题
    lateinit var id:String
    lateinit var imgUrl:String//视频地址
    lateinit var fromType:String//来源
    /**
     * Decides what a tap does when ads are off: save the returned video if true, open the upload
     * screen if false.
     */
    var  hasResult:Boolean=false
    /**
     * A single reference that is replaced each time a new loading popup is built, so each dismiss
     * call closes only the most recent popup.
     */
    var loadingPopup: BasePopupView? = null
    lateinit var resultUrl:String
    var rewardVideoAd: IceNormalAd? = null
    /**
     * At 0, taps go straight to upload or save. setupAdConfig sets it to 1, and a rewarded ad
     * dismissal sets it back to 0.
     */
    var adType=0//是否开启广告
    override fun assignViews() {
        //加载
        loadingPopup = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asLoading("加载中")
         // This popup stays up until the prepared listener below runs.
         loadingPopup!!.show()
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //标题
        name=intent.getStringExtra("name").toString()
        // A missing extra does not throw here, because toString on a null String gives "null".
        id=intent.getStringExtra("id").toString()
        imgUrl=intent.getStringExtra("imgUrl").toString()
        //来源
        fromType=intent.getStringExtra("fromType").toString()
        // Only the exact value "face" picks the first label; any other value, including "null",
        // gets the second.
        if (fromType=="face"){//face变脸
            btnMake.text="上传照片5秒变脸"
        }else{
            btnMake.text="制作同款祝福"
        }
        mVideoView.setVideoURI(Uri.parse(imgUrl))
        mVideoView.seekTo(1)
        mVideoView.start()
        // 播放视频
        mVideoView.setOnCompletionListener {
            // 重新播放
            mVideoView.setVideoURI(Uri.parse(imgUrl))
            mVideoView.start()
        }
         // This listener stays registered, so it also fires for the later setVideoURI calls and
         // closes the popups shown after an ad dismissal or a returned result.
         mVideoView.setOnPreparedListener {
             loadingPopup?.dismiss()
         }
        tvTitle.text=name
        setupMakeButton()
        // The reply may change adType after the button is wired; the click listener reads adType
        // at tap time, so it sees the new value.
        presenter.getAdData()
    }
    override fun getLayoutResId(): Int = R.layout.activity_make

    override fun needImmersionBar(): Boolean = false

    override fun onPause() {
        super.onPause()
        mVideoView.pause()
    }
    override fun onStart() {
        super.onStart()
        mVideoView.start()
    }

    private fun setupMakeButton(){
        // One Intent is shared by all taps; its extras are overwritten on each upload launch.
        val intent= Intent()
        btnMake.setOnClickListener {
            if (adType==0){
            // hasResult is true only after a result of 2000 supplied a video URL. A tap then saves
            // that video. Otherwise the tap opens UploadActivity.
            if (hasResult) {
                // 保存到相册
                loadingPopup = XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading("保存中")
                loadingPopup?.show()
                saveMp4()
            } else {
                hasResult = false
                intent.putExtra("fromType",fromType)
                intent.putExtra("id",id)
                intent.setClass(context, UploadActivity::class.java)
                // Request code 1000 is not checked on return; onActivityResult looks only at the
                // result code.
                startActivityForResult(intent, 1000)
            }
            }else{
                IceAdSdk.getInstance().fetchAdConfig();
                // The ad object is created on the first ad tap and reused on later ones.
                if (rewardVideoAd == null) {
                    rewardVideoAd = IceNormalAd()
                }
                //参数builder
                val adParams = AdParams.Builder()
                    .setAdContainer(adFrament)
                    .setPlaceId("10022rewardVideoTU")
                    .build()
                rewardVideoAd!!.loadAd(
                    this,
                    adParams,
                   object :IceAdListener{
                       override fun onError() {
                           Log.e("DorroMexAdrrr", "DorroMexAd1")
                       }

                       override fun onAdShow() {
                           Log.e("DorroMexAdrrr", "DorroMexAd3")
                       }

                       override fun onAdClicked() {
                           Log.e("DorroMexAdrrr", "DorroMexAd2")
                       }

                       // Restarts the template video behind a new loading popup. The persistent
                       // prepared listener closes it.
                       override fun onAdDismiss(isReward: Boolean) {
                           loadingPopup = XPopup.Builder(context)
                               .dismissOnBackPressed(false)
                               .dismissOnTouchOutside(false)
                               .asLoading("加载中")
                           loadingPopup!!.show()
                           Log.e("DorroMexAdrrr", "DorroMexAd4")
                           mVideoView.setVideoURI(Uri.parse(imgUrl))
                           mVideoView.start()
                           mVideoView.setOnCompletionListener {
                               // 重新播放
                               mVideoView.setVideoURI(Uri.parse(imgUrl))
                               mVideoView.start()
                           }
                           // A completed reward drops adType to 0, so the next tap goes to upload.
                           // Otherwise adType stays 1 and the next tap loads another ad.
                           if (isReward){
                              adType=0
                               btnMake.text="开始制作"
                               hasResult=false
                           }else{
                               btnMake.text="看视频后免费制作"
                               hasResult=false
                               "未看完广告,无法免费制视频".showWithIcon()
                           }
                       }

                       override fun onTemplateAdRender(view: View) {
                           Log.e("DorroMexAdrrr", "DorroMexAd5")
                       }

                   }
                )
            }
        }
    }
    /**
     * The download runs on a new thread because Android rejects network calls on the main thread.
     * The success UI is posted from getFileFromServer, and any exception it throws lands in the
     * catch below.
     */
    fun saveMp4() {
        object : Thread() {
            override fun run() {
                try {
                    val file = getFileFromServer(resultUrl)
                    // 保存后发送广播通知更新数据库
                    if (file != null) sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file)
                        )

                    )
                    sleep(1000)
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread {
                        loadingPopup?.dismiss()
                        ("保存失败").showWithIcon(R.mipmap.icon_cha)
                    }
                }
            }
        }.start()
    }
    /**
     * Returns the saved file, or null when external storage is not mounted. The name is the
     * current millisecond timestamp followed by lfmf.mp4, inside an lfmf folder at the storage
     * root.
     */
    @Throws(IOException::class)
    fun getFileFromServer(path: String): File? {
        var file: File? = null
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val url = URL(path)
            val conn = url.openConnection() as HttpURLConnection
            // The 5000 ms limit applies to connecting; no read timeout is set.
            conn.connectTimeout = 5000
            val inputStream =conn.inputStream
            val dirfile = File(Environment.getExternalStorageDirectory().path + "/lfmf")
            if (!dirfile.exists()) {
                // mkdir creates only this last folder level; the storage root must already exist.
                dirfile.mkdir()
            }
            file = File(dirfile, System.currentTimeMillis().toString() + "lfmf.mp4")
            val fos = FileOutputStream(file)
            val bufferedStream = BufferedInputStream(inputStream)
            val buffer = ByteArray(1024)
            // The delegate throws if read before assignment; the loop condition assigns it before
            // each write.
            var len: Int by Delegates.notNull()
            try {
                // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte body
                // is written as 1024, 1024 and 452 bytes.
                while ((bufferedStream.read(buffer).also { len = it }) != -1) {
                    fos.write(buffer, 0, len)
                }
            } finally {
                // The streams and the connection are closed even when the copy throws, and the
                // exception still reaches saveMp4.
                fos.close()
                bufferedStream.close()
                inputStream.close()
                conn.disconnect()
            }
            // Called from saveMp4's worker thread: the screen is touched on the main thread.
            runOnUiThread {
                // A successful save closes this screen.
                finish()
                loadingPopup?.dismiss()
                ("已保存到相册,请到相册中自行查看").showWithIcon(R.mipmap.icon_gou)
            }
        }else{
            runOnUiThread {
                loadingPopup?.dismiss()
                ("保存失败").showWithIcon(R.mipmap.icon_cha)
            }
        }

        return file
    }
    override fun registerEvents() {
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //返回
        if (resultCode== 2000){
            // Shown only when a result video comes back: its prepared listener closes it.
            loadingPopup = XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading("加载中")
            loadingPopup!!.show()
            // The returned Intent must carry a URL extra; the !! throws when data or its extras
            // are null.
            resultUrl= data?.extras!!.getString("URL").toString()
            mVideoView.setVideoURI(Uri.parse(resultUrl))
            mVideoView.start()
            // 播放视频
            mVideoView.setOnCompletionListener {
                // 重新播放
                mVideoView.setVideoURI(Uri.parse(resultUrl))
                mVideoView.start()
            }
            btnMake.text="下载到相册"
            // The next tap in the no-ad branch now saves this URL instead of opening the upload
            // screen.
            hasResult=true
        }
    }

    /**
     * Only a face_ad value of 1 turns on the ad path; any other value leaves adType and the label
     * unchanged.
     */
    override fun setupAdConfig(adConfigBean: AdConfigBean) {
        if (adConfigBean.face_ad==1){
            btnMake.text="看视频后免费制作"
            adType=adConfigBean.face_ad
        }
    }

    override fun saveYesData() {
        TODO("Not yet implemented")
    }

    override fun saveNoData() {
        TODO("Not yet implemented")
    }

}
