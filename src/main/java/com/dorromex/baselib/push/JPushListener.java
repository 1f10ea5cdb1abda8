package com.dorromex.baselib.push;

import android.content.Context;

/**
 * 极光推送监听接口
 **/
public interface JPushListener {

    /**
     * 注册事件回调
     */
    void onRegister(Context context, String registrationId);

    /**
     * 点击了通知中心，打开了某个通知
     */
    void onNotifyMessageOpened(Context context, String extras);
}
