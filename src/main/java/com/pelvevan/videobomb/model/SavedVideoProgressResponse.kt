/*
 * Wraps a required integer success value and an optional list of saved progress entries read from
 * savedTimes.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SavedVideoProgressResponse(
        @Json(name = "success")
        val success: Int,
        @Json(name = "savedTimes")
        val savedTimes: List<SavedVideoProgress>?
)
