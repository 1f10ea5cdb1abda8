/*
 * MVP activity base that builds its presenter by reflection from the class's second generic
 * argument and implements the view's progress and state methods. One LoadingDialog is held at a
 * time and hidden on stop; the state methods switch a LoadingLayout with id loadingLayout when the
 * content has one.
 */
package com.dorromex.baselib.base.mvp;

import com.dorromex.baselib.R;
import com.dorromex.baselib.base.mvp.mosby.MvpActivity;
import com.dorromex.baselib.base.mvp.mosby.MvpPresenter;
import com.dorromex.baselib.base.mvp.mosby.MvpView;
import com.dorromex.baselib.view.LoadingDialog;
import com.dorromex.baselib.view.LoadingLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> implements MvpView {

    private LoadingDialog loadingDialog;

    @Override
    protected void onStop() {
        hideProgressDialog();
        super.onStop();
    }

    @Override
    public P createPresenter() {
        P presenter = null;
        try {
            // Needs this class's direct superclass to be parameterized: for class LoginActivity
            // extends BaseMvpActivity<LoginView, LoginPresenter>, types is [LoginView,
            // LoginPresenter], index 1 gives the presenter class, and that class needs an
            // accessible no-argument constructor.
            Type superClass = getClass().getGenericSuperclass();
            Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
            Class<P> presenterClass = (Class<P>) types[1];
            presenter = presenterClass.newInstance();
        } catch (Exception e) {
            // Any reflection failure, including a raw superclass, is thrown with its cause rather
            // than leaving a null presenter.
            throw new RuntimeException(e);
        }
        return presenter;
    }

    @Override
    public void showProgressDialog() {
        // Shows a non-cancelable dialog with a null message.
        showProgressDialog(null);
    }

    @Override
    public void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    @Override
    public void showProgressDialog(String message, boolean cancelable) {
        // The previous dialog is hidden before the field is replaced, so at most one shows and
        // none is left without a reference.
        hideProgressDialog();
        loadingDialog = new LoadingDialog.Builder(this)
                .setMessage(message)
                .setCancelable(cancelable)
                .build();
        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void showLoadingView() {
        // The layout is looked up on every call; without a loadingLayout view these state methods
        // do nothing.
        LoadingLayout loadingLayout = findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    @Override
    public void showErrorView() {
        LoadingLayout loadingLayout = findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showError();
        }
    }

    @Override
    public void showEmptyView() {
        LoadingLayout loadingLayout = findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showEmpty();
        }
    }

    @Override
    public void showContentView() {
        LoadingLayout loadingLayout = findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
    }
}
