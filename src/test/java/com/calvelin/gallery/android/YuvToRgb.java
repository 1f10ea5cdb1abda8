/*
 * Shadows the YUV-to-RGB intrinsic. setInput keeps the input allocation, and forEach reads its
 * NV21 bytes from the YuvAllocation shadow and stores one colour per output pixel in the output's
 * shadow, where copyTo later writes them into a bitmap.
 */
package com.calvelin.gallery.android;

import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicYuvToRGB;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The YUV-to-RGB intrinsic in Java (NV21, BT.601, studio range), from one YuvAllocation into
 * another, since RenderScript has no host implementation under Robolectric. Named in
 * robolectric.properties.
 */
@Implements(ScriptIntrinsicYuvToRGB.class)
public class YuvToRgb {
    private Allocation input;

    @Implementation
    protected void setInput(Allocation allocation) {
        input = allocation;
    }

    @Implementation
    protected void forEach(Allocation output) {
        byte[] nv21 = ((YuvAllocation) Shadow.extract(input)).bytes;
        int width = output.getType().getX();
        int height = output.getType().getY();
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // For example, Y=16 with U=V=128 gives 0 on every channel (black); Y=235 gives
                // c=65262, and (65262+128)>>8 is 255 (white).
                int c = 298 * ((nv21[y * width + x] & 0xff) - 16);
                // The VU plane starts after width*height luma bytes, with one V,U pair per 2x2
                // block. For width 4, pixel (3,1) reads V at 8+0+2=10 and U at 11.
                int vu = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[vu] & 0xff) - 128;
                int u = (nv21[vu + 1] & 0xff) - 128;
                colors[y * width + x] = Color.rgb(clamp((c + 409 * v + 128) >> 8),
                        clamp((c - 100 * u - 208 * v + 128) >> 8), clamp((c + 516 * u + 128) >> 8));
            }
        }
        ((YuvAllocation) Shadow.extract(output)).colors = colors;
    }

    /**
     * Keeps each channel in 0..255, since the sums can go below 0 or above 255.
     */
    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
