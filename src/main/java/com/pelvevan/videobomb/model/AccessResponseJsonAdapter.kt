/*
 * Reads and writes AccessResponse JSON by hand, under the key names "regToken" and "status".
 * Reading walks the object once and keeps the last value seen for each key. It skips unknown keys,
 * and it fails if the token is null or missing. Writing always emits both keys in a fixed order.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccessResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AccessResponse>() {
  /**
   * The order of these names fixes the indices that `selectName` returns, which the `when`
   * branches below match: 0 is "regToken" and 1 is "status".
   */
  private val options = JsonReader.Options.of("regToken", "status")
  private val registrationTokenAdapter = moshi.adapter<String>(
    String::class.java,
    emptySet(), "registrationToken"
  )
  private val statusAdapter = moshi.adapter<String>(String::class.java, emptySet(), "status")
  override fun toString(): String = "GeneratedJsonAdapter(" + "AccessResponse" + ")"
  override fun fromJson(reader: JsonReader): AccessResponse {
    var registrationToken: String? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for "regToken" fails right away.
        0 -> registrationToken = registrationTokenAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("registrationToken", "regToken", reader)
        // "status" may be null or absent, and either way it stays null.
        1 -> status = statusAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AccessResponse(
      registrationToken =
      registrationToken ?: throw Util.missingProperty("registrationToken", "regToken", reader),
      status = status
    )
  }

  override fun toJson(writer: JsonWriter, value: AccessResponse?) {
    // A null top-level value is rejected. Callers who need nulls must wrap the adapter with
    // `nullSafe()`.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("regToken")
    registrationTokenAdapter.toJson(writer, value.registrationToken)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
