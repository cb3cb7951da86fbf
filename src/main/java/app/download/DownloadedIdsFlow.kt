/*
 * For each upstream value, rescans the store's directory and emits the video ids parsed from its
 * file names. The upstream value only triggers the rescan.
 */
package app.download

import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadedIdsFlow(
  private val upstream: Flow<Int>,
  private val store: VideoFileStore
) : Flow<List<Int>> {

  override suspend fun collect(collector: FlowCollector<List<Int>>) {
    upstream.collect(object : FlowCollector<Int> {
      override suspend fun emit(value: Int) {
        // A null listing, such as for a missing directory, becomes an empty array, so an empty
        // list is emitted.
        val files: Array<out File> = store.directory.listFiles().orEmpty()

        // Downloaded file names start with the video id followed by "_".
        collector.emit(List(files.size) { i ->
          val name: String = files[i].name
          // Example: 42_hd.mp4 gives 42. A name with no "_" or a non-numeric prefix is dropped.
          val index = name.indexOf("_")
          if (index != -1) {
            name.substring(0, index)
              .toIntOrNull()
          } else null
        }.filterNotNull())
      }
    })
  }
}
