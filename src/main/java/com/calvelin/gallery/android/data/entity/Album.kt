/*
 * Describes a media album that can cross Android component boundaries through a Parcel and appear
 * as one row kind in a multi-type adapter list. Equality covers only id, displayName and
 * folderPath, so the cover, count and flags can change without breaking equality. writeToParcel
 * and CREATOR must use the same field order.
 */
package com.calvelin.gallery.android.data.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.Objects

data class Album(
    var id: Long = 0,
    var coverUri: Uri = Uri.EMPTY,
    var displayName: String = "",
    var count: Long = 0,
    var folderPath: String = "",
    var isCustom: Boolean = false,
    var isSystem: Boolean = false
) : Parcelable, MultiItemEntity {
    /**
     * Fixed item type 2 separates albums from AlbumSection headers, which report 1.
     */
    override val itemType: Int get() = 2

    override fun equals(other: Any?): Boolean {
        // Null or non-Album input returns false; coverUri, count, isCustom and isSystem are
        // ignored.
        val album = other as? Album ?: return false
        return id == album.id && displayName == album.displayName && folderPath == album.folderPath
    }

    /**
     * Hashes the same three fields that equals compares, so equal albums get equal hash codes.
     */
    override fun hashCode(): Int = Objects.hash(id, displayName, folderPath)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeParcelable(this.coverUri, flags)
        dest.writeString(this.displayName)
        dest.writeLong(this.count)
        dest.writeString(this.folderPath)
        // Booleans are written as ints, 1 for true and 0 for false, and are read back with nonzero
        // checks.
        dest.writeInt(if (this.isCustom) 1 else 0)
        dest.writeInt(if (this.isSystem) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Album> = object : Parcelable.Creator<Album> {
            override fun createFromParcel(source: Parcel): Album {
                return Album(
                    id = source.readLong(),
                    coverUri = source.readParcelable<Uri>(Album::class.java.classLoader)!!,
                    displayName = source.readString()!!,
                    count = source.readLong(),
                    folderPath = source.readString()!!,
                    isCustom = source.readInt() != 0,
                    isSystem = source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Album?> {
                return arrayOfNulls(size)
            }
        }
    }
}
