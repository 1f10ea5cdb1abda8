// Stand-in for the Baidu mobads SDK (not served): plain ads and news items for this app's code; not the vendor's code.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import adstandin.PlainAd;

/**
 * Shows a feed ad as a plain ad once its data is set; clicks are left to the owner.
 */
public class FeedNativeView extends FrameLayout {

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        removeAllViews();
        PlainAd.dress(this, "百度", null, null, null, null);
    }
}
