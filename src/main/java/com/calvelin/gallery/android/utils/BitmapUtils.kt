/*
 * Converts bitmaps to NV21 bytes with an integer RGB-to-YUV pass and converts NV21 bytes back to
 * bitmaps with the RenderScript YUV intrinsic. It also writes bitmaps to files, rotating them
 * first when asked. bitmapToNv21 reads pixels into an ARGB array and hands it to argbToNv21, which
 * fills a full-resolution Y plane followed by interleaved V/U bytes. nv21ToBitmap creates its
 * RenderScript context and allocations per call and destroys them before returning.
 */
package com.calvelin.gallery.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type
import com.blankj.utilcode.util.FileUtils
import com.calvelin.gallery.android.extensions.getCompressionFormat
import java.io.File
import java.io.FileOutputStream
import org.apache.commons.io.IOUtils

object BitmapUtils {

    /**
     * Returns null when src is null or smaller than the requested size; a larger bitmap is cropped
     * to its top-left width×height region, not scaled.
     */
    fun bitmapToNv21(src: Bitmap?, width: Int, height: Int): ByteArray? {
        var nv21: ByteArray? = null
        src?.let {
            if (src.width >= width && src.height >= height) {
                val argb = IntArray(width * height)
                // The stride equals width, so rows are packed back to back in argb, which the
                // converter walks with a single running index.
                src.getPixels(argb, 0, width, 0, 0, width, height)
                nv21 = argbToNv21(argb, width, height)
            }
        }

        return nv21
    }

    private fun argbToNv21(argb: IntArray, width: Int, height: Int): ByteArray {
        val frameSize = width * height
        var yIndex = 0
        var uvIndex = frameSize
        // The Y plane takes one byte per pixel and the chroma takes half that again; for example,
        // 4×2 gives 8 Y bytes plus 4 VU bytes, 12 in all.
        val nv21 = ByteArray(frameSize * 3 / 2)
        var r: Int
        var g: Int
        var b: Int
        var y: Int
        var u: Int
        var v: Int
        var index = 0

        for (i in 0 until height) {
            for (j in 0 until width) {
                // Each channel is masked, then shifted down; the alpha byte is never read.
                r = argb[index] and 0xff0000 shr 16
                g = argb[index] and 0xff00 shr 8
                b = argb[index] and 0xff shr 0

                // well known RGB to YUV algorithm
                y = (66 * r + 129 * g + 25 * b + 128 shr 8) + 16
                // With the y formula above, white (255,255,255) gives y = 235, and u and v both
                // come to 128 because their coefficients sum to zero.
                u = (-38 * r - 74 * g + 112 * b + 128 shr 8) + 128
                v = (112 * r - 94 * g - 18 * b + 128 shr 8) + 128

                // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                // meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                // pixel AND every other scanline.
                nv21[yIndex++] = (if (y < 0) 0 else if (y > 255) 255 else y).toByte()
                // Chroma is taken only on even rows at even running indices; for an even width
                // that means every other column. The size-1 bound keeps both writes inside the
                // array. For 4×2, row 0 writes at indices 0 and 2, filling bytes 8–11, and row 1
                // writes nothing.
                if (i % 2 == 0 && index % 2 == 0 && uvIndex < nv21.size - 1) {
                    // V comes before U in each pair, as NV21 requires.
                    nv21[uvIndex++] = (if (v < 0) 0 else if (v > 255) 255 else v).toByte()
                    nv21[uvIndex++] = (if (u < 0) 0 else if (u > 255) 255 else u).toByte()
                }
                index++
            }
        }
        return nv21
    }

    /**
     * The input allocation is a flat byte array sized to nv21.size, while the output is
     * width×height RGBA, so nv21 has to describe a frame of exactly that size.
     */
    fun nv21ToBitmap(context: Context, nv21: ByteArray, width: Int, height: Int): Bitmap? {
        val renderScript = RenderScript.create(context)
        val yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript))
        val yuvType = Type.Builder(renderScript, Element.U8(renderScript)).setX(nv21.size)
        val inAllocation = Allocation.createTyped(renderScript, yuvType.create(), Allocation.USAGE_SCRIPT)
        val rgbaType = Type.Builder(renderScript, Element.RGBA_8888(renderScript)).setX(width).setY(height)
        val outAllocation = Allocation.createTyped(renderScript, rgbaType.create(), Allocation.USAGE_SCRIPT)

        inAllocation.copyFrom(nv21)
        yuvToRgbIntrinsic.setInput(inAllocation)
        yuvToRgbIntrinsic.forEach(outAllocation)

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The RGBA output is copied into an ARGB_8888 bitmap of the same dimensions; after that,
        // the allocations, script and context are destroyed.
        outAllocation.copyTo(bitmap)
        inAllocation.destroy()
        outAllocation.destroy()
        yuvToRgbIntrinsic.destroy()
        renderScript.destroy()

        return bitmap
    }

    /**
     * Replaces any existing file and compresses at quality 90, in a format chosen from the file
     * name. A non-zero degrees value rotates a copy of the bitmap first. Exceptions are swallowed,
     * so the result stays false unless compress already returned true.
     */
    fun saveBitmapToFile(file: File, bitmap: Bitmap, degrees: Int = 0): Boolean {
        var success = false
        var fos: FileOutputStream? = null

        try {
            if (file.exists()) FileUtils.delete(file)

            fos = FileOutputStream(file)

            if (degrees == 0) {
                success = bitmap.compress(
                    getCompressionFormat(file.name),
                    90,
                    fos
                )
            } else {
                // Bitmap.createBitmap with this matrix sizes the output to the rotated bounds, so
                // 90 degrees turns a 400×300 bitmap into 300×400; the final true turns on
                // filtering.
                val matrix = Matrix().apply { postRotate(degrees.toFloat()) }

                val targetBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )

                success = targetBitmap.compress(
                    getCompressionFormat(file.name),
                    90,
                    fos
                )
            }
        } catch (e: Exception) {
            // do nothing
        } finally {
            // fos is still null when opening the stream failed, and then the flush is skipped.
            fos?.flush()
            IOUtils.closeQuietly(fos)
        }

        return success
    }

}
