package main

import com.pelvevan.videobomb.feature.main.MainActivity
import com.pelvevan.videobomb.model.LiveStream
import io.reactivex.rxjava3.functions.Consumer
import java.util.Optional

/** Shows or removes the live stream row at the top of the list. */
class LiveStreamConsumer(private val activity: MainActivity) : Consumer<Optional<LiveStream>> {
  override fun accept(liveStream: Optional<LiveStream>) {
    activity.listAdapter.setLiveStream(liveStream.orElse(null))
  }
}
