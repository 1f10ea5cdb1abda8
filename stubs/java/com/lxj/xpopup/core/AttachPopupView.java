// Stand-in for the XPopup library (not served): plain popups for this app's code; not the vendor's code.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A popup hung just below popupInfo.atView. With isCenterHorizontal it is centred on atView;
 * otherwise it lines up with atView's right end when atView's centre is in the right half of the
 * screen (or at its middle), else with its left end. offsetX moves it inwards from that end.
 * Without atView it shows in the centre.
 */
public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void configureWindow(Window window) {
        View anchor = popupInfo.atView;
        if (anchor == null) {
            super.configureWindow(window);
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorLeft = location[0];
        int anchorRight = location[0] + anchor.getWidth();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = location[1] + anchor.getHeight();
        if (popupInfo.isCenterHorizontal) {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.x = (anchorLeft + anchorRight) / 2 - screenWidth / 2 + popupInfo.offsetX;
        } else if ((anchorLeft + anchorRight) / 2 >= screenWidth / 2) {
            params.gravity = Gravity.TOP | Gravity.END;
            params.x = screenWidth - anchorRight + popupInfo.offsetX;
        } else {
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = anchorLeft + popupInfo.offsetX;
        }
        window.setAttributes(params);
    }
}
