package com.calvelin.gallery.android;

import android.graphics.Bitmap;
import android.renderscript.Allocation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RenderScript has no host implementation under Robolectric (its allocations stay empty): with
 * YuvToRgb, this shadow runs the beautify editor's YUV-to-RGB step in Java on the bytes the editor
 * hands it, so its renders carry real pixels. Named in robolectric.properties.
 */
@Implements(Allocation.class)
public class YuvAllocation {
    byte[] bytes;
    int[] colors;

    @Implementation
    protected void copyFrom(byte[] data) {
        bytes = data.clone();
    }

    @Implementation
    protected void copyTo(Bitmap bitmap) {
        bitmap.setPixels(colors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
