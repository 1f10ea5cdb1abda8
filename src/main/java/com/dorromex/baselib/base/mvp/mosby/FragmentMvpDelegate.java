/*
 * Declares one method per Fragment lifecycle callback, with matching names and arguments, for a
 * fragment to forward its callbacks to; V and P tie an implementation to one view type and a
 * presenter of that view.
 */
package com.dorromex.baselib.base.mvp.mosby;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface FragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>>
{
  void onAttach(Context context);

  @Deprecated
  void onAttach(Activity activity);

  void onCreate(Bundle savedInstanceState);

  void onViewCreated(View view, Bundle savedInstanceState);

  void onActivityCreated(Bundle savedInstanceState);

  void onStart();

  void onResume();

  void onPause();

  void onStop();

  void onSaveInstanceState(Bundle outState);

  void onDestroyView();

  void onDestroy();

  void onDetach();
}
