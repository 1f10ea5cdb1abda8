// Stand-in for the Toivan MtSDK beauty renderer (not served): a plain renderer for this app's code; not the vendor's code.
package com.toivan.sdk.model;

/**
 * Layout of the pixel arrays handed to MtSDK.renderPixels.
 */
public enum MtPixelsFormat {
    /** Full-size luma plane followed by interleaved V/U at quarter size. */
    NV21
}
