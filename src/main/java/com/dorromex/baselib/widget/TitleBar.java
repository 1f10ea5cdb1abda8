/*
 * Inflates its layout into itself, copies android:text from the XML attributes into the title
 * view, and wires the back and close buttons to forward taps to whatever listener is set at the
 * moment of the tap.
 */
package com.dorromex.baselib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorromex.baselib.R;

/**
 * Page title bar: a back button on the left, the title in the middle (android:text in XML) and a
 * close button on the right. Both buttons report to the ITitleBarListener.
 */
public class TitleBar extends RelativeLayout {

    public interface ITitleBarListener {
        void onBackClick();

        void onCloseClick();
    }

    private ITitleBarListener mTitleBarListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.base_lib_view_title_bar, this);
        TextView title = findViewById(R.id.base_lib_title_bar_title);
        // Only android:text is requested, so index 0 is that attribute; built from code with null
        // attrs, getText returns null and the title stays empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(typedArray.getText(0));
        // The TypedArray has to be recycled once read.
        typedArray.recycle();

        findViewById(R.id.base_lib_title_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setTitleBarListener is called, or after it is given null, do
                // nothing.
                if (mTitleBarListener != null) {
                    mTitleBarListener.onBackClick();
                }
            }
        });
        findViewById(R.id.base_lib_title_bar_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitleBarListener != null) {
                    mTitleBarListener.onCloseClick();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; null makes both buttons do nothing.
     */
    public void setTitleBarListener(ITitleBarListener listener) {
        mTitleBarListener = listener;
    }
}
