/*
 * Screen with no layout that is launched when a user taps a JPush notification. onCreate takes the
 * payload from the intent's data URI or, failing that, from the JMessageExtra string extra, and
 * parses it as JSON. It then hands the extras string to JPushManager's listener, reports the open
 * to JPush with the message id and platform byte, and finishes. An empty payload or a JSON error
 * returns early without calling finish.
 */
package com.dorromex.baselib.push;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dorromex.baselib.INoProguard;
import com.dorromex.baselib.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户点击极光通知跳转页
 */
public class JPushClickReceiverActivity extends BaseActivity implements INoProguard {

    /**
     * JSON keys read from the notification payload.
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    private static final String TAG = "OpenClickActivity";

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void assignViews() {

    }

    @Override
    public void registerEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleOpenClick();
    }

    /**
     * 处理点击事件
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");
        String data = null;
        if (getIntent() != null && getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        // The data URI wins when present; the extra is read only when the URI is missing or empty.
        if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w(TAG, "msg content is " + data);

        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);

            String messageID = jsonObject.optString(KEY_MSGID);
            // The int is cast to byte, so a value of 200 becomes -56; a missing key gives 0, which
            // getPushSDKName maps to jpush.
            byte romType = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            String title = jsonObject.optString(KEY_TITLE);
            String content = jsonObject.optString(KEY_CONTENT);
            String extras = jsonObject.optString(KEY_EXTRAS);


            String myLog = "msgId:" + String.valueOf(messageID) + "\n"
                    + "title:" + String.valueOf(title) + "\n"
                    + "content:" + String.valueOf(content) + "\n"
                    + "extras:" + String.valueOf(extras) + "\n"
                    + "platform:" + getPushSDKName(romType);
            // The listener receives the extras string the same way as for an open reported through
            // JPushCustomMessageReceiver.
            JPushManager.getsInstance().handleNotifyMessageOpened(this,extras);
            JPushInterface.reportNotificationOpened(this, messageID, romType);
            finish();
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }
    }


    /**
     * Maps the platform byte to a name; for example 2 gives huawei, while 7 or any other unlisted
     * value gives jpush.
     */
    private String getPushSDKName(byte type) {
        String name;
        switch (type) {
            case 3:
                name = "meizu";break;
            case 2:
                name = "huawei";break;
            case 1:
                name = "xiaomi";break;
            case 4:
                name = "oppo";break;
            case 5:
                name = "vivo";break;
            case 6:
                name = "asus";break;
            case 8:
                name = "fcm";break;
            default:
                name = "jpush";break;
        }
        return name;
    }
}
