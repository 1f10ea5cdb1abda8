/*
 * MVP fragment base that inflates the subclass layout and, once the view exists, calls assignViews
 * with the root view and then registerEvents. The presenter is built by reflection from the second
 * generic argument, as in the activity base. State methods switch a LoadingLayout found in the
 * fragment's root view, while the progress dialog methods have empty bodies and show nothing.
 */
package com.dorromex.baselib.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dorromex.baselib.R;
import com.dorromex.baselib.base.mvp.mosby.MvpFragment;
import com.dorromex.baselib.base.mvp.mosby.MvpPresenter;
import com.dorromex.baselib.base.mvp.mosby.MvpView;
import com.dorromex.baselib.view.LoadingLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> implements MvpView {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; view setup waits for onViewCreated so that it runs after
        // super.onViewCreated.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // assignViews receives the inflated root, and registerEvents comes after it so listeners
        // can use the assigned views.
        assignViews(view);
        registerEvents();
    }


    @Override
    public void onDestroy() {
        isRegisterRxBus();
        super.onDestroy();
    }

    protected boolean isRegisterRxBus() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only sets the title when the host is an AppCompatActivity with an action bar; other hosts are
     * left unchanged.
     */
    protected void setTitle(String title) {
        if (getActivity() instanceof AppCompatActivity && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }


    @Override
    public P createPresenter() {
        P presenter = null;
        try {
            // For class HomeFragment extends BaseMvpFragment<HomeView, HomePresenter>, types[1] is
            // HomePresenter; a subclass of HomeFragment has an unparameterized generic superclass,
            // so the cast fails.
            Type superClass = getClass().getGenericSuperclass();
            Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
            Class<P> presenterClass = (Class<P>) types[1];
            presenter = presenterClass.newInstance();
        } catch (Exception e) {
            // A reflection failure is thrown with its cause rather than leaving a null presenter.
            throw new RuntimeException(e);
        }
        return presenter;
    }

    @Override
    public void showLoadingView() {
        // getView is null before onCreateView returns and after onDestroyView, so these state
        // methods must run while the view exists or they throw a NullPointerException.
        LoadingLayout loadingLayout = getView().findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    @Override
    public void showErrorView() {
        LoadingLayout loadingLayout = getView().findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showError();
        }
    }

    @Override
    public void showEmptyView() {
        LoadingLayout loadingLayout = getView().findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showEmpty();
        }
    }

    @Override
    public void showContentView() {
        LoadingLayout loadingLayout = getView().findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void showProgressDialog(String message, boolean cancelable) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Called from onViewCreated with the fragment's root view.
     */
    protected abstract void assignViews(View view);

    /**
     * Called right after assignViews.
     */
    protected abstract void registerEvents();


}
