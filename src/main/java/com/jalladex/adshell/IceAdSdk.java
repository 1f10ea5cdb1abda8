/*
 * Holds the process-wide SDK state. init stores the config and the proxy, hands the config to
 * IceAdConfigManager, then lets the proxy initialize its SDK. getIceAd and getAdConfig read back
 * what init stored, so before init they return null.
 */
package com.jalladex.adshell;

import android.app.Application;
import android.content.Context;

import com.jalladex.adshell.config.IceAdConfigManager;

/**
 * 广告sdk初始化管理类
 */
public class IceAdSdk {

    private static IceAdSdk sInstance;
    private AdSdkProxy mAdSdkProxy;
    private IceAdConfig mAdConfig;

    /**
     * Creates the single instance on the first call, taking the lock only while none exists yet.
     */
    public static IceAdSdk getInstance() {
        if (sInstance == null) {
            synchronized (IceAdSdk.class) {
                if (sInstance == null) {
                    sInstance = new IceAdSdk();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化sdk相关配置
     *
     * @param application Application
     * @param adConfig 广告基本配置
     * @param adSdkProxy 具体广告SDK的初始化方式实现类
     */
    public void init(Application application, IceAdConfig adConfig, AdSdkProxy adSdkProxy) {
        mAdSdkProxy = adSdkProxy;
        mAdConfig = adConfig;
        IceAdConfigManager.getInstance().saveAppConfig(adConfig);

        // Runs last, after the config has been stored here and saved to IceAdConfigManager.
        initSdk(application);
    }

    public void fetchAdConfig() {
        IceAdConfigManager.getInstance().fetchAdConfig();
    }

    public BaseIceAd getIceAd() {
        return mAdSdkProxy != null ? mAdSdkProxy.getIceAd() : null;
    }

    public IceAdConfig getAdConfig() {
        return mAdConfig;
    }

    private void initSdk(Context context) {
        // A null context skips proxy initialization silently, but the proxy and config stay
        // stored.
        if (context == null) {
            return;
        }

        if (mAdSdkProxy != null) {
            mAdSdkProxy.init(context);
        }
    }
}
