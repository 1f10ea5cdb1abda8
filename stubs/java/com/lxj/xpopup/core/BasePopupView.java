// Stand-in for the XPopup library (not served): plain popups for this app's code; not the vendor's code.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A popup is a FrameLayout holding the layout of getImplLayoutId(), shown in a plain Dialog.
 * The layout is inflated and onCreate() called once, on the first show(), so subclasses can look
 * up their views there. Closing the dialog in any way (dismiss(), dialog.dismiss(), back, a touch
 * outside) ends in onDismiss().
 */
public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    /** The window the popup is shown in; null until the first show(). */
    public Dialog dialog;
    private boolean created = false;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout inflated into this view; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    /** Called each time the popup has been shown. */
    protected void onShow() {
    }

    /** Called each time the popup has closed. */
    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                inflate(getContext(), getImplLayoutId(), this);
            }
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            dialog.setContentView(this);
            dialog.setCanceledOnTouchOutside(popupInfo.isDismissOnTouchOutside);
            dialog.setCancelable(popupInfo.isDismissOnBackPressed);
            final Dialog shown = dialog;
            dialog.setOnDismissListener(d -> {
                if (popupInfo.isDestroyOnDismiss && dialog == shown) {
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(this);
                    }
                    dialog = null;
                }
                onDismiss();
            });
        }
        if (!dialog.isShowing()) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            applyWindowOptions(window);
            configureWindow(window);
            dialog.show();
            onShow();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void applyWindowOptions(Window window) {
        if (popupInfo.hasShadowBg) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (popupInfo.isClickThrough) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        if (!popupInfo.hasNavigationBar) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else if (popupInfo.navigationBarColor != 0) {
            window.setNavigationBarColor(popupInfo.navigationBarColor);
        }
        window.setSoftInputMode(popupInfo.isMoveUpToKeyboard
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /** Size and place of the window; a centred popup by default. */
    protected void configureWindow(Window window) {
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
