/*
 * Drives a photo beautify editor: it keeps the source bitmap and a PrettifyFlow of the current
 * beauty, face-shape and filter settings, and pushes those settings into MtSDK before rendering.
 * User input arrives through selectAction and onParamsChanged, which write into currentFlow and
 * the SDK. generateBitmap then converts the source to NV21, renders it with the SDK's current
 * state and hands the result to the view. Each committed change is snapshotted onto an undo stack
 * addressed by stackIndex, and backOffFlow and forwardFlow restore a snapshot and replay it into
 * the SDK. setBitmap must run before any render, reset or save.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.orhanobut.logger.Logger
import com.toivan.sdk.MtSDK
import com.toivan.sdk.model.MtPixelsFormat
import com.toivan.sdk.model.MtRotation
import com.calvelin.gallery.android.data.constant.UriConstant
import com.calvelin.gallery.android.data.entity.PrettifyActionItem
import com.calvelin.gallery.android.data.entity.PrettifyFlow
import com.calvelin.gallery.android.data.enum_.MtFilter
import com.calvelin.gallery.android.mvp.view.PhotoPrettifyView
import com.calvelin.gallery.android.utils.BitmapUtils
import com.calvelin.gallery.android.utils.RxUtils
import com.dorromex.baselib.base.mvp.BasePresenter
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.util.Date
import java.util.Stack
import java.util.concurrent.atomic.AtomicInteger

class PhotoPrettifyPresenter : BasePresenter<PhotoPrettifyView>() {

    /**
     * The item last passed to selectAction; saveProgress reads its id to decide which setting a
     * slider value belongs to, and with no item selected it only sets actionId to 0.
     */
    var currentAction: PrettifyActionItem? = null

    /**
     * Live settings being edited; selectAction and saveProgress mutate it in place, and undo, redo
     * or reset replace the whole reference.
     */
    var currentFlow = PrettifyFlow()
    /**
     * History of settings snapshots. Entry 0 is always an empty PrettifyFlow, added in init and
     * again by resetStack, so undo can return to the unedited photo.
     */
    private val stack = Stack<PrettifyFlow>()
    /**
     * Position of the snapshot currentFlow was taken from or restored from; it ranges from 0 to
     * stackCount() - 1.
     */
    private var stackIndex = AtomicInteger(0)

    //原图
    private var bitmap: Bitmap? = null

    //原图原始宽高
    private var previewWidth = 0
    /**
     * Width and height are captured once in setBitmap and drive both the NV21 conversion and the
     * SDK render setup.
     */
    private var previewHeight = 0

    //美化后图片
    private var prettifyBitmap: Bitmap? = null

    /**
     * Set after the first render so MtSDK.initRenderPixels runs only once per presenter; later
     * renders reuse the first set of dimensions.
     */
    private var isInit = false

    init {
        // Gives the stack its base entry so stackIndex 0 is valid before any edit.
        stack.add(PrettifyFlow())
    }

    /**
     * 处理传入的bitmap
     */
    fun setBitmap(bit: Bitmap) {
        // Stores the caller's bitmap itself; detachView recycles it later, so the caller should
        // not keep using it after detach.
        bitmap = bit
        previewWidth = bitmap!!.width
        previewHeight = bitmap!!.height
    }

    /**
     * 选择美化选项，进行美化或者刷新进度条
     */
    fun selectAction(item: PrettifyActionItem, autoRefresh: Boolean = false) {
        // Stored first so saveProgress and the filter branch can read the id later.
        currentAction = item
        // Becomes true only for ids that change the picture on their own: 100, 200 or 300 turning
        // an active group off, or any filter pick from 301 to 317. Slider ids only load their
        // stored value.
        var action = false
        when (item.id) {
            100 -> {
                // Toggling base beauty off happens only when it is on; if it is already off,
                // action stays false, so nothing is rendered or recorded.
                if (currentFlow.faceBeautyEnable) {
                    currentFlow.faceBeautyEnable = false
                    MtSDK.get().setFaceBeautyEnable(false)
                    currentFlow.actionId = 100
                    action = true
                }
            }
            101 -> {
                ifViewAttached {
                    // Slider ids push the value already kept in currentFlow to the view and the
                    // SDK, so the slider shows what the render is using. Nothing is added to
                    // history until onParamsChanged.
                    it.refreshProgress(currentFlow.whitenessValue)
                }
                MtSDK.get().setWhitenessValue(currentFlow.whitenessValue)
            }
            102 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.blurrinessValue)
                }
                MtSDK.get().setBlurrinessValue(currentFlow.blurrinessValue)
            }
            103 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.precisenessValue)
                }
                MtSDK.get().setPrecisenessValue(currentFlow.precisenessValue)
            }
            104 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.rosinessValue)
                }
                MtSDK.get().setRosinessValue(currentFlow.rosinessValue)
            }
            105 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.clearnessValue)
                }
                MtSDK.get().setClearnessValue(currentFlow.clearnessValue)
            }
            106 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.brightnessValue)
                }
                MtSDK.get().setBrightnessValue(currentFlow.brightnessValue)
            }
            200 -> {
                // Same disable-once rule as id 100, but for the face-shape group.
                if (currentFlow.faceShapeEnable) {
                    currentFlow.actionId = 200
                    currentFlow.faceShapeEnable = false
                    MtSDK.get().setFaceShapeEnable(false)
                    action = true
                }
            }
            201 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.eyeEnlargingValue)
                }
                MtSDK.get().setEyeEnlargingValue(currentFlow.eyeEnlargingValue)
            }
            202 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.cheekThinningValue)
                }
                MtSDK.get().setCheekThinningValue(currentFlow.cheekThinningValue)
            }
            203 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.cheekNarrowingValue)
                }
                MtSDK.get().setCheekNarrowingValue(currentFlow.cheekNarrowingValue)
            }
            204 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.cheekboneThinningValue)
                }
                MtSDK.get().setCheekboneThinningValue(currentFlow.cheekboneThinningValue)
            }
            205 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.jawboneThinningValue)
                }
                MtSDK.get().setJawboneThinningValue(currentFlow.jawboneThinningValue)
            }
            206 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.templeEnlargingValue)
                }
                MtSDK.get().setTempleEnlargingValue(currentFlow.templeEnlargingValue)
            }
            207 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.headLesseningValue)
                }
                MtSDK.get().setHeadLesseningValue(currentFlow.headLesseningValue)
            }
            208 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.faceLesseningValue)
                }
                MtSDK.get().setFaceLesseningValue(currentFlow.faceLesseningValue)
            }
            209 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.chinTrimmingValue)
                }
                MtSDK.get().setChinTrimmingValue(currentFlow.chinTrimmingValue)
            }
            210 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.philtrumTrimmingValue)
                }
                MtSDK.get().setPhiltrumTrimmingValue(currentFlow.philtrumTrimmingValue)
            }
            211 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.foreheadTrimmingValue)
                }
                MtSDK.get().setForeheadTrimmingValue(currentFlow.foreheadTrimmingValue)
            }
            212 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.eyeSpacingTrimmingValue)
                }
                MtSDK.get().setEyeSpacingTrimmingValue(currentFlow.eyeSpacingTrimmingValue)
            }
            213 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.eyeCornerTrimmingValue)
                }
                MtSDK.get().setEyeCornerTrimmingValue(currentFlow.eyeCornerTrimmingValue)
            }
            214 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.eyeCornerEnlargingValue)
                }
                MtSDK.get().setEyeCornerEnlargingValue(currentFlow.eyeCornerEnlargingValue)
            }
            215 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.noseEnlargingValue)
                }
                MtSDK.get().setNoseEnlargingValue(currentFlow.noseEnlargingValue)
            }
            216 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.noseThinningValue)
                }
                MtSDK.get().setNoseThinningValue(currentFlow.noseThinningValue)
            }
            217 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.noseApexLesseningValue)
                }
                MtSDK.get().setNoseApexLesseningValue(currentFlow.noseApexLesseningValue)
            }
            218 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.noseRootEnlargingValue)
                }
                MtSDK.get().setNoseRootEnlargingValue(currentFlow.noseRootEnlargingValue)
            }
            219 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.mouthTrimmingValue)
                }
                MtSDK.get().setMouthTrimmingValue(currentFlow.mouthTrimmingValue)
            }
            220 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.mouthSmilingEnlargingValue)
                }
                MtSDK.get().setMouthSmilingEnlargingValue(currentFlow.mouthSmilingEnlargingValue)
            }
            221 -> {
                ifViewAttached {
                    it.refreshProgress(currentFlow.darkCircleRemovingValue)
                }
                MtSDK.get().setDarkCircleRemovingValue(currentFlow.darkCircleRemovingValue)
            }
            300 -> {
                // Id 300 clears the filter: the SDK gets the NONE filter at strength 0, and
                // currentFlow records it as disabled.
                if (currentFlow.filterEnable) {
                    MtSDK.get().setBeautyFilterName(MtFilter.NONE.value, 0)
                    currentFlow.filterName = MtFilter.NONE.value
                    currentFlow.filterEnable = false
                    currentFlow.actionId = 300
                    action = true
                }
            }
            in 301..317 -> {
                // Any id from 301 to 317 is mapped to an MtFilter, and the filter is applied at
                // the strength already stored in filterValue. For example, switching from one
                // filter to another keeps the previous strength.
                val filter = MtFilter.valueOfCode(currentAction!!.id)
                MtSDK.get().setBeautyFilterName(filter.value, currentFlow.filterValue)
                ifViewAttached {
                    it.refreshProgress(currentFlow.filterValue)
                }
                currentFlow.filterName = filter.value
                currentFlow.filterEnable = true
                currentFlow.actionId = item.id
                action = true
            }
        }

        //更新sdk
        if (101 <= item.id && item.id < 200) {
            // Choosing any id in 101..199 or 201..299 also switches its group on, in both
            // currentFlow and the SDK, so adjusting a slider re-enables a group that 100 or 200
            // turned off.
            currentFlow.faceBeautyEnable = true
            MtSDK.get().setFaceBeautyEnable(true)
        } else if (201 <= item.id && item.id < 300) {
            currentFlow.faceShapeEnable = true
            MtSDK.get().setFaceShapeEnable(true)
        }

        ifViewAttached {
            // The view is told the selection even when nothing changed, so its highlighted item
            // follows the user.
            it.onActionSelected(item.id)
        }

        // Rendering and snapshotting happen only if this call changed the picture and the caller
        // asked for it. Otherwise the change stays only in currentFlow and the SDK until the next
        // committed step.
        if (action && autoRefresh) {
            generateBitmap(Utils.getApp())
            updateIndex()
        }
    }

    private fun saveProgress(progress: Int) {
        // The history entry records which control produced it, and refreshNavigator passes that id
        // to the view; it is 0 when nothing is selected.
        currentFlow.actionId = currentAction?.id ?: 0
        // Each slider id writes progress into its own currentFlow field and into the matching SDK
        // setter. For example, id 202 with progress 40 sets cheekThinningValue to 40 and calls
        // setCheekThinningValue(40).
        when (currentAction?.id) {
            //基础美颜
            100 -> {
                currentFlow.faceBeautyEnable = false
                MtSDK.get().setFaceBeautyEnable(false)
            }
            //美白
            101 -> {
                currentFlow.whitenessValue = progress
                MtSDK.get().setWhitenessValue(progress)
            }
            //磨皮
            102 -> {
                currentFlow.blurrinessValue = progress
                MtSDK.get().setBlurrinessValue(progress)
            }
            //精细
            103 -> {
                currentFlow.precisenessValue = progress
                MtSDK.get().setPrecisenessValue(progress)
            }
            //红润
            104 -> {
                currentFlow.rosinessValue = progress
                MtSDK.get().setRosinessValue(progress)
            }
            //清晰
            105 -> {
                currentFlow.clearnessValue = progress
                MtSDK.get().setClearnessValue(progress)
            }
            //亮度
            106 -> {
                currentFlow.brightnessValue = progress
                MtSDK.get().setBrightnessValue(progress)
            }
            //基础美型
            200 -> {
                currentFlow.faceShapeEnable = false
                MtSDK.get().setFaceShapeEnable(false)
            }
            //大眼
            201 -> {
                currentFlow.eyeEnlargingValue = progress
                MtSDK.get().setEyeEnlargingValue(progress)
            }
            //瘦脸
            202 -> {
                currentFlow.cheekThinningValue = progress
                MtSDK.get().setCheekThinningValue(progress)
            }
            //窄脸
            203 -> {
                currentFlow.cheekNarrowingValue = progress
                MtSDK.get().setCheekNarrowingValue(progress)
            }
            //瘦颧骨
            204 -> {
                currentFlow.cheekboneThinningValue = progress
                MtSDK.get().setCheekboneThinningValue(progress)
            }
            //瘦下颌骨
            205 -> {
                currentFlow.jawboneThinningValue = progress
                MtSDK.get().setJawboneThinningValue(progress)
            }
            //大额宽
            206 -> {
                currentFlow.templeEnlargingValue = progress
                MtSDK.get().setTempleEnlargingValue(progress)
            }
            //小头
            207 -> {
                currentFlow.headLesseningValue = progress
                MtSDK.get().setHeadLesseningValue(progress)
            }
            //瘦脸型
            208 -> {
                currentFlow.faceLesseningValue = progress
                MtSDK.get().setFaceLesseningValue(progress)
            }
            //下巴修剪
            209 -> {
                currentFlow.chinTrimmingValue = progress
                MtSDK.get().setChinTrimmingValue(progress)
            }
            //人中修剪
            210 -> {
                currentFlow.philtrumTrimmingValue = progress
                MtSDK.get().setPhiltrumTrimmingValue(progress)
            }
            //额头修剪
            211 -> {
                currentFlow.foreheadTrimmingValue = progress
                MtSDK.get().setForeheadTrimmingValue(progress)
            }
            //眼睛间距修剪
            212 -> {
                currentFlow.eyeSpacingTrimmingValue = progress
                MtSDK.get().setEyeSpacingTrimmingValue(progress)
            }
            //眼睛修剪
            213 -> {
                currentFlow.eyeCornerTrimmingValue = progress
                MtSDK.get().setEyeCornerTrimmingValue(progress)
            }
            //眼角放大
            214 -> {
                currentFlow.eyeCornerEnlargingValue = progress
                MtSDK.get().setEyeCornerEnlargingValue(progress)
            }
            //鼻子放大
            215 -> {
                currentFlow.noseEnlargingValue = progress
                MtSDK.get().setNoseEnlargingValue(progress)
            }
            //鼻头收小
            216 -> {
                currentFlow.noseThinningValue = progress
                MtSDK.get().setNoseThinningValue(progress)
            }
            //鼻尖收小
            217 -> {
                currentFlow.noseApexLesseningValue = progress
                MtSDK.get().setNoseApexLesseningValue(progress)
            }
            //鼻根放大
            218 -> {
                currentFlow.noseRootEnlargingValue = progress
                MtSDK.get().setNoseRootEnlargingValue(progress)
            }
            //口型修剪
            219 -> {
                currentFlow.mouthTrimmingValue = progress
                MtSDK.get().setMouthTrimmingValue(progress)
            }
            //皱嘴放大
            220 -> {
                currentFlow.mouthSmilingEnlargingValue = progress
                MtSDK.get().setMouthSmilingEnlargingValue(progress)
            }
            //消除黑眼圈
            221 -> {
                currentFlow.darkCircleRemovingValue = progress
                MtSDK.get().setDarkCircleRemovingValue(progress)
            }
            //滤镜
            300 -> {
                // Here 300 unconditionally clears the filter, unlike selectAction, which clears it
                // only if it was enabled.
                MtSDK.get().setBeautyFilterName(MtFilter.NONE.value, 0)
                currentFlow.filterName = MtFilter.NONE.value
                currentFlow.filterEnable = false
            }
            in 301..317 -> {
                // For filters, progress is the strength: it is stored in filterValue and reapplied
                // together with the filter name.
                val filter = MtFilter.valueOfCode(currentAction!!.id)
                currentFlow.filterName = filter.value
                currentFlow.filterValue = progress
                currentFlow.filterEnable = true
                MtSDK.get().setBeautyFilterName(filter.value, progress)
            }
        }

        //更新sdk
        if (currentAction?.id in 101 until 200) {
            // Mirrors the group-enable rule in selectAction, so saving a slider value also turns
            // its group on.
            currentFlow.faceBeautyEnable = true
            MtSDK.get().setFaceBeautyEnable(true)
        } else if (currentAction?.id in 201 until 300) {
            currentFlow.faceShapeEnable = true
            MtSDK.get().setFaceShapeEnable(true)
        }
    }

    /**
     * 调整美颜参数
     */
    fun onParamsChanged(context: Context, progress: Int) {
        // Order matters: the SDK must hold the new value before generateBitmap renders, and
        // updateIndex must run after saveProgress so the snapshot contains it.
        saveProgress(progress)
        generateBitmap(context)
        updateIndex()
    }

    private fun updateIndex() {
        // A new edit made after undo discards the redo branch. Example: stack size 5 and
        // stackIndex 2 removes entries 4 and 3, leaving size 3.
        if (stackIndex.get() != stackCount() - 1) {
            // 丢弃当前位置之后的flow
            for (i in stack.size - 1 downTo stackIndex.get() + 1) {
                stack.removeAt(i)
            }
        }
        // The index is set to the current size before the push, so it points at the entry about to
        // be added; from size 3 it becomes 3, and the stack grows to 4.
        stackIndex.set(stackCount())
        // Pushes copy() rather than the live currentFlow reference, because currentFlow keeps
        // being mutated by later edits.
        stack.add(currentFlow.copy())
        refreshNavigator()
    }

    /**
     * 根据flow参数生成bitmap，然后设置给显示控件
     */
    private fun generateBitmap(context: Context) {
        Logger.d("根据参数生成bitmap：$currentFlow")
        // The previous prettified bitmap is recycled before the new render starts, so changeBitmap
        // and saveBitmap do nothing until the new result arrives.
        recyclePrettifyBitmap()
        addDisposable(
            Observable.create<Bitmap> {
                // The source bitmap is converted on each render, so every render starts from the
                // original pixels with the SDK's current settings and effects do not stack up. The
                // !! throws if setBitmap was never called.
                val nv21Data = BitmapUtils.bitmapToNv21(bitmap, previewWidth, previewHeight)!!
                // The render works on a separate array; the result is converted from copyData
                // after renderPixels, so the output reflects whatever renderPixels leaves in that
                // array.
                val copyData = ByteArray(nv21Data.size)
                System.arraycopy(nv21Data, 0, copyData, 0, nv21Data.size)

                if (!isInit) {
                    // Sets up the SDK for NV21 frames of the stored size with no rotation. This
                    // happens only on the first render because of isInit.
                    MtSDK.get().initRenderPixels(
                        MtPixelsFormat.NV21,
                        previewWidth,
                        previewHeight,
                        MtRotation.CLOCKWISE_0,
                        false,
                        1
                    )
                }
                isInit = true
                MtSDK.get().renderPixels(copyData)
                val result = BitmapUtils.nv21ToBitmap(Utils.getApp(), copyData, previewWidth, previewHeight)
                // Emits a single bitmap and completes, so each generateBitmap call yields at most
                // one view refresh.
                it.onNext(result)
                it.onComplete()
            }.compose(RxUtils.compose())
                .subscribe {
                    // Keeps a mutable ARGB_8888 copy for saving and comparison; the emitted bitmap
                    // itself goes to the view, so the presenter and the view do not share one
                    // instance.
                    prettifyBitmap = it.copy(Bitmap.Config.ARGB_8888, true)
                    ifViewAttached { view ->
                        view.refreshBitmap(it)
                    }
                }
        )
    }

    /**
     * 根据flow参数，更新SDK状态
     */
    private fun refreshMtSDK() {
        // Replays every stored value into the SDK. Undo, redo and reset replace currentFlow
        // wholesale, and the SDK otherwise keeps settings from the abandoned state.
        currentFlow.let {

            MtSDK.get().setFaceBeautyEnable(it.faceBeautyEnable)
            MtSDK.get().setWhitenessValue(it.whitenessValue)
            MtSDK.get().setBlurrinessValue(it.blurrinessValue)
            MtSDK.get().setPrecisenessValue(it.precisenessValue)
            MtSDK.get().setRosinessValue(it.rosinessValue)
            MtSDK.get().setClearnessValue(it.clearnessValue)
            MtSDK.get().setBrightnessValue(it.brightnessValue)

            MtSDK.get().setFaceShapeEnable(it.faceShapeEnable)
            MtSDK.get().setEyeEnlargingValue(it.eyeEnlargingValue)
            MtSDK.get().setCheekThinningValue(it.cheekThinningValue)
            MtSDK.get().setCheekNarrowingValue(it.cheekNarrowingValue)
            MtSDK.get().setCheekboneThinningValue(it.cheekboneThinningValue)
            MtSDK.get().setJawboneThinningValue(it.jawboneThinningValue)
            MtSDK.get().setTempleEnlargingValue(it.templeEnlargingValue)
            MtSDK.get().setHeadLesseningValue(it.headLesseningValue)
            MtSDK.get().setFaceLesseningValue(it.faceLesseningValue)
            MtSDK.get().setChinTrimmingValue(it.chinTrimmingValue)
            MtSDK.get().setPhiltrumTrimmingValue(it.philtrumTrimmingValue)
            MtSDK.get().setForeheadTrimmingValue(it.foreheadTrimmingValue)
            MtSDK.get().setEyeCornerEnlargingValue(it.eyeCornerEnlargingValue)
            MtSDK.get().setEyeSpacingTrimmingValue(it.eyeSpacingTrimmingValue)
            MtSDK.get().setEyeCornerTrimmingValue(it.eyeCornerTrimmingValue)
            MtSDK.get().setNoseEnlargingValue(it.noseEnlargingValue)
            MtSDK.get().setNoseThinningValue(it.noseThinningValue)
            MtSDK.get().setNoseApexLesseningValue(it.noseApexLesseningValue)
            MtSDK.get().setNoseRootEnlargingValue(it.noseRootEnlargingValue)
            MtSDK.get().setMouthTrimmingValue(it.mouthTrimmingValue)
            MtSDK.get().setMouthSmilingEnlargingValue(it.mouthSmilingEnlargingValue)
            MtSDK.get().setDarkCircleRemovingValue(it.darkCircleRemovingValue)

            // A disabled filter is sent as an empty name with strength 0, not as the stored name,
            // so filterValue survives while the filter is off.
            if (it.filterEnable) {
                MtSDK.get().setBeautyFilterName(it.filterName, it.filterValue)
            } else {
                MtSDK.get().setBeautyFilterName("", 0)
            }
        }
    }

    /**
     * 返回上一步操作
     */
    fun backOffFlow() {
        // Stops at the base entry. Example: with 3 entries at index 2, two calls reach index 0 and
        // a third returns early.
        if (stackIndex.get() <= 0) return
        // currentFlow becomes a copy of the stored entry, so later changes leave the history alone.
        currentFlow = stack[stackIndex.decrementAndGet()].copy()
        // The SDK must be refreshed before generateBitmap, because the render reads SDK state, not
        // currentFlow.
        refreshMtSDK()
        refreshNavigator()
        generateBitmap(Utils.getApp())
    }

    /**
     * 前进到下一步操作
     */
    fun forwardFlow() {
        // Stops at the newest entry; redo is possible only after an undo that has not been
        // overwritten by updateIndex.
        if (stackIndex.get() >= stackCount() - 1) return
        currentFlow = stack[stackIndex.incrementAndGet()].copy()
        refreshMtSDK()
        refreshNavigator()
        generateBitmap(Utils.getApp())
    }

    /**
     * 重置栈信息,显示原图
     */
    fun resetStack() {
        // Restores the init state: a single empty entry at index 0 and a fresh currentFlow.
        // refreshMtSDK then pushes the all-default flow into the SDK.
        stack.clear()
        currentFlow = PrettifyFlow()
        stack.add(PrettifyFlow())
        stackIndex.set(0)
        refreshMtSDK()
        refreshNavigator()
        ifViewAttached {
            it.reset()
            // Shows a copy of the original instead of re-rendering, so the view never holds the
            // presenter's source bitmap, which detachView recycles.
            it.refreshBitmap(bitmap!!.copy(Bitmap.Config.ARGB_8888, true))
            // Here the prettified bitmap is recycled only inside the attached-view block.
            recyclePrettifyBitmap()
        }
    }

    /**
     * 查看原图、美化后图片
     */
    fun changeBitmap(origin: Boolean) {
        // Both bitmaps must be live; between the recycle at the start of generateBitmap and its
        // result arriving, prettifyBitmap is null and this call does nothing.
        if (bitmap == null || bitmap!!.isRecycled) return
        if (prettifyBitmap == null || prettifyBitmap!!.isRecycled) return

        if (origin) {
            ifViewAttached {
                // The view always receives a fresh copy, so recycling the presenter's bitmaps
                // later does not touch what the view displays.
                it.refreshBitmap(bitmap!!.copy(Bitmap.Config.ARGB_8888, true))
            }
        } else {
            ifViewAttached {
                it.refreshBitmap(prettifyBitmap!!.copy(Bitmap.Config.ARGB_8888, true))
            }
        }
    }

    fun saveBitmap() {
        // Saving needs a live prettified result; if nothing has been rendered yet, the call does
        // nothing and no dialog appears.
        if (prettifyBitmap != null && !prettifyBitmap!!.isRecycled) {
            ifViewAttached {
                it.showProgressDialog()
            }
            addDisposable(
                Observable.create<Boolean> {
                    // The file name is the current time down to milliseconds, with a .jpg
                    // extension, in UriConstant.dcimDir, so saves made in separate milliseconds do
                    // not collide.
                    val file = File(
                        UriConstant.dcimDir,
                        "${TimeUtils.date2String(Date(), "yyyyMMddHHmmssSSS")}.jpg"
                    )
                    // Writes the live prettifyBitmap instance, which a render started meanwhile
                    // would recycle through recyclePrettifyBitmap.
                    val saved = BitmapUtils.saveBitmapToFile(file, prettifyBitmap!!)
                    if (saved) {
                        // The scan runs only on a successful save, and it targets the new file.
                        MediaScannerConnection.scanFile(Utils.getApp(), arrayOf(file.absolutePath), null, null)
                    }
                    it.onNext(saved)
                    it.onComplete()
                }.compose(RxUtils.compose())
                    .subscribe({ saved ->
                        ifViewAttached {
                            it.hideProgressDialog()
                            ToastUtils.showShort(if (saved) "保存成功" else "保存失败")
                        }
                    }, {
                        ifViewAttached {
                            it.hideProgressDialog()
                            ToastUtils.showShort("保存失败")
                        }
                    })
            )
        }
    }

    override fun detachView() {
        // Both bitmaps are recycled before the base class detaches, so any later call that
        // dereferences bitmap, such as getPrettifyBitmap or resetStack, throws.
        recyclePrettifyBitmap()
        recycleBitmap()
        super.detachView()
    }

    /**
     * Returns the prettified result when it is live, otherwise the original; the caller gets the
     * presenter's own instance, not a copy.
     */
    fun getPrettifyBitmap(): Bitmap {
        if (prettifyBitmap != null && !prettifyBitmap!!.isRecycled) {
            return prettifyBitmap!!
        }
        // Throws if setBitmap was never called or after detachView.
        return bitmap!!
    }

    private fun recyclePrettifyBitmap() {
        prettifyBitmap?.recycle()
        prettifyBitmap = null
    }

    private fun recycleBitmap() {
        bitmap?.recycle()
        bitmap = null
    }

    /**
     * Tells the view whether undo and redo are possible and which action produced the current
     * state.
     */
    private fun refreshNavigator() {
        Logger.d("当前栈位置:${stackIndex}，栈数量：${stackCount()}")
        ifViewAttached {
            // Undo is enabled when index > 0 and there are at least 2 entries; redo when index <
            // count - 1. Example: 3 entries at index 2 gives undo true and redo false, and at
            // index 0 gives undo false and redo true.
            it.refreshNavigator(stackIndex.get() > 0 && stackCount() > 1, stackIndex.get() < stackCount() - 1, currentFlow.actionId)
        }
    }

    /**
     * Public so callers can read the history size; it is never below 1, because init and
     * resetStack each add a base entry.
     */
    fun stackCount(): Int {
        return stack.size
    }
}
