/*
 * Covers each subclass's window with a night mask that follows the shared night-mode setting.
 * onCreate registers with the manager and applies the stored value, later changes arrive through
 * onNightModeChanged, and onDestroy unregisters so the manager stops calling a finished screen.
 */
package com.dorromex.baselib.nightmode;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dorromex.baselib.base.BaseActivity;

public abstract class BaseNightModeActivity extends BaseActivity implements INightModeObserver {

    NightMaskView nightMaskView;

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void assignViews() {

    }

    @Override
    public void registerEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModeManager.getsInstance().registerNightModeObserver(this);
        setNightMode(NightModeManager.getsInstance().isNightMode());
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        setNightMode(isNightMode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NightModeManager.getsInstance().unRegisterNightModeObserver(this);
    }

    private void setNightMode(boolean isNightMode) {
        ViewGroup rootLayout = (ViewGroup) getWindow().getDecorView();
        if (isNightMode) {
            // The field is non-null only while the mask is attached, so repeated calls with the
            // same flag neither add a second mask nor remove a missing one.
            if (nightMaskView == null) {
                nightMaskView = new NightMaskView(this);
                nightMaskView.show(rootLayout);
            }

        } else {
            if (nightMaskView != null) {
                nightMaskView.remove(rootLayout);
                nightMaskView = null;
            }
        }
    }
}
