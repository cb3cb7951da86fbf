/*
 * Parcelable model of a live stream parsed from JSON. It keeps the raw icon URL as received and
 * derives a normalised `iconUrl` from it. The parcel carries only the three constructor fields, so
 * `iconUrl` is rebuilt whenever an instance is read back.
 */
package com.pelvevan.videobomb.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import media.StreamInfo

@JsonClass(generateAdapter = true)
data class LiveStream(
  @Json(name = "title")
  override val title: String?,
  @Json(name = "image")
  val rawIconUrl: String?,
  @Json(name = "stream")
  val streamUrl: String?
) : StreamInfo, Parcelable {

  override val iconUrl = if (rawIconUrl == null) {
    null
  } else if (rawIconUrl.startsWith("http://") || rawIconUrl.startsWith("https://")) {
    rawIconUrl
  } else {
    "https://$rawIconUrl" // Prepend scheme if iconUrl is incomplete.
  }

  /**
   * `baseUrl` is ignored, and the stream URL is returned as parsed, even when it is null.
   */
  override fun getStreamFor(baseUrl: String?): String? {
    return streamUrl
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The write order must match the three reads in CREATOR: title, then raw icon URL, then stream
   * URL.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(title)
    dest.writeString(rawIconUrl)
    dest.writeString(streamUrl)
  }

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<LiveStream> {
      override fun createFromParcel(source: Parcel): LiveStream? {
        return LiveStream(
          source.readString(),
          source.readString(),
          source.readString()
        )
      }

      override fun newArray(size: Int): Array<LiveStream?> {
        return arrayOfNulls(size)
      }
    }
  }
}
