/*
 * Observes video entities as Flows of lists and inserts them singly.
 */
package app.data

import kotlinx.coroutines.flow.Flow

interface EntryStore {
    fun observeAll(): Flow<List<VideoEntity>>

    fun observeRecent(): Flow<List<VideoEntity>>

    fun observeByIds(ids: List<Int>): Flow<List<VideoEntity>>

    fun insert(entity: VideoEntity)
}
