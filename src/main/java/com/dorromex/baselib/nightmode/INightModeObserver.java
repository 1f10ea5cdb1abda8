/*
 * Callback that the night-mode manager invokes with each newly set value.
 */
package com.dorromex.baselib.nightmode;

/**
 * 监听夜间模式观察者
 **/
public interface INightModeObserver {
    void onNightModeChanged(boolean isNightMode);
}
