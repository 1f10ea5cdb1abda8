/*
 * Initializes the mediation ad SDK once per process with a config built from the app id and name.
 * The config includes the fixed privacy settings, the device Android ID as publisher device id,
 * and user segment data. sInit becomes true only after initialize returns without throwing, so a
 * failed attempt leaves it false and a later init call tries again.
 */
package com.dorromex.ad.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTPrivacyConfig;
import com.bytedance.msdk.api.UserInfoForSegment;

import java.util.HashMap;
import java.util.Map;

public class TTAdManagerHolder {
    /**
     * True only after a successful initialize.
     */
    private static boolean sInit;

    public static boolean isInit() {
        return sInit;
    }

    /**
     * Repeated calls after success do nothing.
     */
    public static void init(Context applicationContext, String msdkName, String msdkAppId) {
        doInit(applicationContext, msdkName, msdkAppId);
    }

    public static void initUnitySdkBanner(Activity activity) {
        // Separate from init; calls straight into the SDK, whatever the value of sInit.
        TTMediationAdSdk.initUnityForBanner(activity);
    }

    private static void doInit(Context context, String msdkName, String msdkAppId) {
        if (!sInit) {
            try {
                TTMediationAdSdk.initialize(context, buildConfig(context, msdkName, msdkAppId));
                // Set after the call, so an exception leaves it false.
                sInit = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static TTAdConfig buildConfig(Context context, String msdkName, String msdkAppId) {
        TTAdConfig.Builder builder = new TTAdConfig.Builder();

        // Segment values are fixed literals, the same on every device.
        UserInfoForSegment userInfoForSegment = new UserInfoForSegment();
        userInfoForSegment.setUserId("msdk demo");
        userInfoForSegment.setGender("male");
        userInfoForSegment.setChannel("msdk channel");
        userInfoForSegment.setSubChannel("msdk sub channel");
        userInfoForSegment.setAge(999);
        userInfoForSegment.setUserValueGroup("msdk demo user value group");
        Map<String, String> userInfoForSegmentCustom = new HashMap<>();
        userInfoForSegmentCustom.put("aaaa", "test111");
        userInfoForSegmentCustom.put("bbbb", "test222");
        userInfoForSegment.setCustomInfos(userInfoForSegmentCustom);

        // The downloader network types and title bar theme are passed to the SDK as given.
        return builder.appId(msdkAppId)
                .appName(msdkName)
                .openAdnTest(false)
                .isPanglePaid(false)
                .setPublisherDid(getAndroidId(context))
                .openDebugLog(false)
                .usePangleTextureView(true)
                .setPangleTitleBarTheme(1)
                .allowPangleShowNotify(true)
                .allowPangleShowPageWhenScreenLock(true)
                .setPangleDirectDownloadNetworkType(4, 5, 3)
                .needPangleClearTaskReset()
                .setUserInfoForSegment(userInfoForSegment)
                .setPrivacyConfig(privacyConfig)
                .build();
    }

    /**
     * Turns off personalized ads and stops the SDK from reading phone state or location.
     */
    public static TTPrivacyConfig privacyConfig = new TTPrivacyConfig() {

        @Override
        public boolean isLimitPersonalAds() {
            return true;//false:开启个性化推荐广告，系统默认开启；true:关闭个性化推荐广告
        }

        @Override
        public boolean isCanUsePhoneState() {
            return false;//true:允许穿山甲SDK在初始化时读取手机信息；默认false，不读取
        }

        @Override
        public boolean isCanUseLocation() {
            return false;//true:允许穿山甲SDK获取地理位置；默认false，不获取
        }
    };

    /**
     * Returns null if reading the setting throws.
     */
    public static String getAndroidId(Context context) {
        String androidId;
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            androidId = null;
        }
        return androidId;
    }

}
