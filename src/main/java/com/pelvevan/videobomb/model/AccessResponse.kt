/*
 * Moshi model of an access reply with a required registration token and an optional status.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessResponse(
  @Json(name = "regToken")
  val registrationToken: String,
  @Json(name = "status")
  val status: String?
)
