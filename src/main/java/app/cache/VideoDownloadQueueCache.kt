package app.cache

import android.annotation.SuppressLint
import com.pelvevan.videobomb.database.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.data.LevelState
import androidx.collection.ArrayMap
import com.jakewharton.rxrelay3.BehaviorRelay
import kotlinx.coroutines.rx3.asObservable

// Contains the download queue. Stored as a map for fast lookups.
@SuppressLint("CheckResult")
class VideoDownloadQueueCache(database: AppDatabase) {

  // Rx state.
  @JvmField val downloads: BehaviorRelay<Map<Pair<Int, String>, LevelState>> = BehaviorRelay.create()

  /** The queue as last read from the database; empty before the first read. */
  fun snapshot(): Map<Pair<Int, String>, LevelState> = downloads.snapshot()

  init {
    // Start listening to DB changes right away.
    database.stateStore().observeStates()
        .let { VideoDownloadQueueFlow(it).asObservable().subscribe { downloads.accept(it) } }
  }

  internal class VideoDownloadQueueFlow(private val upstream: Flow<List<LevelState>>)
    : Flow<ArrayMap<Pair<Int, String>, LevelState>> {

    override suspend fun collect(collector: FlowCollector<ArrayMap<Pair<Int, String>, LevelState>>) {
      upstream.collect(VideoDownloadQueueCollector(collector))
    }

    internal class VideoDownloadQueueCollector(
        private val collector: FlowCollector<ArrayMap<Pair<Int, String>, LevelState>>)
      : FlowCollector<List<LevelState>> {

      override suspend fun emit(value: List<LevelState>) {
        // Rebuilt on every emission, so the map holds only the rows in the latest list.
        val downloadMap = ArrayMap<Pair<Int, String>, LevelState>()
        // The key pairs count with level; two records with the same pair collapse to the later one
        // in the list.
        value.forEach { downloadMap.put(Pair(it.videoId, it.quality), it) }
        collector.emit(downloadMap)
      }

    }
  }
}

/** The last map the relay holds; empty before it holds one. */
fun <K, V> BehaviorRelay<Map<K, V>>.snapshot(): Map<K, V> = value ?: emptyMap()
