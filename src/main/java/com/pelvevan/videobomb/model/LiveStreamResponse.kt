/*
 * Moshi model of a live-stream reply. Success depends only on whether "errMessage" is absent or
 * null.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LiveStreamResponse(
  @Json(name = "errMessage")
  val error: String?,
  @Json(name = "video")
  val video: LiveStream?
) {
  /**
   * This can return true even when `video` is null.
   */
  fun isSuccessful(): Boolean {
    return error == null
  }
}
