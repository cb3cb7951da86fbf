/*
 * Reads and writes LiveStream JSON under the keys "title", "image" and "stream", using one string
 * adapter for all three. Every field is optional: a key that is absent or null leaves the field
 * null, repeated keys keep the last value, and unknown keys are skipped.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LiveStreamJsonAdapter(moshi: Moshi) : JsonAdapter<LiveStream>() {
  private val options = JsonReader.Options.of("title", "image", "stream")
  /**
   * The label "title" only names the adapter. The same instance decodes all three string fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(), "title"
  )
  override fun toString(): String = "GeneratedJsonAdapter(" + "LiveStream" + ")"
  override fun fromJson(reader: JsonReader): LiveStream {
    var title: String? = null
    var rawIconUrl: String? = null
    var streamUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
        1 -> rawIconUrl = stringAdapter.fromJson(reader)
        2 -> streamUrl = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Constructing the object here also computes `iconUrl` from the parsed "image" value.
    return LiveStream(
      title = title,
      rawIconUrl = rawIconUrl,
      streamUrl = streamUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: LiveStream?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    // This writes the raw icon URL, not the normalised `iconUrl`, so writing the JSON back
    // reproduces the input as it was received.
    writer.name("image")
    stringAdapter.toJson(writer, value.rawIconUrl)
    writer.name("stream")
    stringAdapter.toJson(writer, value.streamUrl)
    writer.endObject()
  }
}
