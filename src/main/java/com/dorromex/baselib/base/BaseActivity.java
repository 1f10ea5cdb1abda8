/*
 * Base screen that locks portrait orientation, inflates the subclass layout, wires an optional
 * toolbar and a white status and navigation bar, then calls the IBase hooks in a fixed order:
 * getLayoutResId, assignViews, registerEvents. Titles go to a tvTitle view when the layout has
 * one, so the toolbar's own title is cleared. On stop the soft keyboard is hidden, and on destroy
 * any pending toast is cancelled.
 */
package com.dorromex.baselib.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.dorromex.baselib.R;

public abstract class BaseActivity extends AppCompatActivity implements IBase {

    /**
     * Both context and activity point to this instance from onCreate on; before it they are null.
     */
    public Context context;

    protected Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A zero id skips setContentView; with no content set yet, the toolbar lookup below finds
        // nothing and that setup is skipped.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }

        Toolbar mToolbar = findViewById(R.id.toolBar);
        if (mToolbar != null) {
            // setSupportActionBar must run first or getSupportActionBar returns null on the next
            // lines; the titles are nulled so only tvTitle shows text.
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(null);
            getSupportActionBar().setSubtitle(null);
            mToolbar.setNavigationOnClickListener(view -> finish());
        }

        // Subclasses return false from needImmersionBar to keep the default system bar styling.
        if (needImmersionBar()) {
            ImmersionBar.with(this)
                    .transparentStatusBar()  //设置透明化状态栏，且默认false
                    .fitsSystemWindows(true) //解决状态栏和布局重叠问题
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(true)
                    .init();
        }

        // Views are assigned before events are registered, so listeners can refer to them.
        assignViews();

        registerEvents();

    }


    protected boolean needImmersionBar() {
        return true;
    }

    @Override
    public void setTitle(int titleId) {
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(titleId);
        } else {
            super.setTitle(titleId);
        }
    }


    @Override
    public void setTitle(CharSequence title) {
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Does nothing when the layout has no tvSubTitle; null or empty text hides the view with GONE,
     * which also frees its space.
     */
    public void setSubTitle(CharSequence title) {
        TextView tvSubTitle = findViewById(R.id.tvSubTitle);
        if (tvSubTitle != null) {
            tvSubTitle.setText(title);
            if (!TextUtils.isEmpty(title)) {
                tvSubTitle.setVisibility(View.VISIBLE);
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onStop() {
        //关闭键盘
        hideSoftInputMethod();
        super.onStop();
    }

    /**
     * 隐藏键盘
     */

    public void hideSoftInputMethod() {
        //隐藏键盘
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        //取消关闭Toast
        ToastUtils.cancel();
        isRegisterRxBus();
        super.onDestroy();
    }

    @Override
    public boolean isRegisterRxBus() {
        return false;
    }

}
