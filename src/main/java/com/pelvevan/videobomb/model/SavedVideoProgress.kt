/*
 * Holds how far one video was watched: a required id, a saved position kept as a raw string, and a
 * timestamp read from the savedOn key.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

@JsonClass(generateAdapter = true)
data class SavedVideoProgress(
        @Json(name = "videoId")
        val videoId: Int,
        @Json(name = "savedTime")
        val savedTime: String?,
        @Json(name = "savedOn")
        val lastUpdated: ZonedDateTime?
)
