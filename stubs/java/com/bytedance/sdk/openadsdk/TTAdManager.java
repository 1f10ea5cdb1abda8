// Stand-in for the Pangle (CSJ) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
