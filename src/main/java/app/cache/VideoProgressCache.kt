package app.cache

import android.annotation.SuppressLint
import android.util.SparseArray
import com.pelvevan.videobomb.database.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.data.UsageRecord
import com.jakewharton.rxrelay3.BehaviorRelay
import kotlinx.coroutines.rx3.asObservable

// Contains the progress records of the videos. Stored as a map for fast lookups.
@SuppressLint("CheckResult")
class VideoProgressCache(database: AppDatabase) {

  // Rx state.
  private val records: BehaviorRelay<SparseArray<UsageRecord>> = BehaviorRelay.create()

  /** The records by video id; empty before the first database read. */
  val progress: SparseArray<UsageRecord> get() = records.value ?: SparseArray()

  init {
    // Start listening to DB changes right away.
    database.usageStore().observeUsage()
        .let { VideoProgressFlow(it).asObservable().subscribe { records.accept(it) } }
  }

  internal class VideoProgressFlow(private val upstream: Flow<List<UsageRecord>>)
    : Flow<SparseArray<UsageRecord>> {

    override suspend fun collect(collector: FlowCollector<SparseArray<UsageRecord>>) {
      upstream.collect(VideoProgressCollector(collector))
    }

    internal class VideoProgressCollector(private val collector: FlowCollector<SparseArray<UsageRecord>>)
      : FlowCollector<List<UsageRecord>> {

      override suspend fun emit(value: List<UsageRecord>) {
        // Rebuilt on every emission, so the map holds only the records of the latest list.
        val progressMap = SparseArray<UsageRecord>()
        // Keyed by hits; records with equal hits overwrite one another, and the last in the list
        // is kept.
        value.forEach { progressMap.put(it.videoId, it) }
        collector.emit(progressMap)
      }

    }
  }
}
