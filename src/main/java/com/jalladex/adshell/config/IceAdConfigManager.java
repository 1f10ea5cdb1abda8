/*
 * Holds the app's ad settings and the server-sent ad configuration, keyed by place ID.
 * saveAppConfig stores the app-level IceAdConfig that the ID getters read; each of those getters
 * returns an empty string until it is set. fetchAdConfig pulls the configuration over the network,
 * keeps it in mAdBean, rebuilds adPlaceHashMap from it and caches its JSON in shared preferences.
 * getAdPlace is the lookup that the other queries share. When the map is empty, it first refills
 * the map from mAdBean or, failing that, from the cached JSON, so place lookups can work before a
 * fetch finishes.
 */
package com.jalladex.adshell.config;

import android.text.TextUtils;

import com.jalladex.adshell.IceAdConfig;
import com.jalladex.adshell.IceAdConstant;
import com.jalladex.adshell.http.AdBean;
import com.jalladex.adshell.http.AdHttpManager;
import com.jalladex.adshell.newapi.BaiduChannelEnum;
import com.jalladex.adshell.utils.AdSharedPUtils;
import com.dorromex.baselib.base.http.BaseResponse;
import com.dorromex.baselib.debug.DebugLog;
import com.dorromex.baselib.utils.GsonParser;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IceAdConfigManager {

    /**
     * Shared-preferences key that fetchAdConfig writes the config JSON under and loadCacheConfig
     * reads it back from.
     */
    private static final String SP_KEY_AD_CONFIG = "sp_key_ad_config";

    private IceAdConfig mIceAdConfig;
    private static volatile IceAdConfigManager sInstance;
    /**
     * Last configuration received from the server or parsed from cache; it is the source that
     * adPlaceHashMap is built from.
     */
    private AdBean mAdBean;

    /**
     * Place ID to place config, rebuilt in full from mAdBean by convertAdBeanToHashMap.
     */
    HashMap<String, AdBean.AdPlace> adPlaceHashMap = new HashMap<>();// 广告位配置

    public static IceAdConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (IceAdConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new IceAdConfigManager();
                }
            }
        }
        return sInstance;
    }

    public void saveAppConfig(IceAdConfig iceAdConfig) {
        this.mIceAdConfig = iceAdConfig;
    }

    /**
     * False until saveAppConfig has been given a config.
     */
    public boolean isDebug() {
        return mIceAdConfig != null && mIceAdConfig.isDebug();
    }

    public String getAppName() {
        return mIceAdConfig != null ? mIceAdConfig.getAppName() : "";
    }

    public String getBaiDuAppId() {
        return mIceAdConfig != null ? mIceAdConfig.getBaiDuAppId() : "";
    }

    public String getTTAppId() {
        return mIceAdConfig != null ? mIceAdConfig.getTtAppId() : "";
    }

    public String getGdtAppId() {
        return mIceAdConfig != null ? mIceAdConfig.getGdtAppId() : "";
    }

    /**
     * On success the map is rebuilt before the JSON is cached, so lookups see the new config at
     * once. Failures are only logged, so the earlier map and cache stay in use.
     */
    public void fetchAdConfig() {
        AdHttpManager.getInstance().getAdService().fetchAdConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<AdBean>>() {
                    @Override
                    public void accept(BaseResponse<AdBean> response) throws Throwable {
                        // A response with null data is ignored and keeps the earlier config.
                        if (response != null && response.data != null) {
                            AdBean adBean = response.data;
                            mAdBean = adBean;
                            convertAdBeanToHashMap();
                            String json = GsonParser.toJson(adBean);
                            AdSharedPUtils.setValue(SP_KEY_AD_CONFIG, json);
                            DebugLog.e("DorroMexAd广告配置", "fetchConfig:" + json);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        DebugLog.e("DorroMexAd", "fetchConfig:" + throwable.getMessage());
                    }
                });
    }

    /**
     * Returns null for a null ID or an unknown ID. While the map is empty, every call retries the
     * cache load; with nothing cached, that load leaves the map empty and the result is null.
     */
    public AdBean.AdPlace getAdPlace(String placeId) {
        if (placeId == null) {
            return null;
        }
        if (adPlaceHashMap == null || adPlaceHashMap.size() == 0) {
            loadCacheConfig();
        }
        return adPlaceHashMap != null ? adPlaceHashMap.get(placeId) : null;
    }

    public String getTTGromoreAppId() {
        return mIceAdConfig != null ? mIceAdConfig.getTtGromoreAppId() : "";
    }

    /**
     * Finds the place, then returns the operation data of its first source whose type matches the
     * operation source constant. The result is null when the place is missing or no source
     * matches.
     */
    public List<AdBean.OperationData> getOperationAd(String placeId) {
        List<AdBean.OperationData> list = null;
        AdBean.AdPlace adPlaceBean = IceAdConfigManager.getInstance().getAdPlace(placeId);
        if (adPlaceBean == null) {
            DebugLog.e("DorroMexAd", "loadOperationAd no placeId for " + placeId);
            return null;
        }
        List<AdBean.AdSource> adSourceList = adPlaceBean.getAdList();
        if (adSourceList != null) {
            for (AdBean.AdSource adSource : adSourceList) {
                // Null entries are skipped, and the loop stops at the first match, so later
                // operation sources are ignored.
                if (adSource != null && TextUtils.equals(IceAdConstant.AD_SOURCE_OPERATION, adSource.getAdSource())) {
                    list = adSource.getOperationData();
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Uses the same search as getOperationAd but returns the matching source itself rather than
     * its data list.
     */
    public AdBean.AdSource getOperationSource(String placeId) {
        AdBean.AdPlace adPlaceBean = IceAdConfigManager.getInstance().getAdPlace(placeId);
        if (adPlaceBean == null) {
            DebugLog.e("DorroMexAd", "loadOperationAd no placeId for " + placeId);
            return null;
        }
        List<AdBean.AdSource> adSourceList = adPlaceBean.getAdList();
        if (adSourceList != null) {
            for (AdBean.AdSource adSource : adSourceList) {
                if (adSource != null && TextUtils.equals(IceAdConstant.AD_SOURCE_OPERATION, adSource.getAdSource())) {
                    return adSource;
                }
            }
        }
        return null;
    }

    /**
     * 判断ID对应的广告位是否开启，注意需要先拉取接口
     */
    public boolean isAdOpen(String placeId) {
        // A place counts as open if it exists in the config at all; no flag on it is checked.
        AdBean.AdPlace adPlace = getInstance().getAdPlace(placeId);
        return adPlace != null;
    }

    /**
     * A place with news type baidu gets a fixed channel list that ignores its news configs; video
     * gets one list and any other enum value gets the other. Other places use the channel list
     * from their news configs, with a built-in default when that list is empty.
     */
    public static List<AdBean.Channel> getNewsChannels(String infoPlaceId, BaiduChannelEnum channelEnum) {
        AdBean.AdPlace adPlace = getInstance().getAdPlace(infoPlaceId);
        if (adPlace == null) {
            DebugLog.e("DorroMexAd", "getNewsChannels no placeId for " + infoPlaceId);
            return null;
        }
        AdBean.NewsConfigs newsConfigs = adPlace.getNewsConfigs();
        if (TextUtils.equals("baidu", adPlace.getNewsType())) {
            // Only the VIDEO value selects this list, and each call builds a new list.
            if (BaiduChannelEnum.VIDEO == channelEnum) {
                List<AdBean.Channel> channelList = new ArrayList<>();
                channelList.add(new AdBean.Channel("推荐", "1057"));
                channelList.add(new AdBean.Channel("小品", "1062"));
                channelList.add(new AdBean.Channel("音乐", "1058"));
                channelList.add(new AdBean.Channel("搞笑", "1059"));
                channelList.add(new AdBean.Channel("影视", "1060"));
                channelList.add(new AdBean.Channel("游戏", "1067"));
                channelList.add(new AdBean.Channel("生活", "1066"));
                channelList.add(new AdBean.Channel("观天下", "1064"));
                channelList.add(new AdBean.Channel("娱乐", "1061"));
                channelList.add(new AdBean.Channel("社会", "1063"));
                return channelList;
            }

            List<AdBean.Channel> channelList = new ArrayList<>();
            channelList.add(new AdBean.Channel("推荐", "1022"));
            channelList.add(new AdBean.Channel("娱乐", "1001"));
            channelList.add(new AdBean.Channel("视频", "1057"));
            channelList.add(new AdBean.Channel("热讯", "1081"));
            channelList.add(new AdBean.Channel("健康", "1043"));
            channelList.add(new AdBean.Channel("母婴", "1042"));
            channelList.add(new AdBean.Channel("生活", "1035"));
            channelList.add(new AdBean.Channel("游戏", "1040"));
            channelList.add(new AdBean.Channel("汽车", "1007"));
            channelList.add(new AdBean.Channel("财经", "1006"));
            channelList.add(new AdBean.Channel("科技", "1013"));
            channelList.add(new AdBean.Channel("热点", "1021"));
            channelList.add(new AdBean.Channel("搞笑", "1025"));
            channelList.add(new AdBean.Channel("体育", "1002"));
            channelList.add(new AdBean.Channel("时尚", "1009"));
            channelList.add(new AdBean.Channel("女人", "1034"));
            channelList.add(new AdBean.Channel("看点", "1047"));
            channelList.add(new AdBean.Channel("动漫", "1055"));
            return channelList;
        }

        // A non-baidu place without news configs yields null.
        if (newsConfigs != null) {
            List<AdBean.Channel> channelList = newsConfigs.getChannelList();
            // A null or empty server list is replaced by eight fixed channels; a non-empty list is
            // returned as received.
            if (channelList == null || channelList.size() == 0) {
                //使用默认
                channelList = new ArrayList<>();
                channelList.add(new AdBean.Channel("推荐", "tuijian"));
                channelList.add(new AdBean.Channel("奇趣", "qiqu"));
                channelList.add(new AdBean.Channel("搞笑", "gaoxiao"));
                channelList.add(new AdBean.Channel("美食", "meishi"));
                channelList.add(new AdBean.Channel("情感", "qinggan"));
                channelList.add(new AdBean.Channel("军事", "junshi"));
                channelList.add(new AdBean.Channel("养生", "yangsheng"));
                channelList.add(new AdBean.Channel("历史", "lishi"));
                return channelList;
            }
            return channelList;
        }
        return null;
    }

    /**
     * Reads the cached JSON only when nothing is in memory. The map is rebuilt either way, so an
     * in-memory config whose map was emptied gets its places back.
     */
    private void loadCacheConfig() {
        if (mAdBean == null) {
            String cacheJson = AdSharedPUtils.getValue(SP_KEY_AD_CONFIG, "");
            DebugLog.e("DorroMexAd", "cacheJson1:" + cacheJson);
            if (!TextUtils.isEmpty(cacheJson)) {
                // Any config parsed from cache stays in mAdBean, so later calls skip the
                // preferences read.
                mAdBean = GsonParser.parserObjectFromJson(cacheJson, AdBean.class);
            }
        }
        convertAdBeanToHashMap();
    }

    /**
     * Leaves the map as it is when there is no config.
     */
    private void convertAdBeanToHashMap() {
        if (mAdBean != null) {
            if (adPlaceHashMap == null) {
                adPlaceHashMap = new HashMap<>();
            }
            // Cleared first so places dropped by a newer config do not linger.
            adPlaceHashMap.clear();
            if (mAdBean.getAdPlaces() != null) {
                for (AdBean.AdPlace adPlace : mAdBean.getAdPlaces()) {
                    if (adPlace != null) {
                        // If two places share an ID, the later one in the list replaces the
                        // earlier one.
                        adPlaceHashMap.put(adPlace.getPlaceId(), adPlace);
                    }
                }
            }
        }
    }
}
