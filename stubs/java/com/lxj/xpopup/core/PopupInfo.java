// Stand-in for the XPopup library (not served): plain popups for this app's code; not the vendor's code.
package com.lxj.xpopup.core;

import android.view.View;

/**
 * The options XPopup.Builder collects and a BasePopupView applies when it shows.
 */
public class PopupInfo {
    /** Dims the screen behind the popup. */
    public boolean hasShadowBg = true;
    /** Back closes the popup. */
    public boolean isDismissOnBackPressed = true;
    /** A touch outside closes the popup. */
    public boolean isDismissOnTouchOutside = true;
    /** Touches outside the popup reach the screen behind it. */
    public boolean isClickThrough = false;
    /** Keeps the navigation bar shown; false hides it while the popup is up. */
    public boolean hasNavigationBar = true;
    /** Navigation bar colour while the popup is up; 0 leaves it as it is. */
    public int navigationBarColor = 0;
    /** Dark colours for the popups this library draws itself (the bottom list). */
    public boolean isDarkTheme = false;
    /** Attach popups are centred on atView instead of aligned to one of its sides. */
    public boolean isCenterHorizontal = false;
    /** Horizontal shift of an attach popup, in px. */
    public int offsetX = 0;
    /** The view an attach popup hangs below. */
    public View atView = null;
    /** Drops the popup's window after it closes; a later show() builds a new one. */
    public boolean isDestroyOnDismiss = false;
    /** Kept for bottom popups; this stand-in has no drag-to-close. */
    public boolean enableDrag = true;
    /** Lets the window resize for the soft keyboard; false keeps it in place. */
    public boolean isMoveUpToKeyboard = true;
}
