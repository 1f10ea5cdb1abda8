// Stand-in for the MagicIndicator library (not served): a plain tab strip for this app's code; not the vendor's code.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A title whose colour moves between selectedColor and normalColor as the pager scrolls: on
 * leaving it goes from selected (0) to normal (1), on entering from normal (0) to selected (1).
 * Selection itself changes nothing, the colour already follows the scroll.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blend(mSelectedColor, mNormalColor, leavePercent));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blend(mNormalColor, mSelectedColor, enterPercent));
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    /** The colour a fraction of the way from one ARGB colour to another, per channel. */
    protected static int blend(int from, int to, float fraction) {
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            result |= (Math.round(a + (b - a) * fraction) & 0xff) << shift;
        }
        return result;
    }
}
