/*
 * Detects when the whole app goes to the background and comes back, so a listener can show a
 * hot-start splash ad on return. registerLifeCycle stores the place id and listener, then hooks
 * Activity lifecycle callbacks on the application returned by BaseApplication.getApplication(),
 * which is only set once BaseApplication.onCreate has run. appCount, isRunInBackground and
 * leaveAppTime are shared between the stop and start callbacks. On return, onBack2App is called
 * only if the started activity is not white-listed and the time away is longer than the place's
 * configured interval.
 */
package com.dorromex.ad.simplead;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalladex.adshell.config.IceAdConfigManager;
import com.jalladex.adshell.http.AdBean;
import com.dorromex.baselib.BaseApplication;

import java.util.List;

/**
 * @description : 简单的热启广告
 */
public class SimpleHotSplashAd {

    /**
     * Activities started but not yet stopped; during in-app navigation the next activity starts
     * before the previous one stops, so this only reaches zero when none is visible.
     */
    private int appCount;

    /**
     * Set when the count hits zero and cleared by the next start, so the return check runs once
     * per trip to the background.
     */
    private boolean isRunInBackground;

    /**
     * Wall-clock milliseconds of the last drop to zero, read by isSplashConfigPass.
     */
    private long leaveAppTime;

    private String mPlaceId;

    private SimpleHotSplashAd.IHotSplashListener iHotSplashListener;

    public void registerLifeCycle(String placeId, SimpleHotSplashAd.IHotSplashListener listener) {
        mPlaceId = placeId;
        iHotSplashListener = listener;
        BaseApplication.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counted before the flag check, so on return the count goes from 0 to 1.
                appCount++;
                if (isRunInBackground) {
                    isRunInBackground = false;
                    // White list first: a white-listed or null activity skips the config lookup
                    // and no ad is requested.
                    if (!isBack2AppWhiteList(activity) && isSplashConfigPass()) {
                        back2App(activity);
                    }

                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;
                // Zero means the last visible activity stopped: record the time and notify the
                // listener with that activity.
                if (appCount == 0) {
                    isRunInBackground = true;
                    leaveAppTime = System.currentTimeMillis();
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 热启配置是否符合展示广告条件
     */
    private boolean isSplashConfigPass() {
        AdBean.AdPlace adPlace = IceAdConfigManager.getInstance().getAdPlace(mPlaceId);
        if (adPlace != null) {
            // The interval is multiplied by 1000 to compare with milliseconds, e.g. an interval of
            // 30 gives 30000, so 45000 ms away passes and 20000 ms does not.
            float intervalTime = adPlace.getIntervalTime() * 1000.0F;
            if (System.currentTimeMillis() - leaveAppTime > intervalTime) {
                return true;
            }
        }
        // No ad place config for mPlaceId means no ad on return.
        return false;
    }

    /**
     * Activity是否在返回白名单中
     */
    private boolean isBack2AppWhiteList(Activity activity) {
        if (activity == null) return true;
        List<String> whiteList = null;
        if (iHotSplashListener != null) {
            whiteList = iHotSplashListener.activityWhiteList();
        }
        if (whiteList != null) {
            for (String className : whiteList) {
                // Compares simple class names only, so an entry must match without its package.
                if (TextUtils.equals(activity.getClass().getSimpleName(), className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回App
     */
    private void back2App(Activity activity) {
        if (iHotSplashListener != null) {
            iHotSplashListener.onBack2App(activity);
        }
    }

    private void leaveApp(Activity activity) {
        if (iHotSplashListener != null) {
            iHotSplashListener.onLeaveApp(activity);
        }
    }


    /**
     * Supplies the white list and receives the leave and return events together with the activity
     * involved.
     */
    public interface IHotSplashListener {
        List<String> activityWhiteList();

        void onBack2App(Activity topActivity);

        void onLeaveApp(Activity topActivity);

    }

}
