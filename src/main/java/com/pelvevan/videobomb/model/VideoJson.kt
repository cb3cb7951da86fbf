/*
 * Describes one video as it appears in JSON. id and lengthSeconds are non-null Ints, and every
 * other field is an optional string, except image, a nested object whose only kept key is
 * super_url. Dates and URLs stay as raw strings.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoJson(
        @Json(name = "id")
        val id: Int,
        @Json(name = "length_seconds")
        val lengthSeconds: Int,
        @Json(name = "name")
        val title: String?,
        @Json(name = "deck")
        val deck: String?,
        @Json(name = "user")
        val user: String?,
        @Json(name = "image")
        val image: Image?,
        @Json(name = "youtube_id")
        val youtubeId: String?,
        @Json(name = "site_detail_url")
        val siteDetailUrl: String?,
        @Json(name = "low_url")
        val lowUrl: String?,
        @Json(name = "high_url")
        val highUrl: String?,
        @Json(name = "hd_url")
        val hdUrl: String?,
        @Json(name = "publish_date")
        val publishDate: String?
) {
    /**
     * The nested type carries its own annotation, so Moshi resolves a separate adapter for the
     * image object.
     */
    @JsonClass(generateAdapter = true)
    data class Image(
            @Json(name = "super_url")
            val superUrl: String?
    )
}
