// Stand-in for the Toivan MtSDK beauty renderer (not served): a plain renderer for this app's code; not the vendor's code.
package com.toivan.sdk;

import com.toivan.sdk.model.MtPixelsFormat;
import com.toivan.sdk.model.MtRotation;

/**
 * Keeps the beauty, face-shape and filter settings it is given. Rendering finds no faces, so
 * face shaping and the filter change nothing; with face beauty on, renderPixels lifts the luma
 * of the whole picture by the whiteness and brightness values. Before initRenderPixels (or after
 * destroyRenderPixels) renderPixels leaves the pixels as they are.
 */
public class MtSDK {
    private static final MtSDK INSTANCE = new MtSDK();

    public static MtSDK get() {
        return INSTANCE;
    }

    private boolean faceBeautyEnable;
    private boolean faceShapeEnable;
    private String filterName = "";
    private int filterValue;
    private int whitenessValue;
    private int blurrinessValue;
    private int precisenessValue;
    private int rosinessValue;
    private int clearnessValue;
    private int brightnessValue;
    private int eyeEnlargingValue;
    private int cheekThinningValue;
    private int cheekNarrowingValue;
    private int cheekboneThinningValue;
    private int jawboneThinningValue;
    private int templeEnlargingValue;
    private int headLesseningValue;
    private int faceLesseningValue;
    private int chinTrimmingValue;
    private int philtrumTrimmingValue;
    private int foreheadTrimmingValue;
    private int eyeSpacingTrimmingValue;
    private int eyeCornerTrimmingValue;
    private int eyeCornerEnlargingValue;
    private int noseEnlargingValue;
    private int noseThinningValue;
    private int noseApexLesseningValue;
    private int noseRootEnlargingValue;
    private int mouthTrimmingValue;
    private int mouthSmilingEnlargingValue;
    private int darkCircleRemovingValue;

    private boolean initialized;
    private MtPixelsFormat pixelsFormat;
    private int width;
    private int height;

    private MtSDK() {
    }

    /**
     * Sets up rendering of width x height frames in the given format. Rotation, mirroring and
     * the face count do not matter to this renderer.
     */
    public void initRenderPixels(MtPixelsFormat format, int width, int height, MtRotation rotation,
                                 boolean isMirror, int maxFaces) {
        this.pixelsFormat = format;
        this.width = width;
        this.height = height;
        this.initialized = true;
    }

    public void destroyRenderPixels() {
        initialized = false;
    }

    /**
     * Renders in place. With face beauty on, every luma value y becomes
     * y + (255 - y) * whiteness / 500 + (brightness - 50) * 0.4, kept within 0..255: whiteness
     * (0..100) lifts dark and mid tones by up to a fifth of the way to white, brightness moves
     * them by up to 20 levels either way around its middle of 50. Chroma is left as it is.
     */
    public void renderPixels(byte[] pixels) {
        if (!initialized || !faceBeautyEnable || pixels == null || pixelsFormat != MtPixelsFormat.NV21) {
            return;
        }
        int lumaSize = Math.min(pixels.length, width * height);
        float whiten = whitenessValue / 500f;
        float shift = (brightnessValue - 50) * 0.4f;
        for (int i = 0; i < lumaSize; i++) {
            int y = pixels[i] & 0xff;
            int lifted = Math.round(y + (255 - y) * whiten + shift);
            pixels[i] = (byte) Math.max(0, Math.min(255, lifted));
        }
    }

    public void setFaceBeautyEnable(boolean enable) {
        faceBeautyEnable = enable;
    }

    public void setFaceShapeEnable(boolean enable) {
        faceShapeEnable = enable;
    }

    /** Keeps the filter's name ("" for none) and strength. */
    public void setBeautyFilterName(String name, int value) {
        filterName = name;
        filterValue = value;
    }

    public void setWhitenessValue(int value) {
        whitenessValue = value;
    }

    public void setBlurrinessValue(int value) {
        blurrinessValue = value;
    }

    public void setPrecisenessValue(int value) {
        precisenessValue = value;
    }

    public void setRosinessValue(int value) {
        rosinessValue = value;
    }

    public void setClearnessValue(int value) {
        clearnessValue = value;
    }

    public void setBrightnessValue(int value) {
        brightnessValue = value;
    }

    public void setEyeEnlargingValue(int value) {
        eyeEnlargingValue = value;
    }

    public void setCheekThinningValue(int value) {
        cheekThinningValue = value;
    }

    public void setCheekNarrowingValue(int value) {
        cheekNarrowingValue = value;
    }

    public void setCheekboneThinningValue(int value) {
        cheekboneThinningValue = value;
    }

    public void setJawboneThinningValue(int value) {
        jawboneThinningValue = value;
    }

    public void setTempleEnlargingValue(int value) {
        templeEnlargingValue = value;
    }

    public void setHeadLesseningValue(int value) {
        headLesseningValue = value;
    }

    public void setFaceLesseningValue(int value) {
        faceLesseningValue = value;
    }

    public void setChinTrimmingValue(int value) {
        chinTrimmingValue = value;
    }

    public void setPhiltrumTrimmingValue(int value) {
        philtrumTrimmingValue = value;
    }

    public void setForeheadTrimmingValue(int value) {
        foreheadTrimmingValue = value;
    }

    public void setEyeSpacingTrimmingValue(int value) {
        eyeSpacingTrimmingValue = value;
    }

    public void setEyeCornerTrimmingValue(int value) {
        eyeCornerTrimmingValue = value;
    }

    public void setEyeCornerEnlargingValue(int value) {
        eyeCornerEnlargingValue = value;
    }

    public void setNoseEnlargingValue(int value) {
        noseEnlargingValue = value;
    }

    public void setNoseThinningValue(int value) {
        noseThinningValue = value;
    }

    public void setNoseApexLesseningValue(int value) {
        noseApexLesseningValue = value;
    }

    public void setNoseRootEnlargingValue(int value) {
        noseRootEnlargingValue = value;
    }

    public void setMouthTrimmingValue(int value) {
        mouthTrimmingValue = value;
    }

    public void setMouthSmilingEnlargingValue(int value) {
        mouthSmilingEnlargingValue = value;
    }

    public void setDarkCircleRemovingValue(int value) {
        darkCircleRemovingValue = value;
    }
}
