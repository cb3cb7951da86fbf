package app.download

import app.model.Video
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.Callable

/**
 * Reads the size in bytes of one video source; the HEAD request is made by ContentLengthFetcher.
 */
class StreamRequest(
  val video: Video,
  val quality: String,
  val cache: VideoSourceCache,
) : Callable<Long> {

  override fun call(): Long = Single.create(ContentLengthFetcher(video, quality, cache)).blockingGet()
}
