/*
 * Reads and writes SavedVideoProgress as a JSON object keyed videoId, savedTime and savedOn. Each
 * key is matched by its index in options and decoded through one of three adapters taken from
 * moshi when this adapter is built. Only videoId must be present and non-null; the other two fall
 * back to null. toJson writes the same three keys in the same order, with lastUpdated going out
 * under savedOn.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime

class SavedVideoProgressJsonAdapter(moshi: Moshi) : JsonAdapter<SavedVideoProgress>() {
  private val options: JsonReader.Options = JsonReader.Options.of("videoId", "savedTime",
      "savedOn")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "videoId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "savedTime")

  /**
   * Moshi has no built-in adapter for java.time platform types, so this lookup needs a
   * ZonedDateTime adapter registered on moshi; without one, building this adapter throws.
   */
  private val zonedDateTimeAdapter: JsonAdapter<ZonedDateTime?> = moshi.adapter(ZonedDateTime::class.java,
      emptySet(), "lastUpdated")

  override fun fromJson(reader: JsonReader): SavedVideoProgress {
    var videoId: Int? = null
    var savedTime: String? = null
    var lastUpdated: ZonedDateTime? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> videoId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoId",
            "videoId", reader)
        // savedTime stays a string; nothing here parses it into a number or a duration.
        1 -> savedTime = stringAdapter.fromJson(reader)
        2 -> lastUpdated = zonedDateTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"videoId":7} gives SavedVideoProgress(7, null, null), while {"savedTime":"12"}
    // throws missingProperty for videoId.
    return SavedVideoProgress(
        videoId = videoId ?: throw Util.missingProperty("videoId", "videoId", reader),
        savedTime = savedTime,
        lastUpdated = lastUpdated
    )
  }

  override fun toJson(writer: JsonWriter, value: SavedVideoProgress?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("videoId")
    intAdapter.toJson(writer, value.videoId)
    writer.name("savedTime")
    stringAdapter.toJson(writer, value.savedTime)
    writer.name("savedOn")
    zonedDateTimeAdapter.toJson(writer, value.lastUpdated)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("SavedVideoProgress").append(')') }
}
