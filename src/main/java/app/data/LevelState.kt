package app.data

/**
 * Mutable holder whose fields start at level "Low" with zero count and limit.
 */
class LevelState {
    @JvmField var level: String = "Low"
    @JvmField var count: Int = 0
    @JvmField var limit: Int = 0
}
