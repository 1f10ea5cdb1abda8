// Stand-in for the Baidu mobads SDK (not served): plain ads and news items for this app's code; not the vendor's code.
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface NativeResponse {

    void handleClick(View view);

    void registerViewForInteraction(View view, AdInteractionListener listener);

    interface AdInteractionListener {
        void onADExposed();

        void onAdClick();

        void onAdUnionClick();

        void onADExposureFailed(int reason);

        void onADStatusChanged();
    }
}
