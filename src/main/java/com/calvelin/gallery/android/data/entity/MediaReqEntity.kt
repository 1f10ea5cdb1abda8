/*
 * Carries an album id plus image-only and video-only flags that describe one media request.
 */
package com.calvelin.gallery.android.data.entity

data class MediaReqEntity(val albumId: Long, val onlyImage: Boolean, val onlyVideo: Boolean)
