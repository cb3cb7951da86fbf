package app.data

/**
 * A row of the DownloadQueue table: a video's quality waiting to be downloaded. Fields start at
 * quality "Low" with zero video id and priority.
 */
class LevelState {
    @JvmField var quality: String = "Low"
    @JvmField var videoId: Int = 0
    @JvmField var priority: Int = 0
}
