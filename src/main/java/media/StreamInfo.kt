package media

import app.model.Content

/** A stream the player can play: it has a title, an icon and a stream URL. */
interface StreamInfo : Content {
  override val title: String?
  val iconUrl: String?

  fun getStreamFor(baseUrl: String?): String?
}
