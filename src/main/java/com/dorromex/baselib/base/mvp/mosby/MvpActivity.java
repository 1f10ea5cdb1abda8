package com.dorromex.baselib.base.mvp.mosby;

import android.os.Bundle;

import com.dorromex.baselib.base.BaseActivity;

/**
 * Creates and attaches the presenter before BaseActivity.onCreate runs assignViews, so the
 * presenter can be used there; detaches and destroys it in onDestroy.
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity {

    private P mPresenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        // The subclass is its own view (BaseMvpActivity implements MvpView).
        mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        mPresenter.destroy();
        super.onDestroy();
    }
}
