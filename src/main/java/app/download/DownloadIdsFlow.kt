package app.download

import app.data.LevelState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadIdsFlow(
  private val upstream: Flow<List<LevelState>>
) : Flow<List<Int>> {

  override suspend fun collect(collector: FlowCollector<List<Int>>) {
    upstream.collect(object : FlowCollector<List<LevelState>> {
      override suspend fun emit(value: List<LevelState>) {
        // Emits one video id per queued row in input order, so an empty list emits an empty list.
        collector.emit(value.map(LevelState::videoId))
      }
    })
  }
}
