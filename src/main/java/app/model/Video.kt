package app.model

import android.os.Parcel
import android.os.Parcelable
import java.time.ZonedDateTime

/** A video of the site, as the API returns it (see VideoJsonAdapter) and the database stores it. */
data class Video(
  @JvmField val id: Int,
  @JvmField val lengthSeconds: Int,
  override val title: String?,
  val deck: String?,
  val user: String?,
  val youtubeId: String?,
  val siteDetailUrl: String?,
  val lowUrl: String?,
  val highUrl: String?,
  val hdUrl: String?,
  val superUrl: String?,
  val publishDate: ZonedDateTime?
) : Content, Parcelable {

  /** Newer videos rank higher. */
  val rank: Long get() = publishDate?.toEpochSecond() ?: 0L

  /** The stream URL of a quality, or null when the video has none in it. */
  fun getUrl(quality: String): String? = when (quality) {
    "Low" -> lowUrl
    "High" -> highUrl
    "HD" -> hdUrl
    else -> null
  }

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(id)
    dest.writeInt(lengthSeconds)
    listOf(title, deck, user, youtubeId, siteDetailUrl, lowUrl, highUrl, hdUrl, superUrl, publishDate?.toString())
      .forEach(dest::writeString)
  }

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<Video> {
      override fun createFromParcel(source: Parcel) = Video(
        source.readInt(), source.readInt(), source.readString(), source.readString(), source.readString(),
        source.readString(), source.readString(), source.readString(), source.readString(), source.readString(),
        source.readString(), source.readString()?.let(ZonedDateTime::parse)
      )

      override fun newArray(size: Int) = arrayOfNulls<Video>(size)
    }
  }
}
