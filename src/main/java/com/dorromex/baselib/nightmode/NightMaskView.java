/*
 * A frame view painted with the night-mask colour resource, which its owner adds to and removes
 * from a given parent; show and remove ignore a null parent.
 */
package com.dorromex.baselib.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorromex.baselib.R;
import com.dorromex.baselib.utils.ResUtils;

/**
 * 夜间模式蒙层View
 **/
public class NightMaskView extends FrameLayout {
    public NightMaskView(Context context) {
        super(context);
        init(context);
    }

    public NightMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        if (context == null) {
            return;
        }
        // The colour is read once here, so an existing mask does not pick up a later change to the
        // resource.
        setBackgroundColor(ResUtils.getColor(R.color.base_night_mode_mask));
    }

    /**
     * Adding the same instance to a second parent while it is still attached throws, which is why
     * the activity creates one mask per night period.
     */
    public void show(ViewGroup viewGroup){
        if (viewGroup == null){
            return;
        }
        viewGroup.addView(this);
    }

    public void remove(ViewGroup viewGroup){
        if (viewGroup == null){
            return;
        }
        viewGroup.removeView(this);
    }
}
