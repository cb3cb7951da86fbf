package app.cache

import app.data.LevelState
import app.model.Video
import java.util.Optional
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The next queued download: the DownloadQueue row first by priority, with its video, as (video,
 * quality). Empty when the queue is empty.
 */
class NextDownloadCallable(private val cache: CacheComponents) : Callable<Optional<Pair<Video, String>>> {

  override fun call(): Optional<Pair<Video, String>> {
    // getState() gives null when the queue has no rows; count holds the video id, level the quality.
    val state: LevelState? = cache.database.stateStore().getState()
    val quality: String? = state?.quality
    if (state == null || quality == null) return Optional.empty()
    // Read from the table rather than the cache mirror: the row was written just before the
    // service started, and the mirror may not have caught up yet.
    val entity = runBlocking { cache.database.videoDao().observeByIds(listOf(state.videoId)).first() }
      .firstOrNull() ?: return Optional.empty()
    val video = Video(
      entity.videoId, entity.lengthSeconds, entity.title, entity.deck, entity.userName, entity.youtubeId,
      entity.siteDetailUrl, entity.lowUrl, entity.highUrl, entity.hdUrl, entity.iconUrl, entity.publishDate
    )
    return Optional.of(video to quality)
  }
}
