/*
 * Forwards each emission of the database's observeByIds query for the given ids to the collector.
 * It suspends until that query flow ends.
 */
package app.download

import app.data.VideoEntity
import kotlinx.coroutines.flow.FlowCollector

class DownloadsFlatMapCoroutine(
  private val store: VideoFileStore
) : suspend (FlowCollector<List<VideoEntity>>, List<Int>) -> Unit {

  override suspend fun invoke(collector: FlowCollector<List<VideoEntity>>, list: List<Int>) {
    store.database
      .videoDao()
      .observeByIds(list)
      .collect(collector)
  }
}
