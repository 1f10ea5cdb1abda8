// Stand-in for the MagicIndicator library (not served): a plain tab strip for this app's code; not the vendor's code.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {

    /** dp to whole px, rounded to the nearest. */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
