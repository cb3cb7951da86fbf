/*
 * Forwards each emission of observeByIds for the given ids to the collector. It has the same steps
 * as DownloadsFlatMapCoroutine.
 */
package app.download

import app.data.VideoEntity
import kotlinx.coroutines.flow.FlowCollector

class DownloadsFlatMapLatestCoroutine(
  private val store: VideoFileStore
) : suspend (FlowCollector<List<VideoEntity>>, List<Int>) -> Unit {

  override suspend fun invoke(collector: FlowCollector<List<VideoEntity>>, list: List<Int>) {
    store.database
      .videoDao()
      .observeByIds(list)
      .collect(collector)
  }
}
