/*
 * Records a statistic event in two ways: it sends the event to a server as an encrypted JSON body
 * and logs its name with the Umeng analytics agent. uploadEvent wraps one builder into a payload
 * of the form {"common": device and app fields, "data": [event entries]}. createCommonJsonObject
 * and createEventArray build those two parts, and AesUtils encrypts the payload's text. The
 * request runs on the io scheduler, and nothing acts on its response or error. Both helpers catch
 * their own exceptions and return what they built up to that point.
 */
package com.dorromex.baselib.statistic;

import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.dorromex.baselib.BaseApplication;
import com.dorromex.baselib.base.http.BaseResponse;
import com.dorromex.baselib.debug.DebugLog;
import com.dorromex.baselib.device.DeviceUtil;
import com.dorromex.baselib.e.AesUtils;
import com.dorromex.baselib.http.CommonHttpManager;
import com.dorromex.baselib.utils.PackageUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticUtils {

    /**
     * Returns without logging when the application object is not yet available or the id is null
     * or empty, so callers need no checks of their own.
     */
    public static void onUMengEvent(String eventId) {
        if (BaseApplication.getApplication() == null) {
            return;
        }
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        DebugLog.e("Statistic", "event:" + eventId);
        MobclickAgent.onEvent(BaseApplication.getApplication(), eventId);
    }

    /**
     * An event with no name is dropped before anything is sent or logged.
     */
    public static void uploadEvent(StaticBuilder builder) {
        if (builder == null || TextUtils.isEmpty(builder.getEventName())) {
            return;
        }
        // createEventArray takes a list of builders, so this list is built for it and holds just
        // this one builder.
        List<StaticBuilder> builders = new ArrayList<>();
        builders.add(builder);
        try {
            JSONObject data = new JSONObject();
            JSONObject common = createCommonJsonObject();
            if (common != null) {
                data.put("common", common);
            }
            JSONArray dataArray = createEventArray(builders);
            if (dataArray != null) {
                data.put("data", dataArray);
            }
            // For an event named feedback_submit with param type=1, the encrypted text looks like
            // {"common":{"cid":...},"data":[{"event":"feedback_submit","params":{"type":"1"}}]}.
            String encryptData = AesUtils.encrypt(data.toString());
            // Both callbacks are empty, so a failed upload is neither retried nor reported, and
            // the caller gets no result.
            CommonHttpManager.getInstance().getHttpService()
                    .uploadEvent(encryptData)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponse<Object>>() {
                        @Override
                        public void accept(BaseResponse<Object> objectBaseResponse) throws Throwable {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Throwable {

                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits after the try block, so the Umeng event is still logged when building,
        // encrypting or sending the upload threw.
        onUMengEvent(builder.getEventName());
    }

    /**
     * Missing channels become "unknown" and other missing values become empty strings. If a call
     * throws part way, for example when the application is null, the object holds only the fields
     * put before the throw.
     */
    private static JSONObject createCommonJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            String channel = PackageUtils.getChannel(BaseApplication.getApplication());
            String oriChannel = PackageUtils.getOriginChannel(BaseApplication.getApplication());
            String packageName = PackageUtils.getPackageName(BaseApplication.getApplication());
            String versionName = BaseApplication.getApplication().getVersionName();
            String versionCode = String.valueOf(BaseApplication.getApplication().getVersionCode());
            String os = String.valueOf(Build.VERSION.SDK_INT);
            String brand = Build.BRAND != null ? Build.BRAND : "unknown";
            String androidId = DeviceUtil.getUid();
            String v_os = String.valueOf(Build.VERSION.SDK_INT);
            // cid takes the origin channel and n_cid the current channel.
            jsonObject.put("cid", oriChannel == null ? "unknown" : oriChannel);
            jsonObject.put("n_cid", channel == null ? "unknown" : channel);
            jsonObject.put("pg", packageName == null ? "" : packageName);
            jsonObject.put("v_name", versionName == null ? "" : versionName);
            jsonObject.put("v_code", versionCode == null ? "" : versionCode);
            jsonObject.put("os", os == null ? "" : os);
            jsonObject.put("v_os", v_os == null ? "" : v_os);
            jsonObject.put("brand", brand == null ? "" : brand);
            jsonObject.put("uid", androidId == null ? "" : androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Turns each named builder into {"event": name, "params": {...}}. Null or unnamed builders are
     * skipped, params is left out when the map is null, and null keys or values are dropped. An
     * exception stops the loop but keeps the entries already added.
     */
    private static JSONArray createEventArray(List<StaticBuilder> builders) {
        JSONArray jsonArray = new JSONArray();
        if (builders == null) {
            return jsonArray;
        }
        try {
            for (StaticBuilder builder : builders) {
                if(builder == null || TextUtils.isEmpty(builder.getEventName())){
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("event", builder.getEventName());
                JSONObject paramsObject;
                if(builder.getParams() != null) {
                    paramsObject = new JSONObject();
                    for(Map.Entry<String,String> entry : builder.getParams().entrySet()){
                        if(entry.getKey() != null && entry.getValue() != null) {
                            paramsObject.put(entry.getKey(), entry.getValue());
                        }
                    }
                    jsonObject.put("params", paramsObject);
                }
                jsonArray.put(jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonArray;
    }

}
