package com.calvelin.gallery.android;

import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implements;

/**
 * Replaces Robolectric's shadow of MediaScannerConnection, which only records the paths, with
 * none of its own: the platform's scanFile runs and asks the media provider ("scan_file"), here
 * standin.media.MediaStoreStandIn, which tells the app's observers. Named in robolectric.properties.
 */
@Implements(MediaScannerConnection.class)
public class PlatformMediaScanner {
}
