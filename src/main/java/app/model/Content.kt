package app.model

/** Something the player can play: a [Video] or a live stream. */
interface Content {
  val title: String?
}
