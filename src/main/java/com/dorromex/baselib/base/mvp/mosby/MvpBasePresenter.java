package com.dorromex.baselib.base.mvp.mosby;

import java.lang.ref.WeakReference;

/**
 * Keeps the attached view weakly, so a presenter that outlives its screen does not hold it. Work
 * that reaches the view goes through ifViewAttached, which skips it once the view is detached.
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    /**
     * One step run against the attached view.
     */
    public interface ViewAction<V> {
        void run(V view);
    }

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * Runs the action on the caller's thread with the attached view; does nothing when no view is
     * attached.
     */
    public void ifViewAttached(ViewAction<V> action) {
        V view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            action.run(view);
        }
    }
}
