package com.dorromex.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorromex.baselib.R;

/**
 * Page state container. The children declared in XML are the content; the loading, error and empty
 * states are opaque layers drawn over them, so the content keeps its own visibility. It starts out
 * showing the content.
 */
public class LoadingLayout extends FrameLayout {

    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.base_lib_view_loading_layout, this);
        mLoadingView = findViewById(R.id.base_lib_loading_view);
        mErrorView = findViewById(R.id.base_lib_error_view);
        mEmptyView = findViewById(R.id.base_lib_empty_view);
    }

    public void showLoading() {
        showState(mLoadingView);
    }

    public void showError() {
        showState(mErrorView);
    }

    public void showEmpty() {
        showState(mEmptyView);
    }

    public void showContent() {
        showState(null);
    }

    /**
     * Tapping the empty layer runs the listener; null removes it.
     */
    public void setEmptyClickListener(View.OnClickListener listener) {
        mEmptyView.setOnClickListener(listener);
    }

    /**
     * Tapping the error layer runs the listener; null removes it.
     */
    public void setRetryListener(View.OnClickListener listener) {
        mErrorView.setOnClickListener(listener);
    }

    /**
     * Shows the given layer above the content and hides the other two; null shows the content.
     */
    private void showState(View state) {
        mLoadingView.setVisibility(state == mLoadingView ? VISIBLE : GONE);
        mErrorView.setVisibility(state == mErrorView ? VISIBLE : GONE);
        mEmptyView.setVisibility(state == mEmptyView ? VISIBLE : GONE);
        if (state != null) {
            // The layers are inflated before the XML children are added, so the shown one is
            // moved to the top of the drawing order.
            state.bringToFront();
        }
    }
}
