/*
 * Holds one gallery media item for a multi-type list adapter and lets it travel between Android
 * components as a Parcelable. Equality uses only id and uri, and the parcel constructor must read
 * fields in the order writeToParcel writes them.
 */
package com.calvelin.gallery.android.data.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.Objects

data class Medium(
    val id: Long = 0,
    var name: String = "",
    var uri: Uri = Uri.EMPTY,
    val modified: Long = 0,
    val dateTaken: Long = 0,
    var size: Long = 0,
    var type: Int = 0,
    var videoDuration: Int = 0,
    var path: String = ""
) : MultiItemEntity, Parcelable {
    /**
     * Type codes as checked here are 1 for image, 2 for video and 4 for gif; any other value makes
     * all three false.
     */
    val isImage get() = type == 1
    val isVideo get() = type == 2
    val isGif get() = type == 4


    /**
     * Same id and uri means equal even when name, size or path differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Medium) {
            this.id == other.id && this.uri == other.uri
        } else
            super.equals(other)
    }

    /**
     * Hashes the same two fields as equals, so equal media share a hash.
     */
    override fun hashCode(): Int = Objects.hash(id, uri)

    /**
     * Reads in writeToParcel's order; a null name, uri or path throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readParcelable<Uri>(Medium::class.java.classLoader)!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeParcelable(uri, flags)
        parcel.writeLong(modified)
        parcel.writeLong(dateTaken)
        parcel.writeLong(size)
        parcel.writeInt(type)
        parcel.writeInt(videoDuration)
        parcel.writeString(path)
    }

    companion object CREATOR : Parcelable.Creator<Medium> {
        override fun createFromParcel(parcel: Parcel): Medium = Medium(parcel)

        override fun newArray(size: Int): Array<Medium?> = arrayOfNulls(size)
    }

    /**
     * Adapter view type 1.
     */
    override val itemType: Int
        get() = 1
}
