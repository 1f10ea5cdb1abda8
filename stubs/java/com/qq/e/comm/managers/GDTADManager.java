// Stand-in for the Tencent GDT (YLH) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * initWith always succeeds.
 */
public class GDTADManager {

    private static final GDTADManager sInstance = new GDTADManager();
    private boolean mInitialized;

    public static GDTADManager getInstance() {
        return sInstance;
    }

    public boolean initWith(Context context, String appId) {
        mInitialized = true;
        return true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }
}
