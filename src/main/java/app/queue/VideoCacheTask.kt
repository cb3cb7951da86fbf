package app.queue

import app.cache.CacheComponents
import app.events.VideoUpdates
import app.model.Video
import io.reactivex.rxjava3.functions.Action

/** Runs after a download completes: takes its row out of the download queue. */
class VideoCacheTask(
  private val cache: CacheComponents,
  private val video: Video,
  private val quality: String
) : Action {

  override fun run() {
    // Once out of the queue, the file counts as downloaded (VideoFileStore.isDownloaded).
    cache.database.stateStore().delete(video.id, quality)
    VideoUpdates.notifyChanged(video.id)
  }
}
