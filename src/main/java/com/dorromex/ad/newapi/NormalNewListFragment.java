/*
 * Creates a news list fragment whose arguments carry a channel id and a place id, and supplies a
 * Baidu-backed news provider built from the host activity and the fragment's place id.
 */
package com.dorromex.ad.newapi;

import android.os.Bundle;

import com.jalladex.adshell.newapi.BaseNewsProvider;
import com.jalladex.adshell.newapi.NewsListFragment;
import com.dorromex.ad.newapi.baidu.BaiDuNewsProvider;

public class NormalNewListFragment extends NewsListFragment {

    /**
     * @param placeId placeId
     * @param tabId   渠道Id
     */
    public static NormalNewListFragment newInstance(String placeId, String tabId) {
        Bundle args = new Bundle();
        args.putString("arg_channel_id", tabId);
        args.putString("arg_place_id", placeId);
        NormalNewListFragment fragment = new NormalNewListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseNewsProvider onCreateBaiDuNewsProvider() {
        // getActivity() returns null while the fragment is detached, so this should only be called
        // when the fragment is attached.
        return new BaiDuNewsProvider(getActivity(), mPlaceId);
    }


}
