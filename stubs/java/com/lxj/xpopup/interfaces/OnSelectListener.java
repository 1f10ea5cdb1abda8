// Stand-in for the XPopup library (not served): plain popups for this app's code; not the vendor's code.
package com.lxj.xpopup.interfaces;

/**
 * Told which entry of a list popup was tapped.
 */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
