package app.data

import kotlinx.coroutines.flow.Flow

/**
 * Usage records are observed as a Flow of lists and written one at a time.
 */
interface UsageStore {
    fun observeUsage(): Flow<List<UsageRecord>>

    fun recordUsage(record: UsageRecord)

    fun insert(record: UsageRecord) = recordUsage(record)
}
