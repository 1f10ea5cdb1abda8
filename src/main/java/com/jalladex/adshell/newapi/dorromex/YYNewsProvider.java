/*
 * Fetches one page of news for a channel from the ad HTTP service and hands the result to the base
 * provider's success or failure callbacks. The constructor binds the place id, which onFetchNews
 * sends along with the page, the channel id and the device uid. The request runs on the IO
 * scheduler and its result is handled on the Android main thread. There each item bean is copied
 * into a list of the model interface type before being passed on.
 */
package com.jalladex.adshell.newapi.dorromex;

import android.text.TextUtils;

import com.jalladex.adshell.http.AdHttpManager;
import com.jalladex.adshell.newapi.BaseNewsProvider;
import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;
import com.jalladex.adshell.newapi.dorromex.bean.YYNewsBean;
import com.jalladex.adshell.newapi.dorromex.bean.YYNewsItemBean;
import com.dorromex.baselib.base.http.BaseResponse;
import com.dorromex.baselib.device.DeviceUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class YYNewsProvider extends BaseNewsProvider {

    public YYNewsProvider(String placeId) {
        bindPlaceId(placeId);
    }

    @Override
    public void onFetchNews(String cid, int page, boolean isResetNews) {
        // A null or empty channel id fails at once without making any request.
        if (TextUtils.isEmpty(cid)) {
            fetchNewsFail();
            return;
        }

        Observable<BaseResponse<YYNewsBean>> observable = AdHttpManager.getInstance()
                .getAdService().fetchYYNews(page, cid, DeviceUtil.getUid(), this.mPlaceId);
        // Network work happens on the IO scheduler, and both callbacks below are delivered on the
        // main thread, so fetchNewsSuccess and fetchNewsFail run there.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<YYNewsBean>>() {
                    @Override
                    public void accept(BaseResponse<YYNewsBean> response) throws Throwable {
                        // A null response, null data or null news list is reported as a failure.
                        if (response == null || response.data == null) {
                            fetchNewsFail();
                            return;
                        }
                        List<YYNewsItemBean> itemBeans = response.data.getNewsList();
                        if (itemBeans == null) {
                            fetchNewsFail();
                            return;
                        }
                        // Copying into a new list lets List<YYNewsItemBean> be passed as
                        // List<IYYNewsModel>, since Java generics are invariant; an empty news
                        // list still goes to fetchNewsSuccess, not to the failure path.
                        List<IYYNewsModel> dataList = new ArrayList<>();
                        dataList.addAll(itemBeans);
                        // isResetNews is passed through unchanged from the caller.
                        fetchNewsSuccess(dataList, isResetNews);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Any error signalled by the request, such as a network failure, ends the
                        // same way as missing data.
                        fetchNewsFail();
                    }
                });
    }

}
