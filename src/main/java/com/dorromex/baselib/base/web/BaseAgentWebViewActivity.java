package com.dorromex.baselib.base.web;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorromex.baselib.R;
import com.dorromex.baselib.base.BaseActivity;

/**
 * H5 page: loads the extra "url" in a WebView and shows the extra "title" in the toolbar (the
 * page's own title when no title is passed). Links open inside the page, and back steps back
 * through the page history before leaving.
 */
public abstract class BaseAgentWebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    protected WebView mWebView;

    private String mTitle;

    /**
     * The group the WebView is added to; null puts it in this screen's own container.
     */
    protected abstract ViewGroup getAgentWebParent();

    @Override
    public int getLayoutResId() {
        return R.layout.base_lib_activity_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void assignViews() {
        ViewGroup parent = getAgentWebParent();
        if (parent == null) {
            parent = findViewById(R.id.base_lib_web_container);
        }
        mWebView = new WebView(this);
        parent.addView(mWebView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(mTitle)) {
                    setTitle(title);
                }
            }
        });

        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void registerEvents() {

    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
