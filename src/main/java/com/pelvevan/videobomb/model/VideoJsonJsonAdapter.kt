/*
 * Converts between JSON objects and VideoJson values for Moshi. fromJson reads the object's keys
 * in any order and matches each one to the options table by its position. It keeps the latest
 * value for each field in a local, then builds the VideoJson after endObject. toJson writes the
 * same twelve keys in the same order as the options table. The int, String and Image adapters are
 * fetched once from the Moshi passed to the constructor and reused on every call, so no state is
 * held between calls.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class VideoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<VideoJson>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson must keep this order. The JSON key name feeds the title property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "length_seconds", "name",
      "deck", "user", "image", "youtube_id", "site_detail_url", "low_url", "high_url", "hd_url",
      "publish_date")

  /**
   * Shared by id and length_seconds, the only two fields whose absence makes fromJson throw.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * One String adapter serves all nine string fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val imageAdapter: JsonAdapter<VideoJson.Image?> = moshi.adapter(VideoJson.Image::class.java,
      emptySet(), "image")

  /**
   * Every field starts as null, so after the loop a null id or lengthSeconds means the key never
   * appeared. A repeated key overwrites the earlier value, so {"id":1,"id":2} yields id 2.
   */
  override fun fromJson(reader: JsonReader): VideoJson {
    var id: Int? = null
    var lengthSeconds: Int? = null
    var title: String? = null
    var deck: String? = null
    var user: String? = null
    var image: VideoJson.Image? = null
    var youtubeId: String? = null
    var siteDetailUrl: String? = null
    var lowUrl: String? = null
    var highUrl: String? = null
    var hdUrl: String? = null
    var publishDate: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // If the int adapter yields null for a key that is present, this fails at once and names
          // both the property and the JSON key. It does not wait for the missing-property check
          // below.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          lengthSeconds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lengthSeconds", "length_seconds", reader)
        }
        2 -> {
          // The JSON key name is stored as title.
          title = stringAdapter.fromJson(reader)
        }
        3 -> {
          deck = stringAdapter.fromJson(reader)
        }
        4 -> {
          user = stringAdapter.fromJson(reader)
        }
        5 -> {
          image = imageAdapter.fromJson(reader)
        }
        6 -> {
          youtubeId = stringAdapter.fromJson(reader)
        }
        7 -> {
          siteDetailUrl = stringAdapter.fromJson(reader)
        }
        8 -> {
          lowUrl = stringAdapter.fromJson(reader)
        }
        9 -> {
          highUrl = stringAdapter.fromJson(reader)
        }
        10 -> {
          hdUrl = stringAdapter.fromJson(reader)
        }
        11 -> {
          publishDate = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value in the stream. skipValue consumes it, including
          // nested objects or arrays, so the next hasNext sees the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only id and lengthSeconds are required. If either is missing, this throws after the whole
    // object has been read, while any absent string or image stays null.
    return VideoJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        lengthSeconds = lengthSeconds ?: throw Util.missingProperty("lengthSeconds", "length_seconds", reader),
        title = title,
        deck = deck,
        user = user,
        image = image,
        youtubeId = youtubeId,
        siteDetailUrl = siteDetailUrl,
        lowUrl = lowUrl,
        highUrl = highUrl,
        hdUrl = hdUrl,
        publishDate = publishDate
    )
  }

  override fun toJson(writer: JsonWriter, value: VideoJson?) {
    if (value == null) {
      // Rejects a null value instead of writing JSON null. Callers that need nullable output wrap
      // this adapter with nullSafe(), as the message says.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("length_seconds")
    intAdapter.toJson(writer, value.lengthSeconds)
    // title is written under the key name, mirroring fromJson, so a read-then-write round trip
    // keeps the same key.
    writer.name("name")
    stringAdapter.toJson(writer, value.title)
    writer.name("deck")
    stringAdapter.toJson(writer, value.deck)
    writer.name("user")
    stringAdapter.toJson(writer, value.user)
    writer.name("image")
    imageAdapter.toJson(writer, value.image)
    writer.name("youtube_id")
    stringAdapter.toJson(writer, value.youtubeId)
    writer.name("site_detail_url")
    stringAdapter.toJson(writer, value.siteDetailUrl)
    writer.name("low_url")
    stringAdapter.toJson(writer, value.lowUrl)
    writer.name("high_url")
    stringAdapter.toJson(writer, value.highUrl)
    writer.name("hd_url")
    stringAdapter.toJson(writer, value.hdUrl)
    writer.name("publish_date")
    stringAdapter.toJson(writer, value.publishDate)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("VideoJson").append(')')
  }
}
