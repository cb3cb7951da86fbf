package util

import android.text.format.DateUtils
import android.widget.TextView
import app.model.Video

/** Writes a video's details line and duration into text views. */
object VideoFormatter {

  /**
   * "3 hours ago • user": the publish time relative to now and the user who posted it; a missing
   * part is left out. Relative times go stale, so lists rebind rows now and then.
   */
  @JvmStatic
  fun bindDetails(view: TextView, video: Video) {
    val published = video.publishDate?.let {
      DateUtils.getRelativeTimeSpanString(it.toInstant().toEpochMilli(), System.currentTimeMillis(),
                                          DateUtils.MINUTE_IN_MILLIS)
    }
    view.text = listOfNotNull(published, video.user?.takeIf { it.isNotBlank() }).joinToString(" • ")
  }

  /** The length as M:SS or H:MM:SS. */
  @JvmStatic
  fun bindDuration(view: TextView, lengthSeconds: Int) {
    view.text = DateUtils.formatElapsedTime(lengthSeconds.toLong())
  }
}
