/*
 * Reads and writes LiveStreamResponse JSON under the keys "errMessage" and "video". The nested
 * video is handled by whatever adapter Moshi supplies for LiveStream. Both fields are optional and
 * default to null, repeated keys keep the last value, and unknown keys are skipped.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LiveStreamResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LiveStreamResponse>() {
  private val options = JsonReader.Options.of("errMessage", "video")
  private val errorAdapter = moshi.adapter<String>(String::class.java, emptySet(), "error")
  /**
   * Moshi resolves this adapter, so it does not have to be LiveStreamJsonAdapter.
   */
  private val videoAdapter = moshi.adapter<LiveStream>(
    LiveStream::class.java,
    emptySet(), "video"
  )
  override fun toString(): String = "GeneratedJsonAdapter(" + "LiveStreamResponse" + ")"
  override fun fromJson(reader: JsonReader): LiveStreamResponse {
    var error: String? = null
    var video: LiveStream? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> error = errorAdapter.fromJson(reader)
        1 -> video = videoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A reply with neither key yields both fields null, which `isSuccessful` treats as a success.
    return LiveStreamResponse(
      error = error,
      video = video
    )
  }

  override fun toJson(writer: JsonWriter, value: LiveStreamResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errMessage")
    errorAdapter.toJson(writer, value.error)
    writer.name("video")
    videoAdapter.toJson(writer, value.video)
    writer.endObject()
  }
}
