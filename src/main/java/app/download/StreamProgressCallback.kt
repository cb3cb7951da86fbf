package app.download

import com.pelvevan.videobomb.model.LiveStream

class StreamProgressCallback(
  val player: g7.h_2,
  val listener: CastController,
  val stream: LiveStream,
) : g7.h_2.a_2() {

  override fun a() {
    val position = player.i()
    // Loads the stream once a positive position is known, then unregisters; other values except
    // -1000 keep the callback registered.
    if (position > 0L) {
      listener.loadLiveStream(stream, position)
      f7.f_2.g("Must be called from the main thread.")
      player.i.remove(this)
    } else if (position == -1000L) {
      f7.f_2.g("Must be called from the main thread.")
      player.i.remove(this)
    }
  }
}
