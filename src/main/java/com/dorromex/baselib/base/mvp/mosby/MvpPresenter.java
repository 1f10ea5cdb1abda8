/*
 * Presenter contract bound to view type V: attach, detach, destroy.
 */
package com.dorromex.baselib.base.mvp.mosby;

public interface MvpPresenter<V extends MvpView>
{
  void attachView(V view);

  void detachView();

  void destroy();
}
