package com.dorromex.baselib.base.mvp.mosby;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * One method for each Fragment lifecycle callback; each is meant to be called from the matching
 * fragment method.
 */
public abstract interface FragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>>
{
  public abstract void onAttach(Context paramContext);

  /**
   * Counterpart of the deprecated Fragment.onAttach(Activity), alongside onAttach(Context).
   */
  @Deprecated
  public abstract void onAttach(Activity paramActivity);

  public abstract void onCreate(Bundle paramBundle);

  public abstract void onViewCreated(View paramView, Bundle paramBundle);

  public abstract void onActivityCreated(Bundle paramBundle);

  public abstract void onStart();

  public abstract void onResume();

  public abstract void onPause();

  public abstract void onStop();

  public abstract void onSaveInstanceState(Bundle paramBundle);

  public abstract void onDestroyView();

  public abstract void onDestroy();

  public abstract void onDetach();
}
