/*
 * Adapts a flow of stored video rows into a flow of Video models: collecting it collects the
 * source through a wrapping collector, which maps each emitted list element by element before
 * passing it downstream.
 */
package app.download

import app.model.Video
import app.data.VideoEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllProgressFlow(
  val source: Flow<List<VideoEntity>>
) : Flow<List<Video>> {
  override suspend fun collect(collector: FlowCollector<List<Video>>) {
    source.collect(
      AllProgressFlowCollector(collector)
    )
  }

  class AllProgressFlowCollector(val collector: FlowCollector<List<Video>>) :
    FlowCollector<List<VideoEntity>> {
    override suspend fun emit(value: List<VideoEntity>) {
      collector.emit(
        value.map {
          // Copies the same twelve fields, in the same order, as the inline mapping in
          // VideoProgressManager.downloadProgress.
          Video(
            it.videoId, it.lengthSeconds, it.title, it.deck, it.userName, it.youtubeId,
            it.siteDetailUrl, it.lowUrl, it.highUrl, it.hdUrl, it.iconUrl, it.publishDate
          )
        }
      )
    }
  }
}
