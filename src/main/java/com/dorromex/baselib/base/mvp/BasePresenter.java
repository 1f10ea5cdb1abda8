/*
 * Presenter base that creates a CompositeDisposable when a view attaches and disposes it on
 * detach, ending every subscription added through addDisposable while that view was attached.
 */
package com.dorromex.baselib.base.mvp;

import com.dorromex.baselib.base.mvp.mosby.MvpBasePresenter;
import com.dorromex.baselib.base.mvp.mosby.MvpView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BasePresenter<V extends MvpView> extends MvpBasePresenter<V> {

    private CompositeDisposable compositeDisposable;

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // A fresh container on each attach, since RxJava disposes anything added to a disposed
        // CompositeDisposable at once.
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }

        super.detachView();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Call only after attachView; before the first attach the container is null and this throws.
     */
    public void addDisposable(Disposable d) {
        compositeDisposable.add(d);
    }
}
