// Stand-in for the Tencent GDT (YLH) ad SDK (not served): plain ads for this app's code; not the vendor's code.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstandin.PlainAd;

/**
 * loadAD answers on the main thread: an empty position id through onNoAD, anything else with the
 * requested number of plain ad views.
 */
public class NativeExpressAD {

    private final Context mContext;
    private final String mPosId;
    private final NativeExpressADListener mListener;

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD(int count) {
        PlainAd.post(() -> {
            if (mListener == null) {
                return;
            }
            if (PlainAd.isEmptyId(mPosId)) {
                mListener.onNoAD(new AdError(-1, "position id is empty"));
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                views.add(new NativeExpressADView(mContext, mListener));
            }
            mListener.onADLoaded(views);
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onNoAD(AdError adError);
    }
}
