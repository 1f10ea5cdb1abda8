/*
 * Resolves these locations once, on first use: the external MediaStore Files URI, the public DCIM
 * folder and a zmGallery folder inside it.
 */
package com.calvelin.gallery.android.data.constant

import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object UriConstant {
    val mediaUri: Uri = MediaStore.Files.getContentUri("external")
    val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    val customDir = File(dcimDir, "zmGallery")
}
