package app.cache

import android.annotation.SuppressLint
import com.pelvevan.videobomb.database.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.data.LevelState

// Contains the download queue. Stored as a map for fast lookups.
@SuppressLint("CheckResult")
internal class VideoDownloadQueueCache(database: AppDatabase) {

  // Rx state.
  private val downloads: sb.d_2<Map<Pair<Int, String>, LevelState>> = sb.b_2()

  init {
    // Start listening to DB changes right away.
    database.p().a()
        .let { uc.a_2.i(VideoDownloadQueueFlow(it), null, 1).p { downloads.d(it) } }
  }

  internal class VideoDownloadQueueFlow(private val upstream: Flow<List<LevelState>>)
    : Flow<v.a_2<Pair<Int, String>, LevelState>> {

    override suspend fun collect(collector: FlowCollector<v.a_2<Pair<Int, String>, LevelState>>) {
      upstream.collect(VideoDownloadQueueCollector(collector))
    }

    internal class VideoDownloadQueueCollector(
        private val collector: FlowCollector<v.a_2<Pair<Int, String>, LevelState>>)
      : FlowCollector<List<LevelState>> {

      override suspend fun emit(value: List<LevelState>) {
        // Rebuilt on every emission, so the map holds only the rows in the latest list.
        val downloadMap = v.a_2<Pair<Int, String>, LevelState>()
        // The key pairs count with level; two records with the same pair collapse to the later one
        // in the list.
        value.forEach { downloadMap.put(Pair(it.count, it.level), it) }
        collector.emit(downloadMap)
      }

    }
  }
}
