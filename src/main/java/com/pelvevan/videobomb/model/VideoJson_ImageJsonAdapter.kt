/*
 * Converts between a JSON object and VideoJson.Image. Its one known key, super_url, maps to
 * superUrl, and every other key is skipped.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class VideoJson_ImageJsonAdapter(moshi: Moshi) : JsonAdapter<VideoJson.Image>() {
  /**
   * Index 0 here is the only branch fromJson handles besides -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("super_url")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "superUrl")

  override fun fromJson(reader: JsonReader): VideoJson.Image {
    var superUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          superUrl = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the unknown value, nested content included, so the loop continues at the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field is required, so {} gives an Image whose superUrl is null.
    return VideoJson.Image(
        superUrl = superUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: VideoJson.Image?) {
    if (value == null) {
      // Throws instead of writing null; use nullSafe() when the value may be null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("super_url")
    stringAdapter.toJson(writer, value.superUrl)
    writer.endObject()
  }

  override fun toString(): String = buildString(53) {
    append("GeneratedJsonAdapter(").append("VideoJson.Image").append(')')
  }
}
