/*
 * Converts between a JSON object and VideoShow.Image. It reads icon_url into iconUrl and skips
 * every other key. VideoShow then copies that value into its own iconUrl when it is built.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class VideoShow_ImageJsonAdapter(moshi: Moshi) : JsonAdapter<VideoShow.Image>() {
  private val options: JsonReader.Options = JsonReader.Options.of("icon_url")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "iconUrl")

  override fun fromJson(reader: JsonReader): VideoShow.Image {
    var iconUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          iconUrl = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the unknown value so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With no icon_url key, iconUrl stays null, so {} parses without error.
    return VideoShow.Image(
        iconUrl = iconUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: VideoShow.Image?) {
    if (value == null) {
      // Throws instead of writing null; use nullSafe() when the value may be null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon_url")
    stringAdapter.toJson(writer, value.iconUrl)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(").append("VideoShow.Image").append(')')
  }
}
