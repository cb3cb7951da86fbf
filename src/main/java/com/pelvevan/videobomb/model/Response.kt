/*
 * Generic Moshi envelope for paged API replies. It holds a status code, limit, offset, and the
 * page and total result counts, all required integers. It also holds an optional error and
 * version, and the nullable payload `results` of type T.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Response<out T>(
  @Json(name = "status_code")
  val statusCode: Int,
  @Json(name = "limit")
  val limit: Int,
  @Json(name = "offset")
  val offset: Int,
  @Json(name = "number_of_page_results")
  val numberOfPageResults: Int,
  @Json(name = "number_of_total_results")
  val numberOfTotalResults: Int,
  @Json(name = "error")
  val error: String?,
  @Json(name = "version")
  val version: String?,
  @Json(name = "results")
  @JvmField
  val results: T?
)
