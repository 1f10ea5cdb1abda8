/*
 * Web view activity that gives null as the agent web view's parent container.
 */
package com.dorromex.ad.web;

import android.view.ViewGroup;

import com.dorromex.baselib.base.web.BaseAgentWebViewActivity;

public class YYAdH5Activity extends BaseAgentWebViewActivity {
    @Override
    protected ViewGroup getAgentWebParent() {
        return null;
    }
}
