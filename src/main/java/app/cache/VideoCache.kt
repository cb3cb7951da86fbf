/*
 * Keeps the newest videos from the database, keyed by video id. Construction subscribes to the
 * DAO's list flow, which VideoCacheFlow wraps so that VideoCacheCollector rebuilds each emitted
 * list into a fresh SparseArray; the behavior relay keeps the latest of these maps as its value.
 */
package app.cache

import android.annotation.SuppressLint
import android.util.SparseArray
import com.pelvevan.videobomb.database.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.data.VideoEntity
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.Relay
import kotlinx.coroutines.rx3.asObservable

// Contains all videos. Stored as a map for fast lookups.
@SuppressLint("CheckResult")
class VideoCache(database: AppDatabase) {

  // Rx state.
  private val videos: Relay<SparseArray<VideoEntity>> = BehaviorRelay.create()

  init {
    // Start listening to DB changes right away.
    database.videoDao().observeAll().let { VideoCacheFlow(it).asObservable().subscribe { videos.accept(it) } }
  }

  internal class VideoCacheFlow(private val upstream: Flow<List<VideoEntity>>)
    : Flow<SparseArray<VideoEntity>> {

    override suspend fun collect(collector: FlowCollector<SparseArray<VideoEntity>>) {
      upstream.collect(VideoCacheCollector(collector))
    }

    internal class VideoCacheCollector(
        private val collector: FlowCollector<SparseArray<VideoEntity>>)
      : FlowCollector<List<VideoEntity>> {

      override suspend fun emit(value: List<VideoEntity>) {
        val videoMap = SparseArray<VideoEntity>()
        // A later entry with the same videoId replaces an earlier one in the map.
        value.forEach { videoMap.put(it.videoId, it) }
        // Each emission is a new map, so maps handed out earlier stay unchanged.
        collector.emit(videoMap)
      }

    }
  }
}
