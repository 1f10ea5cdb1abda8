/*
 * Single no-argument callback for reporting a fragment click to whoever implements it.
 */
package com.calvelin.gallery.android.utils

interface ViewPagerFragmentListener {
    fun onFragmentClick()
}
