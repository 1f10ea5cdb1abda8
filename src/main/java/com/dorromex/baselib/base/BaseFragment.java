/*
 * Fragment base that inflates the layout from getLayoutResId, then calls initView with the new
 * root view and then registerEvent, both empty by default, before returning the view.
 */
package com.dorromex.baselib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        initView(view);
        registerEvent();
        return view;
    }


    protected void initView(View view) {
    }

    protected void registerEvent() {
    }

    @LayoutRes
    protected abstract int getLayoutResId();

}
