/*
 * Maps VideoCategory to and from a JSON object, turning the Kotlin property title into the JSON
 * key name. fromJson accepts keys in any order, dispatches on each key's index in options, and
 * builds the category only once the object closes, throwing if id never appeared. toJson writes
 * id, name, deck and site_detail_url in that fixed order. The filter property is never read or
 * written here.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<VideoCategory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "deck",
      "site_detail_url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "id")

  /**
   * One nullable String adapter is shared by title, deck and siteDetailUrl, since all three are
   * optional strings.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun fromJson(reader: JsonReader): VideoCategory {
    var id: Int? = null
    var title: String? = null
    var deck: String? = null
    var siteDetailUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null id throws at once, before any later keys are read.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader)
        2 -> deck = stringAdapter.fromJson(reader)
        3 -> siteDetailUrl = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":5,"name":"Reviews","extra":1} yields VideoCategory(5, "Reviews", null, null),
    // with the unknown extra key skipped.
    return VideoCategory(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title,
        deck = deck,
        siteDetailUrl = siteDetailUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: VideoCategory?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.title)
    writer.name("deck")
    stringAdapter.toJson(writer, value.deck)
    writer.name("site_detail_url")
    stringAdapter.toJson(writer, value.siteDetailUrl)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("VideoCategory").append(')') }
}
