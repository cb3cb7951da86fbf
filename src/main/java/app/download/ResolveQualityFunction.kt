/*
 * Turns a quality name into a size entry for one video, or into null when the video has no URL for
 * that quality.
 */
package app.download

import app.model.Video
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class ResolveQualityFunction(
  val cache: VideoSourceCache,
  val video: Video,
) : (String) -> VideoSourceCache.Size? {

  override fun invoke(quality: String): VideoSourceCache.Size? {
    val url = video.getUrl(quality) ?: return null

    // StreamRequest runs on the IO scheduler only once subscribed, and cache() lets later
    // subscribers share that single result.
    val request = Single.fromCallable(
      StreamRequest(
        video = video,
        quality = quality,
        cache = cache,
      )
    ).subscribeOn(Schedulers.io()).cache()

    return VideoSourceCache.Size(quality = quality, request = request)
  }
}
