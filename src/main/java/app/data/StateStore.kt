package app.data

import kotlinx.coroutines.flow.Flow

/**
 * Level state access with direct reads and writes plus a Flow of all states.
 */
interface StateStore {
    fun observeStates(): Flow<List<LevelState>>

    fun getState(): LevelState?

    fun recordLevel(count: Int, level: String)

    fun saveState(state: LevelState)

    fun insert(state: LevelState) = saveState(state)

    fun delete(count: Int, level: String) = recordLevel(count, level)
}
