/*
 * Keeps the night-mode flag in shared preferences and sends changes to registered observers.
 * setNightMode stores the value and then notifies the observers, while isNightMode reads the
 * stored value on each call, defaulting to false. The instance is created lazily on first access.
 */
package com.dorromex.baselib.nightmode;

import com.dorromex.baselib.utils.BaseLibSharedPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 夜间模式管理者
 **/
public class NightModeManager {

    private static final String SP_KEY_NIGHT = "sp_key_night_mode";

    private static NightModeManager sInstance;
    /**
     * Each observer appears at most once, since register skips one that is already present.
     */
    private List<INightModeObserver> observers = new ArrayList<>();

    public static NightModeManager getsInstance() {
        if (sInstance == null) {
            synchronized (NightModeManager.class) {
                if (sInstance == null) {
                    sInstance = new NightModeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册夜间模式观察者
     */
    public void registerNightModeObserver(INightModeObserver observer) {
        if (observer == null) {
            return;
        }
        if (observers != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * 取消注册夜间模式观察者
     */
    public void unRegisterNightModeObserver(INightModeObserver observer) {
        if (observer == null) {
            return;
        }
        if (observers != null && observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    private void handleNightModeChange(boolean isNightMode) {
        if (observers != null) {
            // Observers run synchronously on the thread that called setNightMode, in the order
            // they registered.
            for (INightModeObserver observer : observers) {
                observer.onNightModeChanged(isNightMode);
            }
        }
    }

    /**
     * 是否夜间模式
     */
    public boolean isNightMode() {
        return BaseLibSharedPUtils.getValue(SP_KEY_NIGHT, false);
    }

    /**
     * 设置 是否夜间模式
     */
    public void setNightMode(boolean isNight) {
        // Writing before notifying means an observer that queries isNightMode sees the new value.
        BaseLibSharedPUtils.setValue(SP_KEY_NIGHT, isNight);
        handleNightModeChange(isNight);
    }
}
