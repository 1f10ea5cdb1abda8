/*
 * Holds one set of photo prettify settings: skin smoothing and tone values, a group of face-shape
 * adjustments and a color filter, each group with its own enable flag, plus an actionId. The
 * settings pass through a Parcel by writing every field in one fixed order in writeToParcel and
 * reading them back in that same order in the CREATOR companion. clone gives a field-by-field copy
 * of the whole set.
 */
package com.calvelin.gallery.android.data.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * PrettifyFlow
 * des:美化参数
 */
data class PrettifyFlow(
    /**
     * 是否开启美肤
     */
    var faceBeautyEnable: Boolean = false,

    /**
     * 美白
     */
    var whitenessValue: Int = 70,

    /**
     * 磨皮
     */
    var blurrinessValue: Int = 70,

    /**
     * 磨皮精细度
     */
    var precisenessValue: Int = 0,

    /**
     * 红润
     */
    var rosinessValue: Int = 40,

    /**
     * 人脸清晰度
     */
    var clearnessValue: Int = 60,

    /**
     * 人脸亮度
     */
    var brightnessValue: Int = 50,


    /**
     * 是否开启微整形
     */
    var faceShapeEnable: Boolean = false,

    /**
     * 大眼
     */
    var eyeEnlargingValue: Int = 60,

    /**
     * 瘦脸
     */
    var cheekThinningValue: Int = 60,

    /**
     * 小脸
     */
    var cheekNarrowingValue: Int = 20,

    /**
     * 瘦颧骨
     */
    var cheekboneThinningValue: Int = 0,

    /**
     * 瘦下颚骨
     */
    var jawboneThinningValue: Int = 0,

    /**
     * 拉颞骨
     */
    var templeEnlargingValue: Int = 0,

    /**
     * 缩小头型
     */
    var headLesseningValue: Int = 0,

    /**
     * 瘦脸型
     */
    var faceLesseningValue: Int = 0,

    /**
     * 下巴
     */
    var chinTrimmingValue: Int = 50,

    /**
     * 缩人中
     */
    var philtrumTrimmingValue: Int = 50,

    /**
     * 额头
     */
    var foreheadTrimmingValue: Int = 50,

    /**
     * 眼角
     */
    var eyeCornerTrimmingValue: Int = 50,

    /**
     * 眼距
     */
    var eyeSpacingTrimmingValue: Int = 50,

    /**
     * 长眼角
     */
    var eyeCornerEnlargingValue: Int = 0,

    /**
     * 鼻子
     */
    var noseEnlargingValue: Int = 50,

    /**
     * 瘦鼻
     */
    var noseThinningValue: Int = 50,

    /**
     * 缩鼻头
     */
    var noseApexLesseningValue: Int = 0,

    /**
     * 增加鼻梁
     */
    var noseRootEnlargingValue: Int = 0,

    /**
     * 嘴巴
     */
    var mouthTrimmingValue: Int = 50,

    /**
     * 微笑嘴角
     */
    var mouthSmilingEnlargingValue: Int = 0,

    /**
     * 去黑眼圈
     */
    var darkCircleRemovingValue: Int = 0,


    /**
     * 是否开启滤镜
     */
    var filterEnable: Boolean = false,

    /**
     * 颜色滤镜
     */
    var filterName: String = "",

    /**
     * 滤镜强度
     */
    var filterValue: Int = 100,

    var actionId: Int = 0,
) : Parcelable, Cloneable {

    /**
     * Object.clone copies each field. Every field is a primitive or an immutable String, so the
     * copy and the original can be changed independently. The result is typed Any, so callers must
     * cast it back to PrettifyFlow.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Returns 0 because only ints and one string are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The sequence of writes below is the whole Parcel format. createFromParcel must read the same
     * types in the same order, or every value after the first mismatch shifts into the wrong
     * field. Any new field must be added at the same position in both methods. flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Each Boolean is stored as an Int, 1 or 0. The reader treats any nonzero value as
            // true, so a stored 1 becomes true again.
            writeInt(if (faceBeautyEnable) 1 else 0)
            writeInt(whitenessValue)
            writeInt(blurrinessValue)
            writeInt(precisenessValue)
            writeInt(rosinessValue)
            writeInt(clearnessValue)
            writeInt(brightnessValue)
            writeInt(if (faceShapeEnable) 1 else 0)
            writeInt(eyeEnlargingValue)
            writeInt(cheekThinningValue)
            writeInt(cheekNarrowingValue)
            writeInt(cheekboneThinningValue)
            writeInt(jawboneThinningValue)
            writeInt(templeEnlargingValue)
            writeInt(headLesseningValue)
            writeInt(faceLesseningValue)
            writeInt(chinTrimmingValue)
            writeInt(philtrumTrimmingValue)
            writeInt(foreheadTrimmingValue)
            writeInt(eyeCornerTrimmingValue)
            writeInt(eyeSpacingTrimmingValue)
            writeInt(eyeCornerEnlargingValue)
            writeInt(noseEnlargingValue)
            writeInt(noseThinningValue)
            writeInt(noseApexLesseningValue)
            writeInt(noseRootEnlargingValue)
            writeInt(mouthTrimmingValue)
            writeInt(mouthSmilingEnlargingValue)
            writeInt(darkCircleRemovingValue)
            writeInt(if (filterEnable) 1 else 0)
            // filterName is declared non-null, so a String is always written here. The reader's !!
            // depends on that and throws if the Parcel holds null at this position.
            writeString(filterName)
            writeInt(filterValue)
            writeInt(actionId)
        }
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when it rebuilds Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<PrettifyFlow> {
        override fun createFromParcel(source: Parcel): PrettifyFlow {
            return source.run {
                // Kotlin evaluates named arguments in the order they are written at the call site.
                // That makes the readInt calls run top to bottom, matching writeToParcel's order.
                // Reordering these lines would change which value each field receives, even though
                // every argument keeps its name.
                PrettifyFlow(
                    faceBeautyEnable = readInt() != 0,
                    whitenessValue = readInt(),
                    blurrinessValue = readInt(),
                    precisenessValue = readInt(),
                    rosinessValue = readInt(),
                    clearnessValue = readInt(),
                    brightnessValue = readInt(),
                    faceShapeEnable = readInt() != 0,
                    eyeEnlargingValue = readInt(),
                    cheekThinningValue = readInt(),
                    cheekNarrowingValue = readInt(),
                    cheekboneThinningValue = readInt(),
                    jawboneThinningValue = readInt(),
                    templeEnlargingValue = readInt(),
                    headLesseningValue = readInt(),
                    faceLesseningValue = readInt(),
                    chinTrimmingValue = readInt(),
                    philtrumTrimmingValue = readInt(),
                    foreheadTrimmingValue = readInt(),
                    eyeCornerTrimmingValue = readInt(),
                    eyeSpacingTrimmingValue = readInt(),
                    eyeCornerEnlargingValue = readInt(),
                    noseEnlargingValue = readInt(),
                    noseThinningValue = readInt(),
                    noseApexLesseningValue = readInt(),
                    noseRootEnlargingValue = readInt(),
                    mouthTrimmingValue = readInt(),
                    mouthSmilingEnlargingValue = readInt(),
                    darkCircleRemovingValue = readInt(),
                    filterEnable = readInt() != 0,
                    filterName = readString()!!,
                    filterValue = readInt(),
                    actionId = readInt()
                )
            }
        }

        /**
         * Returns an array of nulls of the requested size. The framework fills in the elements
         * when it unparcels an array of PrettifyFlow.
         */
        override fun newArray(size: Int): Array<out PrettifyFlow?> {
            return arrayOfNulls(size)
        }
    }
}
