/*
 * A content observer whose onChange only passes the call to the base ContentObserver, adding
 * nothing.
 */
package com.calvelin.gallery.android.ui.photo

import android.database.ContentObserver
import android.os.Handler

class MediaContentObserver(handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
    }
}
