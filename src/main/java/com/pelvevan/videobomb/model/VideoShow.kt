/*
 * Holds one video show as read from JSON and lets it move between Android components as a Parcel.
 * The JSON keys map to constructor properties through @Json. iconUrl is copied from the nested
 * image once, when the object is built. writeToParcel and ShowCreator must agree on field order.
 * The nested Image has its own writer and creator, and the show embeds it behind a presence flag.
 */
package com.pelvevan.videobomb.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoShow(
    @Json(name = "id") override val id: Int,
    @Json(name = "title") override val title: String?,
    @Json(name = "deck") val deck: String?,
    @Json(name = "site_detail_url") val siteDetailUrl: String?,
    @Json(name = "image") val image: Image?,
) : Filterable, Parcelable, Comparable<VideoShow> {

    /**
     * Computed once from image. As a body property it takes no part in the data class's equals,
     * hashCode, copy or toString, and neither the JSON adapter nor writeToParcel writes it.
     */
    val iconUrl: String? = image?.iconUrl

    override val filter: String
        get() = "video_show"

    /**
     * Orders by title only, using compareValues, so a null title sorts before any non-null one.
     * Two shows with the same title compare as 0 even when their ids differ.
     */
    override fun compareTo(other: VideoShow): Int {
        return compareValues(title, other.title)
    }

    @JsonClass(generateAdapter = true)
    data class Image(
        @Json(name = "icon_url") val iconUrl: String?
    ) : Parcelable {

        override fun describeContents() = 0

        /**
         * Writes only iconUrl; ImageCreator reads it back with a single readString.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(iconUrl)
            }
        }

        companion object {
            private class ImageCreator : Parcelable.Creator<Image> {
                override fun createFromParcel(source: Parcel) = with(source) {
                    Image(iconUrl = readString())
                }

                override fun newArray(size: Int) = arrayOfNulls<Image>(size)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Image> = ImageCreator()
        }
    }

    override fun describeContents() = 0

    /**
     * The order matters: ShowCreator reads id, title, deck and siteDetailUrl, then a 0/1 flag, and
     * reads the image's fields only when the flag is 1. For example, VideoShow(7, "Q", null, null,
     * Image("u")) writes 7, "Q", null, null, 1, "u".
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(title)
            writeString(deck)
            writeString(siteDetailUrl)
            // The flag tells createFromParcel whether Image fields follow; without it, a null
            // image could not be told apart.
            if (image == null) {
                writeInt(0)
            } else {
                writeInt(1)
                image.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        private class ShowCreator : Parcelable.Creator<VideoShow> {
            override fun createFromParcel(source: Parcel) = with(source) {
                // The positional last argument fills image. Its flag must be read after the four
                // fields above, matching the write order.
                VideoShow(
                    id = readInt(),
                    title = readString(),
                    deck = readString(),
                    siteDetailUrl = readString(),
                    if (readInt() == 0) null else Image.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<VideoShow>(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VideoShow> = ShowCreator()
    }
}
