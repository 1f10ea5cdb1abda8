// Stand-in for the MagicIndicator library (not served): a plain tab strip for this app's code; not the vendor's code.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Where one title sits in the navigator, in px: the title's bounds and the left and right of its
 * text.
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentRight;

    public int horizontalCenter() {
        return left + (right - left) / 2;
    }
}
