package com.dorromex.baselib.base.mvp.mosby;

/**
 * The view side of a presenter: the four page states of the layout's LoadingLayout and the
 * blocking progress dialog.
 */
public interface MvpView {

    void showLoadingView();

    void showErrorView();

    void showEmptyView();

    void showContentView();

    void showProgressDialog();

    void showProgressDialog(String message);

    void showProgressDialog(String message, boolean cancelable);

    void hideProgressDialog();
}
