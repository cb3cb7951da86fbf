package app.data

import kotlinx.coroutines.flow.Flow

/**
 * The VideoProgress table: its rows are observed as a Flow of lists and written one at a time.
 */
interface UsageStore {
    fun observeUsage(): Flow<List<UsageRecord>>

    fun insert(record: UsageRecord)
}
