/*
 * Converts between JSON objects and VideoShow values for Moshi. fromJson reads keys in any order,
 * matches each to the options table by index and keeps the latest value per field. It skips
 * unknown keys and builds the VideoShow after endObject. toJson writes id, title, deck,
 * site_detail_url and image in that order. The three adapters are fetched once from the
 * constructor's Moshi and reused on every call.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class VideoShowJsonAdapter(moshi: Moshi) : JsonAdapter<VideoShow>() {
  /**
   * These indexes match the when branches in fromJson; reordering one without the other sends
   * values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "deck",
      "site_detail_url", "image")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val imageAdapter: JsonAdapter<VideoShow.Image?> = moshi.adapter(VideoShow.Image::class.java,
      emptySet(), "image")

  /**
   * Locals start as null, so a null id after the loop means the key never appeared. A repeated key
   * keeps its last value.
   */
  override fun fromJson(reader: JsonReader): VideoShow {
    var id: Int? = null
    var title: String? = null
    var deck: String? = null
    var siteDetailUrl: String? = null
    var image: VideoShow.Image? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // If the int adapter yields null for a key that is present, this fails at once and names
          // both the property and the JSON key.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
        }
        2 -> {
          deck = stringAdapter.fromJson(reader)
        }
        3 -> {
          siteDetailUrl = stringAdapter.fromJson(reader)
        }
        4 -> {
          image = imageAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the unknown value, nested content included, so the next hasNext
          // sees the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only id is required. iconUrl needs no key of its own, because VideoShow's constructor
    // derives it from image.
    return VideoShow(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title,
        deck = deck,
        siteDetailUrl = siteDetailUrl,
        image = image
    )
  }

  override fun toJson(writer: JsonWriter, value: VideoShow?) {
    if (value == null) {
      // Rejects null instead of writing JSON null; wrap the adapter with nullSafe() for nullable
      // values.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("deck")
    stringAdapter.toJson(writer, value.deck)
    writer.name("site_detail_url")
    stringAdapter.toJson(writer, value.siteDetailUrl)
    writer.name("image")
    // The derived iconUrl is not written; it returns on reading, through image.
    imageAdapter.toJson(writer, value.image)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("VideoShow").append(')')
  }
}
