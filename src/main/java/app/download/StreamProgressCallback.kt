/*
 * Waits for the cast player to report a positive stream duration, passes it to the listener to
 * load the live stream, then detaches; a duration of exactly -1000 detaches it without loading.
 */
package app.download

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.pelvevan.videobomb.model.LiveStream

class StreamProgressCallback(
  val player: RemoteMediaClient,
  val listener: CastController,
  val stream: LiveStream,
) : RemoteMediaClient.Callback() {

  override fun onStatusUpdated() {
    val position = player.streamDuration
    if (position > 0L) {
      listener.loadLiveStream(stream, position)
      player.unregisterCallback(this)
    } else if (position == -1000L) {
      player.unregisterCallback(this)
    }
  }
}
