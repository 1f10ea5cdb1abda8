/*
 * Starts three ad SDKs (the Bytedance open ad SDK, GDT, and GroMore mediation through
 * TTAdManagerHolder) and hands out IceNormalAd as the ad factory. Every app ID and the debug flag
 * are read from the IceAdConfigManager singleton, so it must be filled before init runs. Each
 * initializer returns quietly on a null context instead of throwing.
 */
package com.dorromex.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jalladex.adshell.AdSdkProxy;
import com.jalladex.adshell.BaseIceAd;
import com.jalladex.adshell.config.IceAdConfigManager;
import com.qq.e.comm.managers.GDTADManager;
import com.dorromex.ad.util.TTAdManagerHolder;

/**
 * @Description: 常规广告SDK初始化（穿山甲、广点通、穿山甲聚合）
 */
public class IceNormalAdSdk implements AdSdkProxy{

    @Override
    public void init(Context context) {
        // The three initializers run independently, and a skipped one does not stop the others.
        // The ad classes check each SDK's own initialized state before loading.
        initTT(context);
        initGDT(context);
        initTTGromore(context);
    }

    @Override
    public BaseIceAd getIceAd() {
        return new IceNormalAd();
    }

    /**
     * 初始化穿山甲聚合广告
     */
    private static void initTTGromore(Context context) {
        // GroMore is also skipped when its app ID is empty, while the other two SDKs check only
        // the context.
        if (context == null || TextUtils.isEmpty(IceAdConfigManager.getInstance().getTTGromoreAppId())) {
            Log.d("穿山甲聚合广告", "初始化异常：" + context + null + "--");
            return;
        }
            TTAdManagerHolder.init(context, IceAdConfigManager.getInstance().getAppName(), IceAdConfigManager.getInstance().getTTGromoreAppId());
    }


    private static void initTT(Context context) {
        if (context == null) {
            return;
        }
        // Init is asynchronous and the callback only logs. TtVideoAd checks
        // TTAdSdk.isInitSuccess() before each load, so a failed or unfinished init shows up there
        // as load errors.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(IceAdConfigManager.getInstance().getTTAppId())
                .useTextureView(true)//使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(IceAdConfigManager.getInstance().isDebug()) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                Log.d("TTAdsdk", "init success");
            }

            @Override
            public void fail(int code, String msg) {
                Log.d("TTAdsdk", "init fail message : " + msg + ",code " + code);

            }
        });
    }

    private static void initGDT(Context context) {
        if (context == null) {
            return;
        }
        // GdtVideoAd checks GDTADManager's isInitialized() before each load, so if this call is
        // skipped, GDT ads report errors.
        GDTADManager.getInstance().initWith(context, IceAdConfigManager.getInstance().getGdtAppId());
    }

}
