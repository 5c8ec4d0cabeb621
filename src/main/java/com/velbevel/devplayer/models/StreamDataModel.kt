/*
 * Carries a movie's list data between screens by writing its six nullable strings to a Parcel and
 * reading them back.
 */
package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

/** One movie as the lists hand it to the details screen. */
data class StreamDataModel(
    var name: String? = null,
    var streamIcon: String? = null,
    var streamId: String? = null,
    var categoryId: String? = null,
    var playlistCategoryId: String? = null,
    var youtubeTrailer: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The fields are written in a fixed order, and createFromParcel reads them back in that
        // same order, so adding or reordering a field means changing both places.
        listOf(name, streamIcon, streamId, categoryId, playlistCategoryId, youtubeTrailer).forEach(parcel::writeString)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable framework
         * looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<StreamDataModel> {
            override fun createFromParcel(parcel: Parcel) = StreamDataModel(
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<StreamDataModel>(size)
        }
    }
}
