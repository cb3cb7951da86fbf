package app.analytics

import android.os.Bundle
import app.model.Content
import app.model.Video
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelvevan.videobomb.VideoBombApplication

/** Reports what the player plays to Firebase Analytics. */
class Analytics {
  private val firebase = FirebaseAnalytics.getInstance(VideoBombApplication.context())

  /** Logs the start of playback of [content] in [quality] (a live stream has none). */
  fun logPlay(content: Content, quality: String?) {
    val params = Bundle().apply {
      putString(FirebaseAnalytics.Param.CONTENT_TYPE, if (content is Video) "video" else "live_stream")
      (content as? Video)?.let { putString(FirebaseAnalytics.Param.ITEM_ID, it.id.toString()) }
      putString(FirebaseAnalytics.Param.ITEM_NAME, content.title)
      quality?.let { putString("quality", it) }
    }
    firebase.logEvent("play_video", params)
  }
}
