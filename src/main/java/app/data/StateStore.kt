package app.data

import kotlinx.coroutines.flow.Flow

/**
 * The DownloadQueue table: direct reads and writes plus a Flow of all queued rows.
 */
interface StateStore {
    fun observeStates(): Flow<List<LevelState>>

    fun getState(): LevelState?

    fun delete(videoId: Int, quality: String)

    fun insert(state: LevelState)
}
