/*
 * Represents a video category with an id, a display title, a short description and a page link. It
 * can be used as a Filterable, sorted by title and passed between Android components as a
 * Parcelable. Writing and reading the parcel must keep the same field order: id, then title, deck
 * and siteDetailUrl.
 */
package com.pelvevan.videobomb.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoCategory(
        @Json(name = "id")
        override val id: Int,
        @Json(name = "name")
        override val title: String?,
        @Json(name = "deck")
        val deck: String?,
        @Json(name = "site_detail_url")
        val siteDetailUrl: String?
) : Filterable, Parcelable, Comparable<VideoCategory> {
    /**
     * The value is the same for every instance and is not a constructor parameter, so it is
     * neither parsed from JSON nor written to the parcel.
     */
    override val filter = "video_categories"

    override fun compareTo(other: VideoCategory): Int {
        // compareValues puts a null title before any non-null one, so untitled categories sort
        // first; equal titles are not ordered by id.
        return compareValues(title, other.title)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(title)
        writeString(deck)
        writeString(siteDetailUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoCategory> {
            override fun createFromParcel(source: Parcel): VideoCategory {
                // Reads must follow writeToParcel's order exactly; swapping two readString calls
                // would silently mix up the text fields.
                val id = source.readInt()
                val title = source.readString()
                val deck = source.readString()
                val siteDetailUrl = source.readString()
                return VideoCategory(id, title, deck, siteDetailUrl)
            }

            override fun newArray(size: Int): Array<VideoCategory?> = arrayOfNulls(size)
        }
    }
}
