/*
 * Central point for JPush state. It holds one listener that receives registration and
 * notification-open events from the receiver and the click activity, and keeps a copy of the
 * registration id in shared preferences. It also uploads an id to the server on request and starts
 * or stops push through the SDK. getRegId prefers the SDK's current id and falls back to the
 * stored copy when the SDK returns an empty one.
 */
package com.dorromex.baselib.push;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dorromex.baselib.BaseApplication;
import com.dorromex.baselib.base.http.BaseResponse;
import com.dorromex.baselib.http.CommonHttpManager;
import com.dorromex.baselib.utils.BaseLibSharedPUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 极光推送管理者
 **/
public class JPushManager {
    private static final String SP_KEY_PUSH_REG_ID = "sp_key_push_reg_id";

    private static JPushManager sInstance;
    /**
     * Only one listener is kept: a later registerPushListener replaces the earlier one, and
     * passing null stops forwarding.
     */
    private JPushListener mJPushListener;

    public static JPushManager getsInstance() {
        if (sInstance == null) {
            synchronized (JPushManager.class) {
                if (sInstance == null) {
                    sInstance = new JPushManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 上报用户注册ID到服务端
     */
    public void uploadRegId(String regId) {
        // Runs the request on the io scheduler and returns at once; both the response and any
        // error are received and ignored, so nothing is retried.
        CommonHttpManager.getInstance().getHttpService().uploadPushUser(regId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Throwable {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {

                    }
                });
    }

    /**
     * 注册极光监听
     */
    public void registerPushListener(JPushListener listener) {
        this.mJPushListener = listener;
    }

    /**
     * 获取极光推送RegId
     */
    public String getRegId() {
        String regId = JPushInterface.getRegistrationID(BaseApplication.getApplication());
        //极光 RegistrationId 为空时，使用本地记录的 register 获取到的 RegistrationId
        return TextUtils.isEmpty(regId) ? BaseLibSharedPUtils.getValue(SP_KEY_PUSH_REG_ID,"") : regId;
    }

    public void handleRegister(Context context, String registrationId) {
        // A null id is not stored, but the listener is still called with it.
        if (registrationId != null){//记录 register 获取到的 RegistrationId
            BaseLibSharedPUtils.setValue(SP_KEY_PUSH_REG_ID,registrationId);
        }
        if (mJPushListener != null) {
            mJPushListener.onRegister(context, registrationId);
        }
    }

    public void handleNotifyMessageOpened(Context context, String extras) {
        if (mJPushListener != null) {
            mJPushListener.onNotifyMessageOpened(context,extras);
        }
    }

    /**
     * 停止推送
     */
    public void stopPush() {
        // Both toggles check the current state first, so calling stopPush twice, or openPush while
        // push is running, makes no SDK call.
        if (isOpen()){
            JPushInterface.stopPush(BaseApplication.getApplication());
        }
    }
    /**
     * 开启推送
     */
    public void openPush() {
        if (!isOpen()){
            JPushInterface.resumePush(BaseApplication.getApplication());
        }
    }

    /**
     * 是否开启推送
     */
    public boolean isOpen() {
        return !JPushInterface.isPushStopped(BaseApplication.getApplication());
    }
}
