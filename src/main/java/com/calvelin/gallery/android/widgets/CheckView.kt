/*
 * Image view that keeps a checked flag and exposes it as the state_checked drawable state, so a
 * state-list drawable can show the checked look; setChecked and toggle change the flag and then
 * call refreshDrawableState, which rebuilds the state through onCreateDrawableState.
 */
package com.calvelin.gallery.android.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable

import androidx.appcompat.widget.AppCompatImageView

class CheckView : AppCompatImageView, Checkable {
    val CHECK_STATE_SET = intArrayOf(android.R.attr.state_checked)

    private var checked = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so that merging state_checked fits in the array the superclass
        // allocates.
        val states = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked)
            mergeDrawableStates(states, CHECK_STATE_SET)
        return states
    }

    override fun isChecked(): Boolean {
        return this.checked
    }

    override fun toggle() {
        this.checked = !this.checked
        refreshDrawableState()
    }
}
