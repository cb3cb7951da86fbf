package app.videolist

import android.content.Intent
import android.view.View
import com.google.android.gms.cast.MediaInfo
import com.pelvevan.videobomb.feature.video.VideoActivity

/** Plays the live stream: on the cast device when one is connected, otherwise in the player. */
internal class LiveStreamClickListener(private val adapter: VideoListAdapter) : View.OnClickListener {

  override fun onClick(view: View) {
    val stream = adapter.getLiveStream() ?: return
    val castController = adapter.castController
    if (castController.isCastConnected()) {
      // -1 marks a live stream, which has no duration.
      castController.loadLiveStream(stream, MediaInfo.UNKNOWN_DURATION)
    } else {
      adapter.activity.startActivity(Intent(adapter.activity, VideoActivity::class.java).putExtra("video", stream))
    }
  }
}
