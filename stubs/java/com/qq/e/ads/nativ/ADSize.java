// Stand-in for the Tencent GDT (YLH) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.qq.e.ads.nativ;

/**
 * Requested ad size; the plain ads take the container's size instead.
 */
public class ADSize {

    public ADSize(int width, int height) {
    }
}
