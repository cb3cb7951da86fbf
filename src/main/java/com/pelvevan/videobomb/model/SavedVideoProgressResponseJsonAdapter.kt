/*
 * Converts SavedVideoProgressResponse to and from a JSON object with the keys success and
 * savedTimes. success goes through an Int adapter and must appear with a non-null value.
 * savedTimes is read through a list adapter whose elements are decoded by moshi's
 * SavedVideoProgress adapter, so one bad entry fails the whole response.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SavedVideoProgressResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<SavedVideoProgressResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "savedTimes")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "success")

  /**
   * The type List<SavedVideoProgress> is built by hand with no owner type, so moshi returns its
   * collection adapter with the element adapter nested inside.
   */
  private val savedTimesAdapter: JsonAdapter<List<SavedVideoProgress>?> = moshi.adapter(Util.ParameterizedTypeImpl(null,
      List::class.java, SavedVideoProgress::class.java), emptySet(), "savedTimes")

  override fun fromJson(reader: JsonReader): SavedVideoProgressResponse {
    var success: Int? = null
    var savedTimes: List<SavedVideoProgress>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success",
            reader)
        // An absent key or a JSON null leaves savedTimes null, which differs from an empty array,
        // which gives an empty list.
        1 -> savedTimes = savedTimesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SavedVideoProgressResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        savedTimes = savedTimes
    )
  }

  override fun toJson(writer: JsonWriter, value: SavedVideoProgressResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("success")
    intAdapter.toJson(writer, value.success)
    writer.name("savedTimes")
    savedTimesAdapter.toJson(writer, value.savedTimes)
    writer.endObject()
  }

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("SavedVideoProgressResponse").append(')') }
}
