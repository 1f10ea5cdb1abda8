// Stand-in for the Pangle (CSJ) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
