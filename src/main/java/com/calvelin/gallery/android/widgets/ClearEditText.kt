/*
 * Text field that shows a clear icon at its end edge while it holds text, and empties itself when
 * the icon is tapped. onTextChanged adds or removes the icon as the end compound drawable, and
 * that slot also serves as the visibility flag read by isClearButtonVisible. onTouchEvent sends
 * touches on the icon area to onClearButtonTouched and passes all other touches to normal EditText
 * handling.
 */
package com.calvelin.gallery.android.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.calvelin.gallery.android.R

class ClearEditText : AppCompatEditText {
    /**
     * Every constructor loads this with a non-null assertion, so a missing ic_clear resource makes
     * construction fail.
     */
    private var clearButtonImage: Drawable

    constructor(context: Context) : super(context) {
        clearButtonImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_clear)!!
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        clearButtonImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_clear)!!
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        clearButtonImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_clear)!!
    }

    private fun showClearButton() {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, clearButtonImage, null)
    }

    private fun hideClearButton() {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isClearButtonVisible() && wasClearButtonTouched(event)) {
            onClearButtonTouched(event)

            // Returning true keeps the EditText from handling touches inside a shown button's zone.
            return true
        }

        return super.onTouchEvent(event)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        if (text != null && text.isNotEmpty()) {
            showClearButton()
        } else {
            hideClearButton()
        }
    }

    private fun isClearButtonVisible(): Boolean {
        // Relative compound drawables are ordered start, top, end, bottom, so index 2 is the end
        // slot that showClearButton fills.
        return compoundDrawablesRelative[2] != null
    }

    private fun wasClearButtonTouched(event: MotionEvent): Boolean {

        // In right-to-left layouts the icon sits on the left, so the hit zone is measured from the
        // left edge. Otherwise, with width 500, icon width 48 and paddingEnd 16, a touch counts
        // when x is above 436.
        return when (layoutDirection) {
            View.LAYOUT_DIRECTION_RTL -> event.x < (paddingStart + clearButtonImage.intrinsicWidth)
            else -> event.x > (width - clearButtonImage.intrinsicWidth - paddingEnd)
        }
    }

    private fun onClearButtonTouched(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // Clearing the text also calls onTextChanged, which hides the icon as well.
                // onTouchEvent still consumes other actions on the icon, such as moves, without
                // doing anything.
                text?.clear()
                hideClearButton()
            }
            MotionEvent.ACTION_DOWN -> {
                showClearButton()
            }
            else -> {
                //do nothing
            }
        }
    }
}
