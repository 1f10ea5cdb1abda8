/*
 * Holds key strings as constants, each value spelled exactly like its constant's name.
 */
package com.calvelin.gallery.android.data.constant

object SpKeys {
    const val SP_AGREEMENT_KEY = "SP_AGREEMENT_KEY"
    const val SP_JPUSH_REGISTRATIONID = "SP_JPUSH_REGISTRATIONID"
}
