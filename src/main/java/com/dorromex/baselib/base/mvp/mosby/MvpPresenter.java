package com.dorromex.baselib.base.mvp.mosby;

/**
 * The lifecycle is attachView, then detachView, then destroy once the presenter is no longer
 * needed.
 */
public abstract interface MvpPresenter<V extends MvpView>
{
  public abstract void attachView(V paramV);

  public abstract void detachView();

  public abstract void destroy();
}
