// Stand-in for the Pangle (CSJ) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;

    public enum RitScenes {
        HOME_OPEN_BONUS
    }
}
